/*
 * Mobile list cell that inherits all behaviour of the core list cell unchanged.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.dormetia.hussar.core.form72.bo.cell.FormCellList;

public class ListView extends FormCellList {

}

/*
 * Text cell type that adds nothing to FormCellText's behaviour.
 */
package com.dormetia.hussar.core.form72.bo.cell.text;

public class FormCellNumberText extends FormCellText{

}

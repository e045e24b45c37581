package com.dormetia.hussar.mobile.form.bo.cell.button;

import com.dormetia.hussar.core.form72.bo.cell.FormCellButton;

/**
 * 底部按钮
 */
public class BottomButton extends FormCellButton {
	
}

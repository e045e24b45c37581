/*
 * Form button cell that also carries a background image: init runs the inherited button setup
 * first, then copies the image value from the cell record into the exposed bgImage field.
 */
package com.dormetia.hussar.mobile.form.bo.cell.button;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellButton;
import com.dormetia.hussar.core.form72.po.FormCellPo;

/**
 * 按钮·图片
 */
public class ImageButton extends FormCellButton {
	@Expose(serialize = true, deserialize = true)
	private String bgImage;

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		super.init(formPattern, cellPo);
		bgImage = cellPo.getBgImage();
	}
	
	
}

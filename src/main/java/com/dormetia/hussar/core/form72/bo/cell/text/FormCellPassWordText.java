/*
 * Password input cell: it sets up like a plain text cell, then also records the encryption type
 * from the cell definition.
 */
package com.dormetia.hussar.core.form72.bo.cell.text;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.po.FormCellPo;

/**
 * 密码框
 *
 */
public class FormCellPassWordText extends FormCellText{
	
	@Expose(serialize = true, deserialize = true)
	private int encryptType;
	
	public FormCellPassWordText() {
		super();
	}
	
	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo)
			throws Exception {
		// encryptType is copied only when cellPo is non-null; otherwise it keeps the int default
		// of 0.
		super.init(formPattern, cellPo);
		if(cellPo!=null){
			encryptType=cellPo.getEncryptType();
		}
	}
	
}

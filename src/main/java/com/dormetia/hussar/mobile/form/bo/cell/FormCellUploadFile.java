/*
 * Uses the core upload-file cell unchanged except for its upload URL, which init points at the
 * mobile ServerMethod saveFile call through the Invoke servlet.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.po.FormCellPo;

public class FormCellUploadFile extends com.dormetia.hussar.core.form72.bo.cell.FormCellUploadFile {

	public FormCellUploadFile() {
		super();
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		super.init(formPattern, cellPo);
		// Set after super.init so the parent's value cannot overwrite it.
		this.upLoadUrl = "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke?_sender=page&_c=com.dormetia.hussar.mobile.form.services.ServerMethod&_m=saveFile";
	}

}

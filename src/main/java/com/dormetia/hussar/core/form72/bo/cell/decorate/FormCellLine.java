/*
 * Models a decoration cell holding just a line width: init first runs the shared base setup, then
 * copies the width from the cell record. The remaining overrides do nothing, so the cell takes
 * part in no instance-data loading, editing or event handling, and reports no cell data.
 */
package com.dormetia.hussar.core.form72.bo.cell.decorate;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

public class FormCellLine extends FormCellBo{
	
	/**
	 * Gson reads and writes this in both directions; it is 0 until init fills it.
	 */
	@Expose(serialize = true, deserialize = true)
	protected int lineWidth;

	public FormCellLine() {
		
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);
		
		// Copied as given, with no bounds check, so a width of 0 or below is kept.
		lineWidth = cellPo.getLineWidth();
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
		
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance)
			throws Exception {
		
	}

	@Override
	public boolean hasCellData() {
		// Fixed at false, in step with getCellData returning null: this cell never supplies data.
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo)
			throws Exception {
		
	}

}

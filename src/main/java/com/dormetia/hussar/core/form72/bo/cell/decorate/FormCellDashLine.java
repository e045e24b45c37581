/*
 * Models a decoration cell that carries only a line width: init runs the shared base setup and
 * then copies the width from the cell record. Every data, edit and event method is empty, so the
 * cell reads and writes no instance data and addEvent ignores what it is given.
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

public class FormCellDashLine extends FormCellBo{
	
	/**
	 * Exposed to Gson in both directions; it stays 0 until init copies it from the record.
	 */
	@Expose(serialize = true, deserialize = true)
	protected int lineWidth;

	public FormCellDashLine() {
		
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);
		// Copied without checks, so a zero or negative width on the record is kept as is.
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
		// Paired with getCellData returning null: this cell never supplies option data.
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

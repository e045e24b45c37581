/*
 * Defines a frame cell that embeds another form pattern. init runs tl_init and then records the
 * framed pattern id from the cell definition. The data and event hooks are empty, so the frame
 * holds no form value and reports no cell data.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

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

public class MobileFrame extends FormCellBo{
	/**
	 * Hides the inherited field of the same name. Inside this class, this.patternId is the framed
	 * pattern, and it is the value serialized with the cell.
	 */
	@Expose(serialize = true, deserialize = true)
	private String patternId;


	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);

		// Assigned after tl_init, so it is only this class's field that gets the frame pattern id.
		this.patternId = cellPo.getFramePatternId();

	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {

	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
		
	}

	@Override
	public boolean hasCellData() {
		// False, matching the null returned by getCellData.
		return false;
	}

	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {

	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {

	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}
	
}

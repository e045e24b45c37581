/*
 * Defines a GPS form cell that hands every lifecycle step to the shared tl_ helpers of FormCellBo.
 * init, the entity, form and platform data loaders, modifyFormInstance and addEvent each make one
 * direct call to their helper. The cell declares no separate cell data: hasCellData is false and
 * getCellData returns null.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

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

public class Gps extends FormCellBo {

	public Gps() {
		super();
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);

	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
		this.tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {

		// The fourth argument is passed as null, so the helper gets no extra input beyond the
		// three instances.
		this.tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance,null);

	}

	@Override
	public boolean hasCellData() {
		// False together with the null from getCellData, so callers are not expected to fetch list
		// or pattern data for this cell.
		return false;
	}

	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		this.tl_modifyFormInstance(user, formInstanceBo, cellData);
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		this.tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo)
			throws Exception {
		// Copies the cell's form value into the platform entity using the shared helper, not
		// custom logic.
		this.tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

}

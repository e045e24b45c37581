/*
 * Declares a progress-bar form cell that adds no settings of its own. Each lifecycle hook forwards
 * to the matching tl_ method inherited from FormCellBo, and the cell reports that it has no cell
 * data.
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

public class ProcessBar extends FormCellBo {

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo)
	        throws Exception {
		tl_init(formPattern, cellPo);

	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,
	        EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,
	        EntityInstanceBo entityInstance, FormInstanceBo formInstance) throws Exception {
		// Passes null as the last argument, as RecorderCell and ScanView also do.
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance, null);
	}

	@Override
	public boolean hasCellData() {
		// Returning false matches getCellData, which returns null, so no separate data is produced
		// for this cell.
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

	@Override
	public void modifyFormInstance(IUserBo user,
	        FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		// Unlike NineGrid, ToolBar and ViewPages, this class forwards instance modification to the
		// inherited tl_ method instead of ignoring it.
		tl_modifyFormInstance(user, formInstanceBo, cellData);
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,
	        PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);

	}

}

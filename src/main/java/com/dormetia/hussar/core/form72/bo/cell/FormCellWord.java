/*
 * Implements a word cell that adds no logic of its own: the setup, data loading, modification and
 * platform-entity hooks pass straight to the inherited tl_ helpers, and the cell offers no
 * separate cell data.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

/**
 * word控件
 */
public class FormCellWord extends FormCellBo {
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
			EntityInstanceBo entityInstance, FormInstanceBo formInstance)
			throws Exception {
		tl_initFormInstanceData(platEntityInstance, entityInstance,
				formInstance, null);
	}

	/**
	 * Returns false, matching getCellData returning null.
	 */
	@Override
	public boolean hasCellData() {
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

	@Override
	public void modifyFormInstance(IUserBo user,
			FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		// Changes to the cell are applied by the shared base logic, with the acting user passed
		// through.
		tl_modifyFormInstance(user, formInstanceBo, cellData);
	}

	/**
	 * Unlike the other hooks here, this body is empty, so event definitions for a word cell are
	 * not passed to tl_addEvent and are dropped.
	 */
	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {

	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
	}
}

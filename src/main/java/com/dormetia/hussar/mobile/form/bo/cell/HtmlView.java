/*
 * Defines a form cell that shows an HTML page. init runs tl_init and then copies the HTML URL from
 * the cell definition into the serialized url field. Every data and event hook is empty, so the
 * cell holds no form value and reports no cell data.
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

public class HtmlView extends FormCellBo{
	/**
	 * Exposed to Gson, so it travels with the serialized cell for the client to load.
	 */
	@Expose(serialize = true, deserialize = true)
	protected String url;

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);
		// May be null or empty if the cell definition has no HTML URL; no default is applied.
		this.url = cellPo.getHtmlUrl();
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
		
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

	@Override
	public boolean hasCellData() {
		// Together with the null from getCellData, this tells callers there is nothing to fetch
		// for the cell.
		return false;
	}

	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo) {
		
	}
	

}

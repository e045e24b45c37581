/*
 * Embedded iframe form cell whose only state is the src taken from the cell's assist info during
 * init. Every instance-data, modify and event method is empty, so form instances never read or
 * write a value for this cell. hasCellData is false and getCellData returns null, so the cell
 * supplies no loadable data.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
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
 * @ClassName FormCellIFrame
 * @Description 表单内嵌Iframe控件
 */
public class FormCellIFrame extends FormCellBo {

	/**
	 * Holds the assist info string exactly as stored, with no parsing; it is null if the cell has
	 * no assist info.
	 */
	@Expose(serialize=true,deserialize=true)
	protected String src;

	@Override
	public void init(IFormPatternBo formPattern,FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		// Runs after tl_init, so this assignment overrides whatever the base init leaves in src.
		this.src = cellPo.getAssitInfo();
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,EntityInstanceBo entityInstance) throws Exception {
		
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		
	}

	/**
	 * Callers that check this flag never reach getCellData, which returns null here.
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
	public void modifyFormInstance(IUserBo user,FormInstanceBo formInstanceBo,FormCellInstanceBo cellData) {
		
	}
	
	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		
	}


}

/*
 * Image form cell that keeps a path copied from the cell's assist info during init. Entity data,
 * form-instance data and platform-entity data are passed to the base tl_ helpers, with null as the
 * fourth argument for form-instance data. The modify and event methods are empty, and the cell
 * reports no loadable data, so getCellData returns null.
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
 * @ClassName FormCellPicture
 * @Description 表单图片控件
 */
public class FormCellPicture extends FormCellBo {

	/**
	 * The assist info string exactly as stored, with no parsing; it is null when the cell has no
	 * assist info.
	 */
	@Expose(serialize=true,deserialize=true)
	protected String path;

	@Override
	public void init(IFormPatternBo formPattern,FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		this.path = cellPo.getAssitInfo();
	}
	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,EntityInstanceBo entityInstance)  throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		// Null is passed where the radio cell passes its combo-box project, so no option source
		// takes part in building this cell's form-instance data.
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance,null);
	}

	@Override
	public boolean hasCellData(){
		return false; // 不返回数据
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
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
	}


}

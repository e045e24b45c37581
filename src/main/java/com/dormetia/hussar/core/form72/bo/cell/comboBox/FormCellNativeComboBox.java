/*
 * Builds a combo-box form cell from a cell project: init runs the base setup, looks the project up
 * by the record's id and, if it is a CellProjectComboBox, keeps it and copies its null-option flag
 * but no multi-select flag. Data, edit and event calls go to the base tl_ helpers, and option data
 * comes from the stored project, so hasCellData and getCellData give false and null before init
 * finds one.
 */
package com.dormetia.hussar.core.form72.bo.cell.comboBox;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectComboBox;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarString;

public class FormCellNativeComboBox extends FormCellBo {
	/**
	 * Set from the project in init; false when there is no project id or the lookup yields another
	 * type.
	 */
	@Expose(serialize = true, deserialize = true)
	protected boolean isAddNullOption = false;

	protected boolean loadPatternData = true;// 是否加载单选下拉和复选下拉的选项数据，默认--是
	
	@Expose(serialize = true, deserialize = true)
	protected CellProjectComboBox cellProjectComboBox;

	public FormCellNativeComboBox() {

	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);
		
		// 读取组件工程（单选下拉框）数据
		if (!HussarString.isEmpty(cellPo.getCellProjectId())) {
			Object o = CellAttributeServices.getFormCellAttribute(cellPo.getCellProjectId());
			// instanceof also rejects null, so an unknown id leaves the project and flag
			// unchanged.
			if(o instanceof CellProjectComboBox) {
				this.cellProjectComboBox = (CellProjectComboBox) o;
				isAddNullOption = this.cellProjectComboBox.isAddNullOption();
			}
		}
		
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
		this.tl_initEntityInstanceData(formInstance, entityInstance);
		
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance)
			throws Exception {
		
		// Hands the project to the base helper; it is null if init found none.
		this.tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance, this.cellProjectComboBox);
	
	}

	@Override
	public boolean hasCellData() {
		if(cellProjectComboBox != null) {
			return cellProjectComboBox.hasPatternCellData();
		}
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		if (this.loadPatternData) {
			if(this.cellProjectComboBox != null) {
				// The tempfilter argument is not used and null is passed instead, so the caller's
				// filter has no effect on the result here.
				return this.cellProjectComboBox.getPatternCellData(null);
			}else {
				return null;
			}
		} else {
			return null;
		}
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
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
		
	}
}

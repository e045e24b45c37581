/*
 * Builds a combo-box form cell from a cell project: init runs the shared base setup, looks the
 * project up by the record's id and, if it is a CellProjectComboBox, keeps it and copies its
 * null-option and multi-select flags. Data, edit and event calls go to the base tl_ helpers;
 * hasCellData and getCellData read the stored project, so they give false and null until init has
 * found one.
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

public class FormCellComplexComboBox extends FormCellBo {
	/**
	 * Copied from the project in init; stays false when there is no project id or the lookup
	 * yields another type.
	 */
	@Expose(serialize = true, deserialize = true)
	protected boolean isAddNullOption = false;

	/**
	 * Also copied in init; false when no project is found.
	 */
	@Expose(serialize = true, deserialize = true)
	protected boolean isMulti;

	protected boolean loadPatternData = true;// 是否加载单选下拉和复选下拉的选项数据，默认--是
	
	@Expose(serialize = true, deserialize = true)
	protected CellProjectComboBox cellProjectComboBox;

	public FormCellComplexComboBox() {

	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);
		
		// 读取组件工程（下拉框）数据
		if (!HussarString.isEmpty(cellPo.getCellProjectId())) {
			Object o = CellAttributeServices.getFormCellAttribute(cellPo.getCellProjectId());
			// instanceof also rejects null, so an unknown id leaves the project and both flags as
			// they were.
			if(o instanceof CellProjectComboBox) {
				this.cellProjectComboBox = (CellProjectComboBox) o;
				isAddNullOption = this.cellProjectComboBox.isAddNullOption();
				isMulti = this.cellProjectComboBox.isMulti();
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
		// Only this delegate passes the project, which is null if init found none.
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
		// The caller's filter is forwarded as is; compare the native combo box, which always
		// passes null.
		if (this.loadPatternData && this.cellProjectComboBox != null) {
			return this.cellProjectComboBox.getPatternCellData(tempfilter);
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


	public CellProjectComboBox getCellProjectComboBox() {
		return cellProjectComboBox;
	}

}

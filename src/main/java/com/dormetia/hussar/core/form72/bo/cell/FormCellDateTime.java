/*
 * Date/time form cell that keeps a date format and uses it to build display text from stored
 * values. init runs the base tl_init, then copies the date format from the cell project's
 * DateTimeAttributeBo. initFormInstanceData fills an empty text from the formatted value, and
 * setDefaultValue builds a default entry from the configured default value. The other lifecycle
 * methods hand off to the base tl_ helpers, and the cell never reports loadable cell data.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.DateTimeAttributeBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarDate;
import com.dormetia.hussar.core.utils.HussarString;

import java.sql.SQLException;

/**
 * @ClassName FormCellDateTime
 * @Description 表单日期时间控件
 */
public class FormCellDateTime extends FormCellBo {

	/**
	 * Set only in init, and only when the cell project attribute is a DateTimeAttributeBo;
	 * otherwise it stays null and values are used without formatting.
	 */
	@Expose(serialize=true,deserialize=true)
	protected String dateFmt;
	@Expose(serialize=true,deserialize=true)
	protected boolean showDatePic;
	
	@Override
	public void init(IFormPatternBo formPattern,FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		Object o = CellAttributeServices.getFormCellAttribute(cellPo.getCellProjectId());
		// instanceof is false for null, so a missing attribute leaves dateFmt unset rather than
		// failing.
		if (o instanceof DateTimeAttributeBo) {
			this.dateFmt = ((DateTimeAttributeBo) o).getDateFormat();
		}
	}
	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}
	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		// Passes null as the fourth argument, unlike the radio cell, which passes its combo-box
		// project.
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance,null);
		/*判断只有值的情况下，对文本属性进行处理*/
		if(this.tl_textProperty==null&&formInstance.getData(cellId)!=null&&HussarString.isEmpty(formInstance.getData(cellId).getText())){
			String value = formInstance.getData(cellId).getValue();
			// Blank values are skipped, so an empty value never reaches HussarDate.formatDate.
			if(!HussarString.isEmpty(value)){
				formInstance.getData(cellId).setText(HussarDate.formatDate(value, this.dateFmt));
			}
		}
	}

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
		tl_modifyFormInstance(user, formInstanceBo, cellData);
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
	}
	@Override
	/**
	 * 对应表单中系统日期、系统时间
	 * @Title setDefaultValue
	 * @throws SQLException
	 */
	protected void setDefaultValue(FormInstanceBo formInstance,IFormCellProjectBo cellProject) throws SQLException { //设置默认值
		// A new FormCellInstanceBo is stored even when no default is configured, so the cell
		// always ends up with an entry, possibly empty, that replaces any earlier data for this
		// id.
		FormCellInstanceBo celldata = new FormCellInstanceBo();
		if (!HussarString.isEmpty(this.tl_defaultValue)) {
			// Keywords in the default, such as those standing for the system date or time, are
			// resolved first, and the resolved string becomes the stored value.
			String defaultTime=HussarString.replaceKeyWord(this.tl_defaultValue);
			celldata.setValue(defaultTime);
			// Without a format the text is the raw resolved value; with one, the text is that
			// value formatted by dateFmt while the value stays raw.
			if(HussarString.isEmpty(this.dateFmt)){
				celldata.setText(defaultTime);
			}else{
				celldata.setText(HussarDate.formatDate(defaultTime, this.dateFmt));
			}
		}
		formInstance.setData(this.getId(), celldata);
	}
}

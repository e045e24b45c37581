/*
 * Radio-button form cell that reads its layout from the assist info array and its options from a
 * CellProjectComboBox. init parses the column count and the nowrap flag, then looks up the
 * combo-box project by cell project id. The combo box is passed to the base when form-instance
 * data is built, and it decides whether the cell has loadable data. Modify, event and
 * platform-entity calls go to the base tl_ helpers.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectComboBox;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

/**
 * @ClassName FormCellRadio
 * @Description 表单单选控件 
 */
public class FormCellRadio extends FormCellBo {

	@Expose(serialize=true,deserialize=true)
	protected int columnCount;
	@Expose(serialize=true,deserialize=true)
	protected boolean horizontalFirst;
	@Expose(serialize=true,deserialize=true)
	protected boolean nowrap;
	@Expose(serialize=true,deserialize=true)
	protected CellProjectComboBox cellProjectComboBox;

	@Override
	public void init(IFormPatternBo formPattern,FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		// Assigned from the cell definition after tl_init, so the parsing below always uses the
		// stored assist info.
		this.assitInfo = cellPo.getAssitInfo();
		// Example: ["3","0"] gives 3 columns with nowrap false, ["2"] gives 2 columns with nowrap
		// true, and null or [] gives 1 column with nowrap left unchanged.
		Object[] temp = HussarJson.strToArray(this.assitInfo);
		if(temp!=null&&temp.length>0){
			try {
				// A first element that is not numeric, such as ["x","1"], throws before nowrap is
				// set, so columnCount falls back to 1 and nowrap keeps its earlier value.
				this.columnCount = Integer.parseInt((String) temp[0]);
				if(temp.length>=2){
					// Only the exact string "1" turns nowrap on; any other second element turns it
					// off.
					if(((String) temp[1]).equals("1")){
						this.nowrap=true;
					}else{
						this.nowrap=false;
					}
				}else{
					this.nowrap=true;
				}
			} catch (NumberFormatException e) {
				this.columnCount = 1;
			}
		}else{
			this.columnCount = 1;
		}
		// Without a project id, or when the attribute is not a CellProjectComboBox,
		// cellProjectComboBox stays null, hasCellData returns false and the base receives null.
		if(!HussarString.isEmpty(cellPo.getCellProjectId())){
			Object o = CellAttributeServices.getFormCellAttribute(cellPo.getCellProjectId());
			if(o instanceof CellProjectComboBox){
				this.cellProjectComboBox = (CellProjectComboBox) o;
				}
			}
		}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance,this.cellProjectComboBox);
	}

	/**
	 * True only when a combo-box project exists and that project reports pattern data, so a false
	 * result covers both a missing project and a project without data.
	 */
	@Override
	public boolean hasCellData() {
		// 判断是否需要加载表格数据
		if(cellProjectComboBox!=null)
			return cellProjectComboBox.hasPatternCellData();
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		// Expects cellProjectComboBox to be set, and hasCellData returns true only in that case;
		// the filter is passed through unchanged.
		return this.cellProjectComboBox.getPatternCellData(tempfilter);
	}
	
	@Override
	public void modifyFormInstance(IUserBo user,FormInstanceBo formInstanceBo,FormCellInstanceBo cellData) {
		tl_modifyFormInstance(user,formInstanceBo, cellData);
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
	}

}

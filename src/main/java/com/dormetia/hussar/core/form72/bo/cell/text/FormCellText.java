/*
 * Base behaviour for single-line text cells. init copies the maximum input length, turns the
 * configured data-check ids into their regex strings, and binds an optional cell project looked up
 * by id. Filling form instance data goes to the tl_ helpers; after that, a bound combo-box project
 * can supply missing display text from the stored value. Text cells report no separate cell data,
 * so getCellData always returns null.
 */
package com.dormetia.hussar.core.form72.bo.cell.text;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.DataCheckAttribute;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectComboBox;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.ArrayList;

public class FormCellText extends FormCellBo{

	@Expose(serialize = true, deserialize = true)
	protected int maxSize;
	
	@Expose(serialize = true, deserialize = true)
	protected ArrayList<String> valueVerify;//数据校验正则式
	
	protected IFormCellProjectBo cellProject;
	public FormCellText(){
		super();
	}
	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo)
			throws Exception {
		// tl_init runs first; the fields below are then read from the same cellPo.
		tl_init(formPattern, cellPo);
		
		maxSize=cellPo.getMaxSize();//最大输入长度
		
		//数据校验方式
		valueVerify=getDataChecks(cellPo.getVerifyMeans());
		
		//绑定数据元素，若没绑定，则为空
		if(HussarString.isEmpty(cellPo.getCellProjectId())){//没绑定
		}else{			
			// The looked-up attribute is kept only if it is an IFormCellProjectBo; any other
			// object, including null, sets cellProject to null. When no project id is set, the
			// field keeps its current value.
			Object o=CellAttributeServices.getFormCellAttribute(cellPo.getCellProjectId());
			if(o instanceof IFormCellProjectBo){
				cellProject=(IFormCellProjectBo)o;
			}else{
				cellProject=null;
			}
		}
	}
	
	

	/**
	 * 返回数据校验正则所在游标或正则本身，若无，则返回null
	 * @param ids
	 * @return
	 * @throws Exception 
	 */
	protected ArrayList<String> getDataChecks(String[] ids) throws Exception {
		// Returns null, not an empty list, when ids is null or empty. Each id must resolve to a
		// DataCheckAttribute because the lookup result is cast; for example, two ids give a
		// two-entry list holding their regexes in the same order.
		ArrayList<String> dataChecks=null;
		if(ids!=null&&ids.length>0){
			dataChecks=new ArrayList<String>(ids.length);
			for(String id:ids){
				dataChecks.add(((DataCheckAttribute)CellAttributeServices.getFormCellAttribute(id)).getRegex());
			}
		}
		return dataChecks;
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
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance, cellProject);
		// Display text is filled in only when tl_textProperty is null, the cell has data with
		// empty text and a non-empty value, and the bound project is a combo box; the text then
		// comes from the option found for that value.
		if(tl_textProperty==null){
			if(formInstance.getData(cellId)!=null&&HussarString.isEmpty(formInstance.getData(cellId).getText())){
				String value=formInstance.getData(cellId).getValue();
				if(!HussarString.isEmpty(value)&&cellProject instanceof CellProjectComboBox){
					CellProjectComboBox comboxProject=(CellProjectComboBox)cellProject;
					OptionBo option= (OptionBo)comboxProject.getObject(value);
					formInstance.getData(cellId).setText(option.getText());
				}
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
	public void modifyFormInstance(IUserBo user,FormInstanceBo formInstanceBo,
			FormCellInstanceBo cellData) {
		tl_modifyFormInstance(user,formInstanceBo,cellData);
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

/*
 * Loads the extended attribute record stored under a cell attribute project id and wraps it in a
 * business object chosen by its attribute type. One class-wide DAO, created when the class loads,
 * serves all lookups.
 */
package com.dormetia.hussar.core.form72.service.support;

import com.dormetia.hussar.core.base72.Const.Form.AttributeType;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.cellAttribute.DataCheckAttribute;
import com.dormetia.hussar.core.form72.bo.cellAttribute.DateTimeAttributeBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectComboBox;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectList;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectMenu;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectTree;
import com.dormetia.hussar.core.form72.dao.CellAttributeDao;
import com.dormetia.hussar.core.form72.po.FormCellAttributePo;

/**
 * cell表单项扩展属性配置
 * */
public class CellAttributeServices{
	protected static CellAttributeDao dao;
	
	static{
		// A failure to create the DAO is only printed here. dao then stays null and a later lookup
		// retries the creation, throwing its cause if it fails again.
		try {
			dao = Factory.getDao(CellAttributeDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns Object, so callers must check the concrete type: DateTimeAttributeBo,
	 * DataCheckAttribute or one of the four CellProject classes.
	 */
	public static Object getFormCellAttribute(String projectId) throws Exception {
		// Null, empty and the literal text "null" all mean no project and return null without
		// touching the DAO.
		if(projectId == null || "".equals(projectId)|| "null".equals(projectId)){
			return null;
		}
		if(dao == null){
			dao = Factory.getDao(CellAttributeDao.class);
		}
		FormCellAttributePo  po = dao.getFormCellAttributePo(projectId);
		
		Object ret = null;
		// The wrapper type follows the stored project type. A missing record, or a type outside
		// these six, yields null, the same as no id.
		if(po != null){
			if(po.getProjectType() == AttributeType.DATETIME){
				DateTimeAttributeBo bo = new DateTimeAttributeBo(po);
				ret = bo;
			}else if(po.getProjectType() == AttributeType.DATACHECK){
				DataCheckAttribute bo = new DataCheckAttribute(po);
				ret = bo;
			}else if(po.getProjectType() == AttributeType.COMBOBOX){
				CellProjectComboBox bo = new CellProjectComboBox(po);
				ret = bo;
			}else if(po.getProjectType() == AttributeType.TREE){
				CellProjectTree bo = new CellProjectTree(po);
				ret = bo;
			}else if(po.getProjectType() == AttributeType.LIST){
				CellProjectList bo = new CellProjectList(po);
				ret = bo;
			}else if(po.getProjectType() == AttributeType.MENU){
				CellProjectMenu bo = new CellProjectMenu(po);
				ret = bo;
			}
		}
		return ret;
	}
	
	
	
}

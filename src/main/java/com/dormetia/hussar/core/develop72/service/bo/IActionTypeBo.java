package com.dormetia.hussar.core.develop72.service.bo;

import com.dormetia.hussar.core.develop72.dao.po.ActionTypePo;
import com.dormetia.hussar.core.form72.bo.IFormSessionBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.utils.IHussarJson;

/**
 * An action built from stored records and run by reflection through invokeAction.
 */
public interface IActionTypeBo extends IHussarJson {

	/**
	 * Overloads load an action from an id, a record, or a form cell event row.
	 */
	public IActionTypeBo loadAction(String actionTypeId) throws Exception;

	public IActionTypeBo loadAction(ActionTypePo actionTypePo) throws Exception;
	
	/**
	 * 执行动作
	 * @param formSession
	 * @throws Exception
	 */
	public void invoke(IFormSessionBo formSession) throws Exception;

	/**
	 * 根据参数值生成对象
	 * @param data
	 * @throws Exception
	 */
	public void addParam(FormCellEventPo data) throws Exception;
	
	/**
	 * 根据动作值生成对象
	 * @param data
	 * @return
	 * @throws Exception 
	 */	
	public IActionTypeBo loadAction(FormCellEventPo data) throws Exception;
	
	/**
	 * 执行动作
	 * @param formSession
	 * @return
	 * @throws Exception
	 */
	public boolean invokeAction(IFormSessionBo formSession) throws Exception;
}

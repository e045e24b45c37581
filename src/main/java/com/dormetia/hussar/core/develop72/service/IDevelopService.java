package com.dormetia.hussar.core.develop72.service;

import com.dormetia.hussar.core.develop72.dao.po.ActionTypePo;
import com.dormetia.hussar.core.develop72.service.bo.IActionTypeBo;
import com.dormetia.hussar.core.form72.bo.IFormSessionBo;

/**
 * Loads an action type either by id or from a stored record, then runs it against a form session.
 */
public interface IDevelopService {
	/**
	 * 加载动作
	 * @param actionTypeId
	 * @return
	 * @throws Exception
	 */
	public IActionTypeBo loadAction(String actionTypeId) throws Exception;	
	/**
	 * 加载动作
	 * @param actionTypePo
	 * @return
	 * @throws Exception
	 */	
	public IActionTypeBo loadAction(ActionTypePo actionTypePo) throws Exception;
	/**
	 * 执行动作
	 * @param actionTypeBo
	 * @param formSession 
	 * @throws Exception
	 */	
	public void invoke(IActionTypeBo actionTypeBo, IFormSessionBo formSession) throws Exception;
}

/*
 * Loads a role business object either by its role id or from a role record that has already been
 * fetched.
 */
package com.dormetia.hussar.core.permit72.service;

import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.permit72.po.RolePo;

public interface IRoleService {
	/**
	 * 获取角色Bo对象
	 * 
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	IRoleBo load(String roleId) throws Exception;

	IRoleBo load(RolePo rolePo) throws Exception;
}

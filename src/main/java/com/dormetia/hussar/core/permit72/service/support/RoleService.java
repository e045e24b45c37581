/*
 * Builds role objects from the factory, set up either from a role ID or from a RolePo.
 */
package com.dormetia.hussar.core.permit72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.permit72.po.RolePo;
import com.dormetia.hussar.core.permit72.service.IRoleService;

/**
 * 实现，IRoleService接口。
 */
public class RoleService implements IRoleService{
	
	/** 默认构造函数。*/
	private RoleService(){}
	
	/**
	 * 加载Role
	 * @param roleId 角色ID。
	 * @return IRoleBo。
	 */
	public IRoleBo load(String roleId) throws Exception{
		// The factory supplies an uninitialised role, which init then fills from the ID.
		IRoleBo role = Factory.getBo(Const.LAYER.CORE, IRoleBo.class);
		role.init(roleId);
		return role;
	}
	
	/**
	 * 加载Role
	 * @param rolePo 角色Po。
	 * @return IRoleBo。
	 */
	public IRoleBo load(RolePo rolePo) throws Exception{
		// Same as the ID form, but init takes its data from the given RolePo.
		IRoleBo role = Factory.getBo(Const.LAYER.CORE, IRoleBo.class);
		role.init(rolePo);
		return role;
	}
	
}

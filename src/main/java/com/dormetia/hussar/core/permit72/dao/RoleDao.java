package com.dormetia.hussar.core.permit72.dao;

import com.dormetia.hussar.core.permit72.po.RolePo;

import java.util.ArrayList;

public interface RoleDao {

	public RolePo getRole(String roleId) throws Exception;

	public ArrayList<RolePo> getRoles(String[] roleIds) throws Exception;

	/**
	 * 判断用户是否是该角色的成员
	 * 
	 * @param roleId
	 *            角色id
	 * @param userId
	 *            用户id
	 * @return 如果该用户是该角色的成员则返回true,否则返回false
	 */
	public boolean isMember(String roleId, String userId);

}

package com.dormetia.hussar.core.permit72.dao;

import com.dormetia.hussar.core.permit72.po.RolePo;
import com.dormetia.hussar.core.permit72.po.UserPo;

import java.util.ArrayList;
import java.util.Calendar;

public  interface UserDao {
	
	/**
	 * 获取用户
	 * @param userId 用户ID
	 * @return 用户对象
	 */
	public UserPo getUser(String userId);
	
	/**
	 * 获取用户
	 * @param userCode 用户编码
	 * @return 用户对象
	 */
	public UserPo getUserByCode(String userCode);
	
	/**
	 * 获取用户角色信息列表，以RolePo对象形式返回。仅包含角色名和角色ID，其余属性为空。
	 * @param userId 用户ID
	 * @return 角色集合
	 */
	public ArrayList<RolePo> getUserRoles(String userId);
	
	/**
	 * 修改密码
	 * @param userId 用户ID
	 * @param password 新密码
	 * @param createTime 密码设置时间
	 * @return 修改成功返回true，否则返回false
	 */
	public boolean changePassword(String userId, String password,Calendar createTime);

}

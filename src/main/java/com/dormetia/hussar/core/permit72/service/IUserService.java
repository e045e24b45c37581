package com.dormetia.hussar.core.permit72.service;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.exception.LoginException;

/**
 * Account and session operations on users. A user is looked up by id or by another identifier
 * chosen by ID_TYPE. Password changes report failures as LoginException, whose Type gives the
 * reason.
 */
public interface IUserService {
	/**
	 * 获取人员实例
	 * 
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	IUserBo load(String userId) throws Exception;

	/**
	 * 获取人员实例
	 * 
	 * @param id_type
	 * @param id_value
	 * @return
	 * @throws Exception
	 */
	IUserBo load(Const.Permit.User.ID_TYPE id_type, String id_value) throws Exception;

	/**
	 * 获取当前会话人员
	 * 
	 * @return
	 * @throws Exception
	 */
	IUserBo getCurrentUser() throws Exception;

	/**
	 * 注册人员账号
	 * 
	 * @param user
	 * @return
	 * @throws Exception
	 */
	boolean register(IUserBo user) throws Exception;

	/**
	 * 删除人员账号
	 * 
	 * @return
	 */
	boolean unregister();

	/**
	 * 人员登入
	 * 
	 * @param user
	 * @param password
	 * @return
	 * @throws Exception
	 */
	boolean login(IUserBo user, String password) throws Exception;

	/**
	 * 人员登出
	 * 
	 * @param user
	 */
	void logout(IUserBo user);

	/**
	 * 修改密码
	 * 
	 * @param user
	 * @param oldPass
	 * @param newPass
	 * @throws LoginException
	 */
	void changePasswd(IUserBo user, String oldPass, String newPass) throws LoginException;
}

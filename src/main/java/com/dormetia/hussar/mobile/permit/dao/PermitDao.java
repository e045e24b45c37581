package com.dormetia.hussar.mobile.permit.dao;

import com.dormetia.hussar.mobile.permit.po.PermitClientPo;
import com.dormetia.hussar.mobile.permit.po.PermitUserPo;

import java.sql.SQLException;

/**
 * 权限相关操作
 *
 */
public interface PermitDao {
	
	/**
	 * 查询数据库中的用户信息
	 * @param  userId 用户ID
	 * @param  clientId 客户端ID
	 * @return PermitUserPo
	 * @throws SQLException 
	 */
	PermitUserPo getPermitUserInfo(String userId , String clientId) throws SQLException;
	
	/**
	 * 保存用户信息
	 * @param permitUser 用户信息类
	 * @throws SQLException 
	 */
	void savePermitUser(PermitUserPo permitUser) throws SQLException;
	
	/**
	 * 查询客户端信息
	 * @param imei  IMEI 号
	 * @return PermitClientPo 客户端信息类
	 * @throws SQLException 
	 */
	PermitClientPo getPermitClientPo(String imei) throws SQLException;
	
	/**
	 * 保存客户端信息
	 * @param clientPo 客户端信息类
	 * @throws SQLException 
	 */
	void savePermitClient(PermitClientPo clientPo) throws SQLException;
	
}

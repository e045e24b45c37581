package com.dormetia.hussar.mobile.key.dao;

import com.dormetia.hussar.mobile.key.po.KeyPo;

import java.sql.SQLException;

/**
 * Keeps one symmetric key string per device IMEI.
 */
public interface KeyDao {
	/**
	 * 保存密钥
	 * @param key
	 * @throws SQLException 
	 */
	public void saveKey(KeyPo key) throws SQLException ;
	/**
	 * 读取密钥
	 * @param imei
	 * @return
	 * @throws SQLException 
	 */
	public KeyPo getKey(String imei)throws SQLException;
}

package com.dormetia.hussar.mobile.form.dao;

import java.sql.SQLException;

/**
 * 欢迎页面Dao
 */
public interface WelComePageDao {
    /**
     *  获取手机对应的欢迎页面
     * @param sblx
     * @param resolution
     * @param ywxtztlx 欢迎页面类型
     * @return
     * @throws SQLException
     */
    String getWelComePage(String sblx, String resolution, String ywxtztlx) throws SQLException;
	
}

/*
 * Declares the lookup of mobile to-do items for a device resolution value; it may throw
 * SQLException.
 */
package com.dormetia.hussar.mobile.waitdo.dao;

import com.dormetia.hussar.mobile.waitdo.bo.WaitDoItemBo;

import java.sql.SQLException;
import java.util.ArrayList;

public interface WaitDoDao {
	
	/**
	 * 查询当前移动待办信息
	 * @param resolution 分辨率设备端返回代表字段
	 */
	public abstract ArrayList<WaitDoItemBo> getWaitDoInfo(String resolution) throws SQLException;
}

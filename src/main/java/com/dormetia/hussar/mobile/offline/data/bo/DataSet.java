/*
 * Gson-exposed bean for one offline data table: its name, its key column names, a TABLETYPE value
 * and its DataItem rows. The fields are public and also have accessors, so Gson or callers can
 * fill them either way. tableType has a setter only.
 */
package com.dormetia.hussar.mobile.offline.data.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.util.List;

/**
 * 离线数据表 Bean
 */
public class DataSet {
	/**
	 * 表名
	 */
	@Expose(serialize = true, deserialize = true)
	public String tableName;
	/**
	 * 主键列
	 */
	@Expose(serialize = true, deserialize = true)
	public List<String> keys;
	/**
	 * 表类型
	 */
	@Expose(serialize = true, deserialize = true)
	public Const.OffLineData.TABLETYPE tableType;
	/**
	 * 数据项
	 */
	@Expose(serialize = true, deserialize = true)
	public List<DataItem> datas;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<String> getKeys() {
		return keys;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through here.
	 */
	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	public void setTableType(Const.OffLineData.TABLETYPE tableType) {
		this.tableType = tableType;
	}

	public List<DataItem> getDatas() {
		return datas;
	}

	public void setDatas(List<DataItem> datas) {
		this.datas = datas;
	}
}

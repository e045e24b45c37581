/*
 * An immutable holder for one system table description row, built by Table.getTable; callers use
 * dataSourceName and dataUserName to reach the physical table.
 */
package com.dormetia.pms.platform.table.model;

/** 系统表信息(JXD7_XT_SYSTABLEINFO 的一行) */
public class TableBean {
	private String tableId;
	private String tableName;
	private String pkCol;
	private String dataSourceName;
	private String dataUserName;
	/**
	 * Read with getInt, so a NULL ISVIEW reads as 0.
	 */
	private int isView;

	public TableBean(String tableId, String tableName, String pkCol, String dataSourceName, String dataUserName,
			int isView) {
		this.tableId = tableId;
		this.tableName = tableName;
		this.pkCol = pkCol;
		this.dataSourceName = dataSourceName;
		this.dataUserName = dataUserName;
		this.isView = isView;
	}

	public String getTableId() {
		return tableId;
	}

	public String getTableName() {
		return tableName;
	}

	public String getPkCol() {
		return pkCol;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getDataUserName() {
		return dataUserName;
	}

	public int getIsView() {
		return isView;
	}
}

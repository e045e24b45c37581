/*
 * Looks up system table metadata by table ID and checks whether a physical table has a given
 * column, both through DbOper.
 */
package com.dormetia.pms.platform.table.service;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.sql.RowSet;

import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.table.model.TableBean;

public class Table {

	/** 按表ID读取系统表信息，没有时返回null */
	public static TableBean getTable(String tableId) throws SQLException {
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT TABLEID,TABLENAME,PKCOL,DATASOURCENAME,DATAUSERNAME,ISVIEW FROM [S].JXD7_XT_SYSTABLEINFO WHERE TABLEID=?",
				new Object[] { tableId });
		// Only the first matching row is used.
		if (!rs.next()) {
			return null;
		}
		return new TableBean(rs.getString("TABLEID"), rs.getString("TABLENAME"), rs.getString("PKCOL"),
				rs.getString("DATASOURCENAME"), rs.getString("DATAUSERNAME"), rs.getInt("ISVIEW"));
	}

	/** 物理表中是否有该列 */
	public static boolean isExistColumn(String dataSourceName, String dataUserName, String tableName, String column) {
		try {
			// WHERE 1=0 returns no rows but still yields the column metadata, so the table is
			// probed without reading data.
			RowSet rs = DbOper.executeQuery(dataSourceName, "SELECT * FROM " + dataUserName + tableName + " WHERE 1=0");
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// Names are compared case-insensitively, so "name" matches a column called NAME.
				if (md.getColumnName(i).equalsIgnoreCase(column)) {
					return true;
				}
			}
			return false;
		} catch (SQLException e) {
			// SQL errors, such as a missing table, surface as unchecked exceptions rather than as
			// false.
			throw new RuntimeException(e);
		}
	}
}

/*
 * Computes the next numeric key for a table column as its current maximum plus a step, read from
 * the default data source.
 */
package com.dormetia.pms.platform.base;

import java.sql.SQLException;

import com.dormetia.pms.platform.data.DbOper;

/** 取表中某数值列的下一个值（最大值加步长） */
public class MaxID {
	public static int getMaxID(String table, String column) {
		return getMaxID(table, column, 1);
	}

	/**
	 * An empty table (MAX is null) gives step; a maximum of 41 with step 1 gives 42. SQL errors
	 * are rethrown unchecked.
	 */
	public static int getMaxID(String table, String column, int step) {
		try {
			Object max = DbOper.executeQueryObject("defaultds", "SELECT MAX(" + column + ") FROM [S]." + table);
			return (max == null ? 0 : Integer.parseInt(max.toString().trim())) + step;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}

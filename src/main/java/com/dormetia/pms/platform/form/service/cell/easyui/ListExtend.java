/*
 * Adds an optional SQL text to ListStyle's settings. PatternSql.getExtendPageListData uses it as a
 * subquery when present and falls back to the table query when it is null or blank.
 */
package com.dormetia.pms.platform.form.service.cell.easyui;

import com.dormetia.pms.platform.form.service.cell.ListStyle;

/** 扩展列表：可用自定义SQL(sqlInfo)代替表作为数据来源 */
public class ListExtend extends ListStyle {
	private String sqlInfo;

	public ListExtend(String field, String tableName, String dataUserName, String query, String orderField,
			int pageDataSize, int pageIndex, String sqlInfo) {
		super(field, tableName, dataUserName, query, orderField, pageDataSize, pageIndex);
		this.sqlInfo = sqlInfo;
	}

	public String getSqlInfo() {
		return sqlInfo;
	}
}

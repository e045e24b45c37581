/*
 * Paging settings for a list query: select list, owner prefix and table, WHERE condition,
 * ordering, page size and page index. PatternSql turns them into SQL, where page 1 starts at row
 * 1.
 */
package com.dormetia.pms.platform.form.service.cell;

/** 列表配置信息：取分页列表数据所需的表、字段、条件与分页 */
public class ListStyle {
	private String field;
	private String tableName;
	/**
	 * Placed directly before tableName, so it must carry its own separator: "PMS." + "T".
	 */
	private String dataUserName;
	/**
	 * Placed after WHERE, so it must be a full condition, e.g. "1=1" when nothing is filtered.
	 */
	private String query;
	private String orderField;
	private int pageDataSize;
	private int pageIndex;

	public ListStyle(String field, String tableName, String dataUserName, String query, String orderField,
			int pageDataSize, int pageIndex) {
		this.field = field;
		this.tableName = tableName;
		this.dataUserName = dataUserName;
		this.query = query;
		this.orderField = orderField;
		this.pageDataSize = pageDataSize;
		this.pageIndex = pageIndex;
	}

	public String getField() {
		return field;
	}

	public String getTableName() {
		return tableName;
	}

	public String getDataUserName() {
		return dataUserName;
	}

	public String getQuery() {
		return query;
	}

	public String getOrderField() {
		return orderField;
	}

	public int getPageDataSize() {
		return pageDataSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}
}

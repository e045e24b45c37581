/*
 * Describes one column of an information display. It keeps identity (columnId, tableId,
 * columnName, columnType), layout (rowHeight, columnLength, showOrder, isWholeRow), int flags
 * (allowNull, isReadOnly, isVisible) and the column's field meaning as an InfoShowPropertyPo. Only
 * columnId, isVisible and infoShowProperty can be read back here, which is enough to pick columns
 * by id, drop hidden ones and inspect their meaning.
 */
package com.dormetia.hussar.core.form72.po;

/**
 * 信息显示的列
 */
public class InfoShowColumnPo {
	private String columnId;
	private String tableId;
	private String columnName;
	private String columnType;
	private String defaultValue;
	private int rowHeight;
	private int allowNull;
	private int columnLength;
	private int isReadOnly;
	// 2 为隐藏列
	private int isVisible;
	private int showOrder;
	private int isWholeRow;
	// 列的字段含义
	private InfoShowPropertyPo infoShowProperty;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public void setAllowNull(int allowNull) {
		this.allowNull = allowNull;
	}

	public void setColumnLength(int columnLength) {
		this.columnLength = columnLength;
	}

	public void setIsReadOnly(int isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	/**
	 * Returns the stored int unchanged; per the field note 2 means hidden, and no other value is
	 * defined in this class.
	 */
	public int getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(int isVisible) {
		this.isVisible = isVisible;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}

	public void setIsWholeRow(int isWholeRow) {
		this.isWholeRow = isWholeRow;
	}

	public InfoShowPropertyPo getInfoShowProperty() {
		return infoShowProperty;
	}

	public void setInfoShowProperty(InfoShowPropertyPo infoShowProperty) {
		this.infoShowProperty = infoShowProperty;
	}
}

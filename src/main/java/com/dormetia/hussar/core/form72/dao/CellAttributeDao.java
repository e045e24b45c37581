/*
 * Declares a single lookup that returns a cell's attribute record for a given cell id and may
 * throw SQLException.
 */
package com.dormetia.hussar.core.form72.dao;

import com.dormetia.hussar.core.form72.po.FormCellAttributePo;

import java.sql.SQLException;

public interface CellAttributeDao {

	/**
	 * 获取单元格属性
	 * 
	 * @param cellId
	 * @return
	 * @throws SQLException
	 */
	public FormCellAttributePo getFormCellAttributePo(String cellId) throws SQLException;

}

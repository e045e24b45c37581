/*
 * Contract for cell data configurations: a query-backed flag and item lookup by id.
 */
package com.dormetia.hussar.core.form72.bo.cellAttribute;

public interface IFormCellProjectBo {
	public boolean hasPatternCellData();
	public Object getObject(String id) throws Exception;
}

/*
 * Defines the contract for explorer-layer form cells: create builds a pattern's cells, init binds
 * one cell record, and cells can save instances and report data, id and name.
 */
package com.dormetia.hussar.explorer.form72.service.cell;

import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.po.FormCellPo;

public interface IFormCellExplorerBo
{
	void create(IFormPatternBo formPattern) throws Exception;

	void saveInstance(FormInstanceBo formInstance) throws Exception;

	Object getCellData() throws Exception;

	void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception;

	int getId();

	String getByName();
}

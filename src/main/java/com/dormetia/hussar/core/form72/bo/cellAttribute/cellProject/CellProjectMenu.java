/*
 * Tree-style cell configuration that holds only a query-backed flag. The constructor reads nothing
 * from its argument, getObject and both getPatternCellData overloads return null, and
 * hasPatternCellData stays false until setHasPatternCellData changes it.
 */
package com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.form72.dao.CellProjectDao;
import com.dormetia.hussar.core.form72.po.FormCellAttributePo;

import java.sql.SQLException;

/**
 * 树型列表
 * 
 * 
 */
public class CellProjectMenu implements IFormCellProjectBo {

	private boolean hasPatternCellData = false;

	/**
	 * Protected and static, so subclasses share it; it is obtained once when the class loads.
	 */
	protected static CellProjectDao dao;

	static {
		try {
			dao = Factory.getDao(CellProjectDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CellProjectMenu(FormCellAttributePo cellProjectPo) throws Exception {
	}

	@Override
	public boolean hasPatternCellData() {
		return this.hasPatternCellData;
	}

	@Override
	public Object getObject(String id) {
		return null;
	}

	public void setHasPatternCellData(boolean hasPatternCellData) {
		this.hasPatternCellData = hasPatternCellData;
	}

	public Object getPatternCellData() throws SQLException {
		return null;
	}

	public Object getPatternCellData(int pageNum, int pageSize) throws SQLException {
		return null;
	}

}

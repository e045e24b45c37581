/*
 * Loads the regular-expression text used to check a form cell's data. The constructor looks up the
 * cell's meaning record by project id through a DAO shared by the class, keeps its assist info
 * unchanged, and returns it from getRegex.
 */
package com.dormetia.hussar.core.form72.bo.cellAttribute;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.dao.CellProjectDao;
import com.dormetia.hussar.core.form72.po.FormCellAttributePo;

public class DataCheckAttribute{
	private String regex;
	private static CellProjectDao dao;
	static {
		try {
			dao = Factory.getDao(CellProjectDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public DataCheckAttribute(FormCellAttributePo cellProjectPo) throws Exception {
		this.regex = dao.getFormCellMeanPo(cellProjectPo.getProjectId()).getAssitinfo();		
	}
	public String getRegex() {
		return regex;
	}
}

/*
 * Derives the date format for a form cell from the assist info of its meaning record. The record
 * is looked up by project id through a DAO that all instances share.
 */
package com.dormetia.hussar.core.form72.bo.cellAttribute;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.dao.CellProjectDao;
import com.dormetia.hussar.core.form72.po.FormCellAttributePo;

/**
 * 
 * 日期时间属性配置
 * 
 */
public class DateTimeAttributeBo {
	private String dateFormat;
	private static CellProjectDao dao;

	static {
		try {
			dao = Factory.getDao(CellProjectDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DateTimeAttributeBo(FormCellAttributePo cellProjectPo) throws Exception {
		String temp = dao.getFormCellMeanPo(cellProjectPo.getProjectId()).getAssitinfo();
		// Strips the JSON array brackets and quotes, so an assist value of ["yyyy-MM-dd"] becomes
		// yyyy-MM-dd; a value without them passes through unchanged.
		dateFormat = temp.replace("[\"", "").replace("\"]", "");
	}

	public String getDateFormat() {
		return dateFormat;
	}

}

/*
 * Implements FormPatternDao with method bodies that each return null and run no query, so callers
 * of this class get null for the pattern, its cells, areas, events, JS files, the form id and the
 * skin map.
 */
package com.dormetia.hussar.core.form72.dao.support.db2;

import com.dormetia.hussar.core.form72.dao.FormPatternDao;
import com.dormetia.hussar.core.form72.po.FormAreaPo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.po.FormPatternPo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

//表单模板对应数据库访问层实现类
public class FormPatternDaodb2 implements FormPatternDao {
	private static Logger daoLogger = Logger.getLogger(FormPatternDaodb2.class);



	/**
	 * 通过formPatternId获取formPatternId对应的模航对象
	 * 
	 * @param formPatternId
	 * 
	 * @throws SQLException
	 * 
	 */
	public FormPatternPo getPatternData(String formPatternId) throws SQLException {
		// Callers must check for null before use, since no record is built here.
		return null;
	}


	/**
	 * List<FormCellData>
	 */
	public ArrayList<FormCellPo> getPatternCells(String formpatternid) throws SQLException {
		return null;
	}





	public ArrayList<FormAreaPo> getPatternAreas(String formPatternId) throws SQLException {
		return null;
	}


	public ArrayList<FormCellEventPo> getPatternEvent(String formPatternId)
			throws SQLException {
		return null;
	}


	public ArrayList<String> getPatternJsFiles(String id) throws SQLException {
		return null;
	}


	public String getFormIdByVersion(String formVersionId) throws SQLException {
		return null;
	}


	/**
	 * Returns null rather than an empty map, so iterating the result without a null check throws
	 * NullPointerException.
	 */
	public Map<Integer, String> getDefaultSkinStyle() throws SQLException {
		return null;
	}




}

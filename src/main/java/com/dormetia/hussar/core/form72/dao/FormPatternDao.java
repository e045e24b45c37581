/*
 * Declares reads of a form pattern by pattern id: the pattern record, its cells, areas, cell
 * events and JS files as strings, plus a form id found by version id and a default skin style map
 * keyed by Integer. Every method declares SQLException.
 */
package com.dormetia.hussar.core.form72.dao;

import com.dormetia.hussar.core.form72.po.FormAreaPo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.po.FormPatternPo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

//表单模板对应数据库访问层接口类

public interface FormPatternDao {

	/**
	 * Returns a single record, unlike the list reads that follow.
	 */
	public FormPatternPo getPatternData(String formPatternId) throws SQLException;

	/**
	 * Takes a version id instead of a pattern id and returns the form id as a String.
	 */
	public String getFormIdByVersion(String formVersionId) throws SQLException;



    /**
     * 
     * @param formpatternid
     * @return
     * @throws SQLException
     */
	public ArrayList<FormCellPo> getPatternCells(String formpatternid) throws SQLException;

    /**
     * 
     * @param formpatternid
     * @return
     * @throws SQLException
     */
	public ArrayList<FormAreaPo> getPatternAreas(String formpatternid) throws SQLException;

    /**
     * 
     * @param formpatternid
     * @return
     * @throws SQLException
     */
	public ArrayList<FormCellEventPo> getPatternEvent(String formpatternid) throws SQLException;

    /**
     * 
     * @param formpatternid
     * @return
     * @throws SQLException
     */
	public ArrayList<String> getPatternJsFiles(String formpatternid) throws SQLException;

    /**
     * 
     * @return
     * @throws SQLException
     */
	public Map<Integer,String> getDefaultSkinStyle() throws SQLException;
}

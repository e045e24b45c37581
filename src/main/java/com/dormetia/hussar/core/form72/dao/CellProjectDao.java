/*
 * Declares the data reads a cell uses: per-cell records looked up by cell id, row counts and row
 * lists from a table in a named data source and user, option lists built from value and text
 * fields, application link data turned into tree nodes, and per-instance filter and info checks.
 * Most methods throw SQLException; the two list reads and the three application info calls throw
 * Exception, and getViewSql declares no checked exception.
 */
package com.dormetia.hussar.core.form72.dao;

import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectTree;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodeBo;
import com.dormetia.hussar.core.form72.po.FormCellMeanPo;
import com.dormetia.hussar.core.form72.po.ListStyleColumnDataPo;
import com.dormetia.hussar.core.form72.po.ListStyleDataPo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface CellProjectDao {

	public FormCellMeanPo getFormCellMeanPo(String cellId) throws SQLException;

	public ListStyleDataPo getFormCellListStylePo(String cellId) throws SQLException;

	/**
	 * Column styles are picked by the cell id together with a show mode and a style id.
	 */
	public List<ListStyleColumnDataPo> getFormCellListColumnStylePos(String cellId, int showModel, String styleId)
			throws SQLException;
  
	public int getDataCount(String filterItem, String dataSourceName, String dataUserName, String tableName) throws SQLException;

	/**
	 * The page read takes the primary-key column and a filter column and value separately, while
	 * getAllListData takes a filter item, a filter value and an order field; both return raw
	 * Lists.
	 */
	public List getPageListData(String dataSourceName, String allField, String dataUserName, String tableName,
			String pkColName, String filterColName, String filterValue, int pageDataSize, int pageIndex) throws Exception;

	public List getAllListData(String dataSourceName, String allField, String dataUserName, String tableName, String filterItem,
			String filterValue, String orderField) throws Exception;
	
	public String getViewSql(String dataSourceName, String dataUserName, String sql);
	
	public ArrayList<OptionBo> getMeanOptions(String dataSourceName, String dataUserName, String tableName, 
			String valueField, String textField, String filterAndExpr, String orderField) throws SQLException;

	/**
	 * Looks up by one value rather than by a filter and returns Object, so callers need a cast to
	 * use the result as a specific type.
	 */
	public Object getMeanOptionByValue(String dataSourceName, String dataUserName, String tableName, 
			String valueField, String textField, String value) throws SQLException;

	public HashMap<String, String> getAppInfo(String AppId) throws Exception;

	/**
	 * 获取APP Link信息
	 * @param AppId
	 * @return
	 * @throws Exception
	 */
	public ArrayList<HashMap<String,String>> getAppLinksInfo(String AppId) throws Exception;

	/**
	 * 获取APP Link Table信息
	 * @param AppId
	 * @return
	 * @throws Exception
	 */
	public ArrayList<HashMap<String,String>> getAppLinkTablesInfo(String AppId) throws Exception;

	/**
	 * 获取APP Link Root信息
	 * @param AppId
	 * @return
	 * @throws SQLException
	 */
	public ArrayList<TreeNodeBo> getLinkAppRootNodeArray(String AppId, CellProjectTree.Table table,
                                                         ArrayList<HashMap<String, String>> links, ArrayList<HashMap<String, String>> tables) throws SQLException;

	/**
	 * 获取APP Link Table Node信息
	 * @param AppId
	 * @param LinkId
	 * @param TableId
	 * @param DataSourceName
	 * @param DataUserName
	 * @param TableName
	 * @param ValueFieldName
	 * @param TextFieldName
	 * @return
	 * @throws SQLException
	 */
	public ArrayList<TreeNodeBo> getLinkAppTableNodeArray(String AppId, String LinkId, String TableId,
			String DataSourceName, String DataUserName, String TableName, String ValueFieldName, String TextFieldName,
			ArrayList<HashMap<String,String>> links, ArrayList<HashMap<String,String>> tables) throws SQLException;

	
	/**
	 * Returns only true or false for an instance and resource URL checked against a filter rule,
	 * with the extendContext and exceptPK values passed as plain strings.
	 */
	public boolean conformFilter(String instanceId, String res_url, String filterRule, String extendContext, String exceptPK) throws SQLException;

	public Map<String, String> getWaitDoInfo(String instanceId, String patternId, String cellId, String userId,
			String extendContext) throws SQLException;

}

/*
 * Holds the settings of a linked application that a form cell shows as a tree, and serves its
 * nodes. The constructor takes the project id from the cell attribute and loads the root table
 * row, the link rows and the linked table rows through the shared DAO. The node methods then pass
 * that loaded state back to the DAO. The inner Table turns the root row into SQL pieces: name
 * fields parsed from a bracketed name template, a select list, ORDER BY text and a limit filter. A
 * tree must be constructed before either node query is called.
 */
package com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodeBo;
import com.dormetia.hussar.core.form72.dao.CellProjectDao;
import com.dormetia.hussar.core.form72.po.FormCellAttributePo;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.pms.platform.Limit.service.Limit;
import com.dormetia.pms.platform.tool.StringTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class CellProjectTree  implements IFormCellProjectBo{

	/**
	 * One DAO shared by every instance, looked up once when the class loads; if the lookup throws,
	 * the stack trace is printed and the field keeps null.
	 */
	protected static CellProjectDao dao;
	static {
		try {
			dao = Factory.getDao(CellProjectDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Expose(serialize=true,deserialize=true)
	private String appId;				//关联应用标识
	@Expose(serialize=true,deserialize=true)
	private String appName;
	/**
	 * Filled by the constructor from the DAO and passed on as they are to both node queries,
	 * together with links.
	 */
	private ArrayList<HashMap<String, String>> tables;
	private ArrayList<HashMap<String,String>> links;
	private Table topTable;				//根应用
	@Override
	public boolean hasPatternCellData() {
		return true;
	}
	@Override
	public Object getObject(String workFlowStep) {
		return null;
	}
	/**
	 * The state comes from up to three DAO reads; an early return leaves topTable, links and
	 * tables null, and both node methods need them loaded.
	 */
	public CellProjectTree(FormCellAttributePo cellProjectPo) throws Exception{
		// With no project id nothing is read and appId stays null.
		if(HussarString.isEmpty(cellProjectPo.getProjectId())) return;
		appId = cellProjectPo.getProjectId();
		HashMap<String, String> appMap = dao.getAppInfo(appId);
		if(appMap == null || appMap.size() == 0) return;

		// The app info map is keyed by upper-case column names, and each one is copied into the
		// matching Table property.
		this.setAppName(appMap.get("APPNAME"));
		topTable = new Table();
		topTable.setAttColumn(appMap.get("ATTCOLUMN"));
		topTable.setAttTable(appMap.get("ATTTABLE"));
		topTable.setTableId(appMap.get("TABLEID"));
		topTable.setTableName(appMap.get("TABLENAME"));
		topTable.setDataSourceName(appMap.get("DATASOURCENAME"));
		topTable.setDataUserName(appMap.get("DATAUSERNAME"));
		topTable.setFilter(appMap.get("FILTER"));
		topTable.setOrderBy(appMap.get("ORDERBY"));
		topTable.setNameColumn(appMap.get("SHOWNAMECOL"));
		topTable.setKeyColumn(appMap.get("PKCOL"));
		topTable.setPicPath(appMap.get("PICPATH"));
		topTable.setLimitId(appMap.get("LIMITINFO"));
		appMap = null;

		links = dao.getAppLinksInfo(appId);		//关联应用结构信息
		tables = dao.getAppLinkTablesInfo(appId);		//关联应用岛节点信息
	}

	public ArrayList<TreeNodeBo> getRootNodeArray() throws SQLException{
		// The root level is built by the DAO from the whole loaded structure: the root table plus
		// every link and linked table.
		return dao.getLinkAppRootNodeArray(appId, topTable, links, tables);
	}
	public ArrayList<TreeNodeBo> getChildNodeArray(String linkTableId,
			String linkColumn, String linkValue, String arrangeType,
			String nodeCount, String parentGuid ) throws SQLException{
		// The child query takes only the data source from the root table, so it falls back to
		// "defaultds" when none was stored.
		return dao.getLinkAppTableNodeArray(this.appId, topTable.getDataSourceName(),
				linkTableId, linkColumn, linkValue, arrangeType, nodeCount,
				parentGuid, links, tables);
	}

	/**
	 * Holds one table's tree settings and builds SQL pieces from them; setters run in constructor
	 * order, and setLimitId must run before getFilterOfLimit returns non-null.
	 */
	public class Table{
		private String tableId;
		private String tableName;
		private String dataSourceName; // 数据源名称
		private String dataUserName; // 数据库用户名前缀
		private String keyColumn;
		private String nameColumn;
		private String attColumn;
		private String attTable;

		private String filter;					//过滤条件
		private String orderBy;					//排序条件
		private int moduleId;
		private String picPath;					//节点图片路径
		private String[] arrLimitId;			//限制表
		private String filterOfLimit;
		public String getAttColumn() {
			return attColumn;
		}
		/**
		 * Builds the select list by adding "T." plus each name field not already in attColumn; for
		 * example, attColumn "T.PIC" with name "[CODE]-[NAME]" gives "T.PIC,T.CODE,T.NAME".
		 */
		public String getAttField(){
			String result = this.attColumn;
			if(result == null){
				result = "";
			}
			String strNameField = this.getNameField();
			String[] arrNameField = strNameField.split(",");
			for(int i = 0;i < arrNameField.length;i++){
				// The appended comma makes the test match whole trailing items, so attColumn
				// "T.NAME" already covers field NAME.
				if((result+",").indexOf(arrNameField[i]+",")< 0){
					if(result.length()>0){
						result += ",";
					}
					result += "T.";
					result += arrNameField[i];
				}
			}
			return result;
		}
		public void setAttColumn(String attColumn) {
			this.attColumn = attColumn;
		}
		public String getAttTable() {
			return attTable;
		}
		public void setAttTable(String attTable) {
			this.attTable = attTable;
		}
		public String getFilter() {
			return filter;
		}
		public void setFilter(String filter) {
			this.filter = filter;
		}
		public String getKeyColumn() {
			return keyColumn;
		}
		public void setKeyColumn(String keyColumn) {
			this.keyColumn = keyColumn;
		}
		public int getModuleId() {
			return moduleId;
		}
		public void setModuleId(int moduleId) {
			this.moduleId = moduleId;
		}
		public String getNameColumn() {
			return nameColumn;
		}
		/**
		 * Collects the text inside each [ ] pair, joined by commas, so "[CODE]-[NAME]" gives
		 * "CODE,NAME"; text outside the brackets and an unclosed "[" are dropped.
		 */
		public String getNameField(){
			String fieldTemp = "";
			String strNameField = "";
			boolean flag = false;
			for(int i = 0;i < nameColumn.length();i++){
				if(nameColumn.charAt(i) == '['){
					flag = true;
					fieldTemp = "";
				}else if(nameColumn.charAt(i) == ']'){
					flag = false;
					if(strNameField.length()>0){
						strNameField+=",";
					}
					strNameField += fieldTemp;
					fieldTemp = "";
				}else if(flag){
					fieldTemp += nameColumn.charAt(i);
				}
			}
			// A template without bracket pairs is taken as a single plain column name and returned
			// unchanged.
			if(strNameField.length() == 0){
				return nameColumn;
			}
			return strNameField;
		}
		public void setNameColumn(String nameColumn) {
			this.nameColumn = nameColumn;
		}
		public String getOrderBy() {
			return orderBy;
		}
		@SuppressWarnings("unchecked")
		public void setOrderBy(String orderBy) {
			Object[] temp = StringTool.strToArray(orderBy);
			// An empty or unparsable value leaves the previous orderBy untouched, which is null if
			// none was set.
			if(temp==null || temp.length==0){
				return;
			}
			this.orderBy = "";
			String[] orderByArr = null;
			for(int i=0;i<temp.length;i++){
				try{
					// If an element is not a String[], the error is logged and the method stops,
					// keeping the pairs joined so far.
					orderByArr = (String[]) temp[i];
				}catch(Exception e){
    				Logger daoLogger = Logger.getLogger(CellProjectTree.class);
    				daoLogger.error(e.getMessage());
					return;
				}
				// Entries with fewer than two parts are skipped and add no comma.
				if( orderByArr==null || orderByArr.length<2 ){
					continue;
				}
				if(this.orderBy.length()!=0){
					this.orderBy += ",";
				}
				this.orderBy += orderByArr[0];
				this.orderBy += " ";
				this.orderBy += orderByArr[1];
			}
			return;
		}
		public String getTableId() {
			return tableId;
		}
		public void setTableId(String tableId) {
			this.tableId = tableId;
		}
		public String getTableName() {
			return tableName;
		}
		public void setTableName(String tableName) {
			this.tableName = tableName;
		}
		public String getPicPath() {
			return picPath;
		}
		public void setPicPath(String picPath) {
			this.picPath = picPath;
		}
		public String[] getLimitId() {
			return arrLimitId;
		}
		public void setLimitId(String limitInfo){
			// A non-empty value is parsed into limit ids and turned into SQL by Limit.getLimitSql;
			// null or "" clears both fields.
			if(limitInfo!=null&&!limitInfo.equals("")){
				arrLimitId = (String[]) StringTool.strToArray(limitInfo);
				filterOfLimit = Limit.getLimitSql(arrLimitId,null);
			}else {
				arrLimitId = null;
				filterOfLimit = "";
			}
		}
		public String getFilterOfLimit(){
			return filterOfLimit;
		}
		/**
		 * @return dataSourceName
		 */
		public String getDataSourceName() {
			// Falls back to "defaultds" when no data source was stored.
			return dataSourceName == null ? "defaultds" : dataSourceName;
		}
		/**
		 * @param dataSourceName 要设置的 dataSourceName
		 */
		public void setDataSourceName(String dataSourceName) {
			this.dataSourceName = dataSourceName;
		}
		/**
		 * @return dataUserName
		 */
		public String getDataUserName() {
			return dataUserName == null ? "[S]." : dataUserName;
		}
		/**
		 * @param dataUserName 要设置的 dataUserName
		 */
		public void setDataUserName(String dataUserName) {
			// A null is stored as "[S].", the same value the getter falls back to.
			this.dataUserName = dataUserName == null ? "[S]." : dataUserName;
		}
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public ArrayList<HashMap<String, String>> getLinks() {
		return links;
	}
	public void setLinks(ArrayList<HashMap<String, String>> links) {
		this.links = links;
	}
	public ArrayList<HashMap<String, String>> getTables() {
		return tables;
	}
	public void setTables(ArrayList<HashMap<String, String>> tables) {
		this.tables = tables;
	}
}

/*
 * Holds one linked application table and builds SQL pieces from its settings. The name template
 * gives the name fields, which feed the select list. The ORDER BY text comes from column and
 * direction pairs, and the limit ids give a filter that getAllFilter joins to the table's own
 * filter. The logic matches the root table class, except that the data user name falls back to ""
 * and there is a combined filter.
 */
package com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.treeData;

import com.dormetia.pms.platform.Limit.service.Limit;
import com.dormetia.pms.platform.tool.StringTool;

import org.apache.log4j.Logger;

/**
 * 该类是关联应用表的实体类
 *
 */
public class LinkAppTable {
	private String appId;				//应用ID
	private String tableId;				//表ID
	private String tableName;			//表名字
	private String dataUserName;		//数据表所属用户名
	private String tableMsg;			//表描述
	private String keyColumn;			//关键字段
	private String nameColumn;			//名称字段
	private String attColumn;			//图片字段
	private String attTable;			//附件表
	private String filter;				//过滤条件
	private String orderBy;				//排序字段

	private String linkColumn;			//父表中关联字段
	private int showType;				//子表的展现方式
	private String groupColumn;			//子表分类列
	private String groupOrderby;		//子表分类排序
	private String picPath;				//图标路径
	private String linkId;				//关联ID
	private String attachGroup;			//文档组标识

	private String[] arrLimitId;		//限制表
	private String filterOfLimit;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAttColumn() {
		return attColumn;
	}
	/**
	 * Adds "T." plus each name field that is not already in attColumn; attColumn null with name
	 * "[NAME]" gives "T.NAME".
	 */
	public String getAttField(){
		String result = this.attColumn;
		if(result == null){
			result = "";
		}
		String strNameField = this.getNameField();
		String[] arrNameField = strNameField.split(",");
		for(int i = 0;i < arrNameField.length;i++){
			// The appended comma makes the test match whole trailing items, so an existing
			// "T.NAME" stops NAME from being added again.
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
	/**
	 * Returns the stored filter only, without the limit filter; getAllFilter gives the combined
	 * condition.
	 */
	public String getFilter1() {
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
	public String getNameColumn() {
		return nameColumn;
	}
    /**
     * 获得名称里包含的字段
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
		// Each element from StringTool.strToArray is taken as a column and direction pair, so
		// {"SORTNO","ASC"} becomes "SORTNO ASC".
		Object[] temp = StringTool.strToArray(orderBy);
		// An empty or unparsable value leaves orderBy as it was.
		if(temp==null || temp.length==0){
			return;
		}
		this.orderBy = "";
		String[] orderByArr = null;
		for(int i=0;i<temp.length;i++){
			try{
				// On a failed cast the error is logged and the pairs joined so far are kept.
				orderByArr = (String[]) temp[i];
			}catch(Exception e){
				Logger daoLogger = Logger.getLogger(LinkAppTable.class);
				daoLogger.error(e.getMessage());
				return;
			}
			// Pairs with fewer than two parts are ignored.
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
	public String getTableMsg() {
		return tableMsg;
	}
	public void setTableMsg(String tableMsg) {
		this.tableMsg = tableMsg;
	}
	public String getLinkColumn() {
		return linkColumn;
	}
	public void setLinkColumn(String linkColumn) {
		this.linkColumn = linkColumn;
	}
	public String getGroupColumn() {
		return groupColumn;
	}
	public void setGroupColumn(String groupColumn) {
		this.groupColumn = groupColumn;
	}
	public String getGroupOrderby() {
		return groupOrderby;
	}
	public void setGroupOrderby(String groupOrderby) {
		this.groupOrderby = groupOrderby;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getLinkId() {
		return linkId;
	}
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public String getAttachGroup() {
		return attachGroup;
	}
	public void setAttachGroup(String attachGroup) {
		this.attachGroup = attachGroup;
	}
	public String[] getLimitId() {
		return arrLimitId;
	}
	public void setLimitId(String limitInfo){
		// Limit ids are parsed and their SQL is built once here; null or "" sets the ids to null
		// and the limit filter to "".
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
	 * Joins the table filter with the limit filter: "A=1" and "B=2" give "A=1 AND (B=2)". With no
	 * table filter, the limit filter is returned alone. With no limit filter, the table filter is
	 * returned as stored, which may be null.
	 */
	public String getAllFilter(){
		String filter = this.filter;
		if(filterOfLimit!=null&&!filterOfLimit.equals("")){
			if(filter != null && !filter.equals("")){
				filter += " AND (";
				filter += filterOfLimit;
				filter += ")";
			}else{
				filter = filterOfLimit;
			}
		}
		return filter;
	}
	public String getDataUserName() {
		// Falls back to "", and the setter stores a null as "" too, so callers never get null.
		return dataUserName == null ? "" : dataUserName;
	}
	public void setDataUserName(String dataUserName) {
		this.dataUserName = dataUserName == null ? "" : dataUserName;
	}
}

/*
 * Builds Oracle SQL text for form lists and pattern scripts. Two methods wrap a SELECT in nested
 * ROWNUM subqueries to return one page of rows, and one gathers every script a pattern needs
 * through a four-way UNION. The field, table, query and order values from the style objects are
 * concatenated into the statement as given, so each must already be a valid SQL fragment. The [S]
 * prefixes in the pattern-script query are left in the returned text.
 */
package com.dormetia.pms.platform.form.sql.oracle;

import com.dormetia.pms.platform.base.DataStatus;
import com.dormetia.pms.platform.form.service.cell.ListStyle;
import com.dormetia.pms.platform.form.service.cell.easyui.ListExtend;
import com.dormetia.pms.platform.tool.StringTool;

public class PatternSql extends com.dormetia.pms.platform.form.sql.PatternSql {

	/**
	 * 取列表数据，带有分页处理功能
	 * 
	 * @param style
	 *            列表配置信息
	 * @return 列表数据的SQL语句
	 */
	public String getPageListData(ListStyle style) {
		StringBuffer sb = new StringBuffer(128);
		String field = style.getField();
		String tableName = style.getTableName();
		String dataUserName = style.getDataUserName();
		String query = style.getQuery();
		String order = style.getOrderField();
		int pageDataSize = style.getPageDataSize();
		int pageIndex = style.getPageIndex();
		// Pages are 1-based. With pageIndex 3 and pageDataSize 20, start is 40, so the outer
		// filters keep rows 41 to 60; with pageIndex 1, start is 0 and rows 1 to 20 are kept.
		int start = (pageIndex - 1) * pageDataSize;
		// t0中的rownum <= (start + pageDataSize)限定查询前N条记录，
		// 而t1中的ROW_INDEX > start进行起始定位，两者构成了需要的分页数据记录。
		sb.append("SELECT t1.* FROM (");
		sb.append("SELECT t0.*,rownum as ROW_INDEX FROM (");
		sb.append("SELECT ").append(field);
		// The data user name goes directly in front of the table name with no separator, so any
		// schema prefix it carries must end with its own dot.
		sb.append(" FROM ").append(dataUserName).append(tableName);
		// WHERE and ORDER BY are always emitted, so query and order must both be non-empty SQL
		// fragments.
		sb.append(" WHERE ").append(query);
		sb.append(" ORDER BY ").append(order);
		// Sorting happens inside t0 before rownum is read one level up, so the row numbers follow
		// the requested order rather than fetch order.
		sb.append(") t0 WHERE rownum <= ").append(start + pageDataSize);
		sb.append(") t1 WHERE ROW_INDEX > ").append(start);
		return sb.toString();
	}
	
	/**
	 * Each branch yields the same six script columns. UNION and the outer DISTINCT drop a script
	 * reached through more than one branch, and the result is ordered by SORTBY.
	 */
	public String getPatternScript(String patternId){
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT * FROM (");
		// 得到模板所有的脚本
		sql.append("SELECT S.SID,S.PACKAGENAME,S.SNAME,S.FILEPATH,S.SCRIPTTYPE,S.SORTBY FROM ");
		sql.append("[S].JXD7_PM_SCRIPTPATTERN P,");
		sql.append("[S].JXD7_PM_SCRIPT S WHERE S.SID=P.SID");
		sql.append(" AND P.PATTERNID='{pId}'");

		sql.append(" union ");
		// 得到格样式所有的脚本
		sql.append("SELECT S.SID,S.PACKAGENAME,S.SNAME,S.FILEPATH,S.SCRIPTTYPE,S.SORTBY FROM ");
		sql.append("[S].JXD7_PM_SCRIPTCELL SC, [S].JXD7_PM_SCRIPT S, ");
		// Collects the distinct cell types used by this pattern's cells and takes the scripts
		// registered for those cell types.
		sql.append("(SELECT distinct CELLTYPEID FROM [S].JXD7_PM_PATTERNCELL WHERE PATTERNID='{pId}') P ");
		sql.append("WHERE SC.DEPENDSID=S.SID and SC.CELLTYPE=P.CELLTYPEID");
		
		sql.append(" union ");
		// 得到带有外部映射数据的脚本
		sql.append("SELECT S.SID,S.PACKAGENAME,S.SNAME,S.FILEPATH,S.SCRIPTTYPE,S.SORTBY FROM ");
		sql.append("[S].JXD7_PM_SCRIPTCELL SC, [S].JXD7_PM_SCRIPT S, ");
		// When the pattern has at least one AREAINFO row, this subquery yields the constant cell
		// type 51 once, which pulls in the scripts registered for that cell type.
		sql.append("(SELECT distinct 51 as CELLTYPEID FROM [S].JXD7_PM_AREAINFO WHERE PATTERNID='{pId}') P ");
		sql.append("WHERE SC.DEPENDSID=S.SID and SC.CELLTYPE=P.CELLTYPEID");

		sql.append(" union ");
		// 得到模板自定义按钮的所有脚本
		sql.append("SELECT S.SID,S.PACKAGENAME,S.SNAME,S.FILEPATH,S.SCRIPTTYPE,S.SORTBY FROM ");
		sql.append(
			"[S].JXD7_PM_PATTERNCELL P,[S].JXD7_PM_USERCELLTYPEACTION CA,[S].JXD7_PM_ACTION A,[S].JXD7_PM_SCRIPT S ");
		// Cells without a user cell type are excluded. The join runs from each cell's user cell
		// type through its actions to those actions' scripts.
		sql.append("WHERE PATTERNID='{pId}' and P.USERCELLTYPEID is not null ");
		sql.append("and S.SID=A.SID and A.ACTIONID=CA.ACTIONID and CA.USERCELLTYPEID=P.USERCELLTYPEID");

		sql.append(") T ORDER BY SORTBY");
		String sqlString = sql.toString();
		// Every {pId} placeholder in all four branches is replaced with the pattern ID;
		// String.valueOf turns a null ID into the text null.
		sqlString = StringTool.replace(sqlString, "{pId}", String.valueOf(patternId));
		sqlString = StringTool.replace(sqlString, "{useId}", String.valueOf(DataStatus.NORMAL));
		return sqlString;
	}
	
	 /*  获取扩展数据列表数据，带有分页处理功能
	   * @param style 列表配置信息
	  * @return 列表数据的SQL语句*/
	 public String getExtendPageListData(ListExtend style) {
		 String sqlInfo = style.getSqlInfo();
		 // A null or blank sqlInfo falls back to building the inner SELECT from the field, table
		 // and query settings, as getPageListData does; otherwise sqlInfo itself becomes the inner
		 // statement.
		 if(sqlInfo==null||sqlInfo.trim().equals("")){
			 StringBuffer sb = new StringBuffer(128);
			 String field = style.getField();
			 String tableName = style.getTableName();
			 String query = style.getQuery();
			 String order = style.getOrderField();
			 int pageDataSize = style.getPageDataSize();
			 int pageIndex = style.getPageIndex();
			 int start = (pageIndex - 1) * pageDataSize;
			 // t0中的rownum <= (start + pageDataSize)限定查询前N条记录，
			 // 而t1中的ROW_INDEX > start进行起始定位，两者构成了需要的分页数据记录。
			 sb.append("SELECT t1.* FROM (");
			 sb.append("SELECT t0.*,rownum as ROW_INDEX FROM (");
			 sb.append("SELECT ").append(field);
			 sb.append(" FROM ").append(style.getDataUserName()).append(tableName);
			 sb.append(" WHERE ").append(query);
			 sb.append(" ORDER BY ").append(order);
			 sb.append(") t0 WHERE rownum <= ").append(start + pageDataSize);
			 sb.append(") t1 WHERE ROW_INDEX > ").append(start);
			 return sb.toString();
		 }else{
			 StringBuffer sb = new StringBuffer(128);
			 String order = style.getOrderField();
			 int pageDataSize = style.getPageDataSize();
			 int pageIndex = style.getPageIndex();
			 int start = (pageIndex - 1) * pageDataSize;
			 String query = style.getQuery();
			 sb.append("SELECT t1.* FROM (");
			 sb.append("SELECT t0.*,rownum as ROW_INDEX FROM ( ");
			 // WHERE and ORDER BY are appended straight after sqlInfo, so it must be a statement
			 // that can take those clauses after it.
			 sb.append(sqlInfo);
			 sb.append(" WHERE ").append(query);
			 sb.append(" ORDER BY ").append(order);
			 sb.append(") t0 WHERE rownum <= ").append(start + pageDataSize);
			 sb.append(") t1 WHERE ROW_INDEX > ").append(start);
			 return sb.toString();
		 }
	}
}

/*
 * Builds SQL Server-style SQL text by string concatenation for paged lists and for a pattern's
 * scripts. Paged queries number rows with ROW_NUMBER in an inner query, and page keeps one range
 * of row numbers in the outer query.
 */
package com.dormetia.pms.platform.form.sql;

import com.dormetia.pms.platform.form.service.cell.ListStyle;
import com.dormetia.pms.platform.form.service.cell.easyui.ListExtend;

/** 表单SQL的默认(SQL Server)写法，各数据库在 sql.&lt;dbtype&gt;.PatternSql 中覆盖 */
public class PatternSql {

	/** 取列表数据，带有分页处理功能(ROW_NUMBER 分页) */
	public String getPageListData(ListStyle style) {
		return page("SELECT " + style.getField() + ",ROW_NUMBER() OVER (ORDER BY " + style.getOrderField() + ") AS ROW_INDEX FROM "
				+ style.getDataUserName() + style.getTableName() + " WHERE " + style.getQuery(), style);
	}

	/** 模板、格样式、区域及自定义按钮用到的全部脚本 */
	public String getPatternScript(String patternId) {
		String s = "SELECT S.SID,S.PACKAGENAME,S.SNAME,S.FILEPATH,S.SCRIPTTYPE,S.SORTBY FROM ";
		String sql = "SELECT DISTINCT * FROM (" + s + "[S].JXD7_PM_SCRIPTPATTERN P,[S].JXD7_PM_SCRIPT S WHERE S.SID=P.SID AND P.PATTERNID='{pId}'"
				+ " union " + s + "[S].JXD7_PM_SCRIPTCELL SC, [S].JXD7_PM_SCRIPT S, (SELECT distinct CELLTYPEID FROM [S].JXD7_PM_PATTERNCELL WHERE PATTERNID='{pId}') P "
				+ "WHERE SC.DEPENDSID=S.SID and SC.CELLTYPE=P.CELLTYPEID"
				+ " union " + s + "[S].JXD7_PM_SCRIPTCELL SC, [S].JXD7_PM_SCRIPT S, (SELECT distinct 51 as CELLTYPEID FROM [S].JXD7_PM_AREAINFO WHERE PATTERNID='{pId}') P "
				+ "WHERE SC.DEPENDSID=S.SID and SC.CELLTYPE=P.CELLTYPEID"
				+ " union " + s + "[S].JXD7_PM_PATTERNCELL P,[S].JXD7_PM_USERCELLTYPEACTION CA,[S].JXD7_PM_ACTION A,[S].JXD7_PM_SCRIPT S "
				+ "WHERE PATTERNID='{pId}' and P.USERCELLTYPEID is not null and S.SID=A.SID and A.ACTIONID=CA.ACTIONID and CA.USERCELLTYPEID=P.USERCELLTYPEID"
				+ ") T ORDER BY SORTBY";
		return sql.replace("{pId}", String.valueOf(patternId).replace("'", "''"));
	}

	/** 取扩展数据列表数据：有 sqlInfo 时以其为数据来源 */
	public String getExtendPageListData(ListExtend style) {
		String sqlInfo = style.getSqlInfo();
		if (sqlInfo == null || sqlInfo.trim().equals("")) {
			return getPageListData(style);
		}
		// query follows sqlInfo after WHERE, so sqlInfo must end where a WHERE clause can follow.
		// The result is every sqlInfo column plus ROW_INDEX.
		return page("SELECT T0.*,ROW_NUMBER() OVER (ORDER BY " + style.getOrderField() + ") AS ROW_INDEX FROM (" + sqlInfo
				+ " WHERE " + style.getQuery() + ") T0", style);
	}

	/**
	 * Page 3 of size 20 gives start 40 and keeps ROW_INDEX 41 to 60; page 1 keeps 1 to the page
	 * size.
	 */
	private String page(String numbered, ListStyle style) {
		int start = (style.getPageIndex() - 1) * style.getPageDataSize();
		return "SELECT * FROM (" + numbered + ") T WHERE ROW_INDEX > " + start + " AND ROW_INDEX <= "
				+ (start + style.getPageDataSize()) + " ORDER BY ROW_INDEX";
	}
}

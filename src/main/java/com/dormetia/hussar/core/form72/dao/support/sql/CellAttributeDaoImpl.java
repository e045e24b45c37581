/*
 * Resolves a display-scheme ID into a FormCellAttributePo by checking three tables in turn on the
 * "defaultds" source: attribute meanings, then link models, then list styles. Each later lookup
 * runs only while no earlier one has produced a result, and the table that matches decides the
 * attribute type.
 */
package com.dormetia.hussar.core.form72.dao.support.sql;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.form72.dao.CellAttributeDao;
import com.dormetia.hussar.core.form72.po.FormCellAttributePo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class CellAttributeDaoImpl implements CellAttributeDao {

	private static Logger daoLogger = Logger.getLogger(CellAttributeDaoImpl.class);

	/**
	 * Returns null when no table holds the ID. The ID is embedded as a quoted literal with single
	 * quotes doubled, and a null ID becomes the text "null".
	 */
	public FormCellAttributePo getFormCellAttributePo(String projectId) throws SQLException {
		FormCellAttributePo projectPo = null;
		// 1、先按元件显示方案ID查询原有属性表数据
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT MEANNAME,MEANTYPE").append(" FROM [S].JXD7_XT_ATTRIMEAN");
		sql.append(" WHERE MEANID='").append(String.valueOf(projectId).replace("'", "''")).append("'");
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if ((rs != null) && rs.next()) {
				projectPo = new FormCellAttributePo();
				projectPo.setProjectId(projectId);
				projectPo.setProjectName(rs.getString("MEANNAME"));
				if ("DateTime".equals(rs.getString("MEANTYPE"))) {
					projectPo.setProjectType(Const.Form.AttributeType.DATETIME);
				}
				else if ("Text".equals(rs.getString("MEANTYPE"))) {
					projectPo.setProjectType(Const.Form.AttributeType.DATACHECK);
				}
				else if ("IDStringPicker".equals(rs.getString("MEANTYPE"))) {
					projectPo.setProjectType(Const.Form.AttributeType.COMBOBOX);
				}
				else {
					// A meaning row with any type other than these three ends the method with null
					// at once, so the link-model and list-style lookups are not tried for this ID.
					return null;
				}
				// 2、释放数据流
				rs.close();
			}
			rs = null;
		}
		catch (SQLException exp) {
			// The error is logged with the SQL text and then rethrown unchanged to the caller.
			daoLogger.error("读取元件显示方案信息失败,错误为:\nsql为：" + sql);
			throw exp;
		}
		// 1、不是原有属性表数据,则按元件显示方案ID查询联动模型
		if (projectPo == null) {
			StringBuffer appSql = new StringBuffer();
			appSql.append("SELECT APPNAME").append(" FROM [S].JXD7_XT_LINKAPP");
			appSql.append(" WHERE APPID='").append(String.valueOf(projectId).replace("'", "''")).append("'");
			try {
				RowSet appRs = DbOper.executeQuery("defaultds", appSql.toString());
				if ((appRs != null) && appRs.next()) {
					projectPo = new FormCellAttributePo();
					projectPo.setProjectId(projectId);
					projectPo.setProjectName(appRs.getString("APPNAME"));
					// Any link-model match is typed as TREE, whatever its contents.
					projectPo.setProjectType(Const.Form.AttributeType.TREE);
					// 2、释放数据流
					appRs.close();
				}
				appRs = null;
			}
			catch (SQLException exp) {
				daoLogger.error("读取元件显示方案信息失败,错误为:\nsql为：" + appSql);
				throw exp;
			}
		}
		// 1、不是联动模型,则按元件显示方案ID查询列表样式
		if (projectPo == null) {
			StringBuffer styleSql = new StringBuffer();
			styleSql.append("SELECT STYLENAME").append(" FROM [S].JXD7_PM_LISTSTYLE");
			styleSql.append(" WHERE STYLEID='").append(String.valueOf(projectId).replace("'", "''")).append("'");
			try {
				RowSet styleRs = DbOper.executeQuery("defaultds", styleSql.toString());
				if ((styleRs != null) && styleRs.next()) {
					projectPo = new FormCellAttributePo();
					projectPo.setProjectId(projectId);
					projectPo.setProjectName(styleRs.getString("STYLENAME"));
					// Last resort: a list-style match is typed as LIST, and with no row here
					// projectPo stays null.
					projectPo.setProjectType(Const.Form.AttributeType.LIST);
					// 2、释放数据流
					styleRs.close();
				}
				styleRs = null;
			}
			catch (SQLException exp) {
				daoLogger.error("读取元件显示方案信息失败,错误为:\nsql为：" + styleSql);
				throw exp;
			}
		}
		return projectPo;
	}
}

/*
 * Generic-SQL theme DAO that builds each statement as text, escapes quoted values with escapeSql
 * and runs them through DbOper. The two theme reads map rows into objects, return null when
 * nothing matches and let SQLException propagate. Each save queues a DELETE of the owner's
 * existing links, then one INSERT per item, and hands the whole list to a single executeNonQuery
 * call, so the stored set is replaced rather than merged. The link reads return plain ID lists; on
 * SQLException the link methods log the message and return null for reads or false for writes.
 */
package com.dormetia.hussar.core.css.dao.support.sql;

import com.dormetia.hussar.core.css.dao.CssDao;
import com.dormetia.hussar.core.css.po.ThemeElementInstancePo;
import com.dormetia.hussar.core.css.po.ThemePo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class CssDaoImpl implements CssDao {
	private static Logger daoLogger = Logger.getLogger(CssDaoImpl.class);

	// 转义单引号，防止拼接到SQL字符串常量中的值造成注入；null保持为null
	protected static String escapeSql(Object value) {
		// For example a'b becomes a''b, and a non-string value is converted with toString first. A
		// null result appended to a StringBuffer becomes the text null inside the quotes.
		return value == null ? null : value.toString().replace("'", "''");
	}

	@Override
	public List<ThemePo> getThemePos() throws SQLException {
		List<ThemePo> themePos = new ArrayList<ThemePo>();
		// Ordered by SHOWORDER so themes come back in display order.
		String sql = "SELECT THEMEID,THEMECODE, THEMENAME FROM [S].JXD7_CSS_THEME ORDER BY SHOWORDER ASC ";
		RowSet rs = DbOper.executeQuery(sql);
		while (rs.next()) {
			ThemePo themePo = new ThemePo();
			themePo.setThemeId(rs.getString("THEMEID"));
			themePo.setThemeCode(rs.getString("THEMECODE"));
			themePo.setThemeName(rs.getString("THEMENAME"));
			themePos.add(themePo);
		}
		if (themePos.size() == 0)
			return null;
		return themePos;
	}

	@Override
	public List<ThemeElementInstancePo> getThemeElementInstancePos(String themeId) throws SQLException {
		List<ThemeElementInstancePo> ThemeElementInstancePos = new ArrayList<ThemeElementInstancePo>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT  I.CSSCODE,I.ELEMENTID,E.ELEMENTCODE ,E.PARENTELEMENT,( SELECT  ELEMENTCODE FROM [S].JXD7_CSS_THEMEELEMENT WHERE ELEMENTID=E.PARENTELEMENT ) AS  PARENTELEMENTCODE FROM [S].JXD7_CSS_THEMEELEMENT_INSTANCE I  ,[S].JXD7_CSS_THEMEELEMENT E ")
				.append(" WHERE    E.ELEMENTID=I.ELEMENTID  AND  I.THEMEID='").append(escapeSql(themeId)).append("' ORDER BY E.PARENTELEMENT, E.SHOWORDER ");
		RowSet rs = DbOper.executeQuery(sql.toString());
		while (rs.next()) {
			ThemeElementInstancePo themeElementInstancePo = new ThemeElementInstancePo();
			themeElementInstancePo.setThemeId(themeId);
			themeElementInstancePo.setElementId(rs.getString("ELEMENTID"));
			themeElementInstancePo.setElementCode(rs.getString("ELEMENTCODE"));
			themeElementInstancePo.setCss(rs.getString("CSSCODE"));
			themeElementInstancePo.setParentElementId(rs.getString("PARENTELEMENT"));
			themeElementInstancePo.setParentElementCode(rs.getString("PARENTELEMENTCODE"));
			ThemeElementInstancePos.add(themeElementInstancePo);
		}
		if (ThemeElementInstancePos.size() == 0)
			return null;
		return ThemeElementInstancePos;
	}

	@Override
	public boolean saveSenceAttrs(String sences, Object[] attrs) {
		ArrayList<String> sqls = new ArrayList<String>(20);
		StringBuffer deleteSql = new StringBuffer();
		// The delete runs first so that the saved attributes replace the scene's old ones; an
		// empty attrs array just clears them.
		deleteSql.append("DELETE FROM [S].JXD7_CSS_SCENES_CSSATTR_LINK WHERE SCENESID='").append(escapeSql(sences)).append("'");
		sqls.add(deleteSql.toString());
		// Each element must be a String. Any other type throws ClassCastException, which is not
		// caught here.
		for (Object attr : attrs) {
			StringBuffer insertSql = new StringBuffer();
			insertSql.append(" INSERT INTO [S].JXD7_CSS_SCENES_CSSATTR_LINK (SCENESID, CSSATTRID) VALUES('").append(escapeSql(sences)).append("','").append(escapeSql((String) attr)).append("')");
			sqls.add(insertSql.toString());
		}
		try {
			// All statements go to the defaultds source in one call. On failure only the exception
			// message is logged and the method returns false.
			DbOper.executeNonQuery("defaultds", sqls);
		} catch (SQLException e) {
			daoLogger.error(e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public List getAttrs(String senceId) {
		List attrs = new ArrayList();
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT CSSATTRID FROM  [S].JXD7_CSS_SCENES_CSSATTR_LINK WHERE SCENESID='").append(escapeSql(senceId)).append("'");
		try {
			// Unlike the theme reads, this names the defaultds source explicitly.
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			while (rs.next()) {
				attrs.add(rs.getString("CSSATTRID"));
			}
		} catch (SQLException e) {
			daoLogger.error(e.getMessage());
			// Null marks a failed query, while an empty list means the scene has no links.
			return null;
		}
		return attrs;
	}

	@Override
	public boolean saveCellStatus(String cellTypeId, Object[] status) {
		ArrayList<String> sqls = new ArrayList<String>(20);
		StringBuffer deleteSql = new StringBuffer();
		deleteSql.append("DELETE FROM [S].JXD7_CSS_CELLTYPE_STATUS_LINK WHERE CELLTYPEID='").append(escapeSql(cellTypeId)).append("'");
		sqls.add(deleteSql.toString());
		for (Object item : status) {
			StringBuffer insertSql = new StringBuffer();
			insertSql.append(" INSERT INTO [S].JXD7_CSS_CELLTYPE_STATUS_LINK (CELLTYPEID, STATUSID) VALUES('").append(escapeSql(cellTypeId)).append("','").append(escapeSql((String) item)).append("')");
			sqls.add(insertSql.toString());
		}
		try {
			DbOper.executeNonQuery("defaultds", sqls);
		} catch (SQLException e) {
			daoLogger.error(e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public List getStatus(String cellTypeId) {
		List status = new ArrayList();
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT STATUSID FROM  [S].JXD7_CSS_CELLTYPE_STATUS_LINK WHERE CELLTYPEID='").append(escapeSql(cellTypeId)).append("'");
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			while (rs.next()) {
				status.add(rs.getString("STATUSID"));
			}
		} catch (SQLException e) {
			daoLogger.error(e.getMessage());
			return null;
		}
		return status;
	}

	@Override
	public boolean saveSenceStatus(String sceneId, Object[] statusId, Object[] statusName) {
		ArrayList<String> sqls = new ArrayList<String>(20);
		StringBuffer deleteSql = new StringBuffer();
		deleteSql.append("DELETE FROM [S].JXD7_CSS_SCENES_STATUS_LINK WHERE SCENESID='").append(escapeSql(sceneId)).append("'");
		sqls.add(deleteSql.toString());
		// statusName is read at the same index as statusId, so it must be at least as long or the
		// loop throws ArrayIndexOutOfBoundsException. PKID is the scene id followed by the status
		// id, so scene S1 with status ON gives S1ON.
		for (int i = 0; i < statusId.length; i++) {
			StringBuffer insertSql = new StringBuffer();
			insertSql.append(" INSERT INTO [S].JXD7_CSS_SCENES_STATUS_LINK (PKID, SCENESID,STATUSID,STATUSNAME) VALUES('").append(escapeSql(sceneId)).append(escapeSql(statusId[i])).append("','").append(escapeSql(sceneId)).append(
					"','").append(escapeSql(statusId[i])).append("','").append(escapeSql(statusName[i])).append("')");
			sqls.add(insertSql.toString());
		}
		try {
			DbOper.executeNonQuery("defaultds", sqls);
		} catch (SQLException e) {
			daoLogger.error(e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public List getSenceStatus(String sceneId) {
		List status = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// Only the status ids are returned; the stored STATUSNAME is not read.
		sql.append(" SELECT STATUSID FROM  [S].JXD7_CSS_SCENES_STATUS_LINK WHERE SCENESID='").append(escapeSql(sceneId)).append("'");
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			while (rs.next()) {
				status.add(rs.getString("STATUSID"));
			}
		} catch (SQLException e) {
			daoLogger.error(e.getMessage());
			return null;
		}
		return status;
	}
}

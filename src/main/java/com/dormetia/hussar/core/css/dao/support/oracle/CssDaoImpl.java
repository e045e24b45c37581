/*
 * Oracle flavour of the theme DAO: it inherits every method from the generic implementation and
 * overrides only the element-instance query, which names tables without the [S] prefix and sorts
 * parent ids descending.
 */
package com.dormetia.hussar.core.css.dao.support.oracle;

import com.dormetia.hussar.core.css.po.ThemeElementInstancePo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class CssDaoImpl extends com.dormetia.hussar.core.css.dao.support.sql.CssDaoImpl {
	private static Logger daoLogger = Logger.getLogger(CssDaoImpl.class);
	@Override
	public List<ThemeElementInstancePo> getThemeElementInstancePos(String themeId) throws SQLException {
		List<ThemeElementInstancePo> ThemeElementInstancePos = new ArrayList<ThemeElementInstancePo>();
		StringBuffer sql = new StringBuffer();
		// Oracle sorts nulls first in descending order, so rows without a parent element come
		// ahead of their children, which is the order the ThemeBo constructor needs to attach
		// them.
		sql.append("SELECT  I.CSSCODE,I.ELEMENTID,E.ELEMENTCODE ,E.PARENTELEMENT,( SELECT  ELEMENTCODE FROM JXD7_CSS_THEMEELEMENT WHERE ELEMENTID=E.PARENTELEMENT ) AS  PARENTELEMENTCODE FROM JXD7_CSS_THEMEELEMENT_INSTANCE I  ,JXD7_CSS_THEMEELEMENT E ")
				.append(" WHERE    E.ELEMENTID=I.ELEMENTID  AND  I.THEMEID='").append(escapeSql(themeId)).append("' ORDER BY E.PARENTELEMENT DESC, E.SHOWORDER ");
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
		// No rows gives null rather than an empty list; the ThemeBo constructor handles both
		// alike.
		if (ThemeElementInstancePos.size() == 0)
			return null;
		return ThemeElementInstancePos;
	}
	
}

/*
 * Lists the direct children of a menu from the menu table in display order, returning each child
 * as a one-entry map keyed by lowercase "menuid".
 */
package com.dormetia.pms.platform.organize.dao;

import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * 菜单表（JXD7_XT_MENU）的数据库操作。
 */
public class MenuDao {
	private static Logger log = Logger.getLogger(MenuDao.class);

	/**
	 * 取给定菜单的下级菜单，每项为以"menuid"为键的Map，按排序号排列。
	 */
	public List getChildMenu(String menuId) {
		List list = new ArrayList();
		String sql = "SELECT MENUID FROM [S].JXD7_XT_MENU WHERE PREMENUID=? ORDER BY SHOWORDER";
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql, new String[] { menuId });
			while (rs.next()) {
				Map map = new HashMap();
				map.put("menuid", rs.getString("MENUID"));
				list.add(map);
			}
		} catch (SQLException e) {
			log.error("获取下级菜单失败:" + e.getMessage());
			// A database error is logged and then rethrown unchecked, so callers see the failure
			// rather than an empty list.
			throw new RuntimeException("获取下级菜单失败:" + e.getMessage(), e);
		}
		return list;
	}
}

/*
 * Looks up the welcome page's PATTERNID in JXD7_M_WELCOMEPAGE for a comma-separated list of role
 * IDs, a resolution and a device. getWelComePage joins several parts into a WHERE clause: the role
 * tests ORed inside parentheses, the resolutionFilter match, MODEL='0' and the optional
 * getDeviceFilter clause. It then reads the first row. If no row comes back, it runs the same
 * query again with the resolution test replaced by a test for an empty or null RESOLUTIONIDS. The
 * two filter methods are public so the MySQL subclass can replace the '+' string joins with
 * CONCAT.
 */
package com.dormetia.hussar.mobile.form.dao.support.sql;

import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.form.dao.WelComePageDao;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class WelComePageDaoImpl implements WelComePageDao {

	private static Logger daoLogger = Logger
			.getLogger(WelComePageDaoImpl.class);

	/**
	 * 获取首页页面id
	 */
	@Override
	public String getWelComePage(String roleIds, String resolution,
			String device) throws SQLException {
		
		String patterId = "";
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT A.PATTERNID FROM [S].JXD7_M_WELCOMEPAGE A");
		sql.append(" WHERE");
		// 1)--p1 角色的筛选
		if (!roleIds.equals("")) {
			// An empty roleIds skips the whole role block, so WHERE is followed directly by the
			// resolution test.
			String[] roleId = roleIds.split(",");
			sql.append(" (");
			for (int i = 0; i < roleId.length; i++) {
				// The first role gets no OR. For example, "r1,r2" gives " (" + roleFilter(r1) +
				// "OR " + roleFilter(r2) + ") ". Each roleFilter result ends with a space, so the
				// OR does not run into it.
				if (i == 0)
					sql.append(roleFilter(roleId[i]));
				else
					sql.append("OR ").append(roleFilter(roleId[i]));
			}
			sql.append(") ");
			// This AND joins the role group to the resolution test that follows.
			sql.append(" AND ");
		}
		// 2)--p2 分辩率筛选
		sql.append(this.resolutionFilter(resolution)).append(
				"   AND MODEL='0' ");
		// 3)--p3 设备筛选
		sql.append(this.getDeviceFilter(device));

		// 执行sql
		RowSet rs;
		try {
			rs = DbOper.executeQuery("defaultds", sql.toString());
			// 当有数据时
			if (rs != null && rs.next()) {
				// Only the first returned row is used.
				patterId = rs.getString("PATTERNID");

				rs.close();
			} else { // 当无数据时，改查未限定分辩率的首页

				// Fallback query: the same role and device rules, but it matches only pages with
				// no resolution set.
				StringBuffer sql2 = new StringBuffer();
				sql2.append("SELECT A.PATTERNID FROM [S].JXD7_M_WELCOMEPAGE A");
				sql2.append(" WHERE");
				// 1)--p1 角色的筛选
				if (!roleIds.equals("")) {
					String[] roleId = roleIds.split(",");
					sql2.append(" (");
					for (int i = 0; i < roleId.length; i++) {
						if (i == 0)
							sql2.append(roleFilter(roleId[i]));
						else
							sql2.append("OR ").append(roleFilter(roleId[i]));
					}
					sql2.append(") AND ");
				}
				// 2)--p2 分辩率筛选
				sql2.append(" (A.RESOLUTIONIDS IS NULL OR A.RESOLUTIONIDS='') ")
				.append(
						"  AND MODEL='0' ");
				// 3)--p3 设备筛选
				sql2.append(this.getDeviceFilter(device));

				RowSet rs2 = DbOper.executeQuery("defaultds", sql2.toString());
				if (rs2 != null && rs2.next()) {
					patterId = rs2.getString("PATTERNID");

					rs2.close();
				}
				rs2 = null;
			}

		} catch (SQLException exp) {
			// The text of the first query is logged and the SQLException is rethrown to the
			// caller.
			daoLogger.error("读取首页信息,错误为:\nsql为：" + sql);
			throw exp;
		}
		rs = null;
		// Returns "" when neither query finds a row.
		return patterId;
	}

	/**
	 * p2 设备过滤器的创建
	 * 
	 * @param device
	 */
	
	public String getDeviceFilter(String device) {

		StringBuffer sb = new StringBuffer();
		// An empty device adds no condition. Otherwise the lowercased device text must contain the
		// row's SBLX value. For example, "android phone" matches SBLX "android".
		if (!HussarString.isEmpty(device)) {
			sb.append(" AND '");
			sb.append(escapeLiteral(device.toLowerCase()));
			sb.append("' LIKE '%'+SBLX+'%' ");
		}

		return sb.toString();
	}

	/**
	 * p2 分辩率过滤器的创建
	 * 
	 * @param resolution
	 */
	
	public String resolutionFilter(String resolution) {
		// RESOLUTIONIDS must contain, as a substring, the RESOLUTIONID that the subquery finds for
		// the given resolution text.
		return new StringBuilder(" A.RESOLUTIONIDS LIKE '%'+").append(
				"(SELECT  B.RESOLUTIONID  FROM JXD7_M_RESOLUTION B WHERE B.RESOLUTION='")
				.append(escapeLiteral(resolution)).append("')+'%' ").toString();
	}

	/**
	 * p1 角色过滤器：ROLEIDS以逗号分隔，须与其中一项完全相同
	 */
	private static String roleFilter(String roleId) {
		// The four tests cover the role being the whole list, the first item, the last item or a
		// middle item. So role 1 matches "1", "1,5", "5,1" and "5,1,7", but not "15".
		String r = escapeLiteral(roleId);
		return "(A.ROLEIDS='" + r + "' OR A.ROLEIDS LIKE '" + r + ",%' OR A.ROLEIDS LIKE '%," + r
				+ "' OR A.ROLEIDS LIKE '%," + r + ",%') ";
	}

	private static String escapeLiteral(String value) {
		// Doubling single quotes keeps the value inside its quoted literal: O'x becomes O''x. A
		// null value stays null.
		return value == null ? null : value.replace("'", "''");
	}
}

/*
 * Builds a row-limit SQL condition for a user from permission items. It finds each requested item
 * granted to the user directly, through a role or through a department, and ORs together their
 * non-blank ROWLIMITSQL texts. Item IDs and the user ID are bound as query parameters, not written
 * into the SQL.
 */
package com.dormetia.pms.platform.Limit.service;

import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.organize.User;

import java.sql.SQLException;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * 数据行权限。
 */
public class Limit {
	private static Logger log = Logger.getLogger(Limit.class);

	/**
	 * 给定权限项（JXD7_QX_PERMITITEM.ITEMID）中授予用户（直接、通过角色或部门）的行限制条件，以or连接；
	 * 未授予任何限制时为"1=2"。userId为null时取当前用户。
	 */
	public static String getLimitSql(String[] limitIds, String userId) {
		// No item IDs gives "", meaning no extra condition. This differs from "1=2", which is
		// returned when items are given but none of them grants a limit.
		if (limitIds == null || limitIds.length == 0) return "";
		if (userId == null) {
			User user = User.getCurrentUser();
			userId = user == null ? "" : user.getId();
		}
		StringBuilder sql = new StringBuilder("SELECT DISTINCT PI.ITEMID,PI.ROWLIMITSQL FROM [S].JXD7_QX_PERMITITEM PI,[S].JXD7_QX_GROUPITEM GI,[S].JXD7_QX_USERGROUP UG");
		sql.append(" WHERE PI.ITEMID=GI.ITEMID AND GI.GROUPID=UG.GROUPID AND PI.ITEMID IN (?");
		// One placeholder per item, so three IDs give IN (?,?,?).
		for (int i = 1; i < limitIds.length; i++) sql.append(",?");
		sql.append(") AND ((UG.USERTYPE=0 AND UG.USERID=?)");
		sql.append(" OR (UG.USERTYPE=1 AND EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.ROLEID=UG.USERID AND UR.USERID=?))");
		sql.append(" OR (UG.USERTYPE=2 AND EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.DEPTID=UG.USERID AND U.USERID=?))) ORDER BY PI.ITEMID");
		Object[] params = new Object[limitIds.length + 3];
		System.arraycopy(limitIds, 0, params, 0, limitIds.length);
		// The three trailing parameters fill the direct-user, role and department checks, in that
		// order.
		params[limitIds.length] = params[limitIds.length + 1] = params[limitIds.length + 2] = userId;
		StringBuilder limit = new StringBuilder();
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString(), params);
			while (rs.next()) {
				String rowLimit = rs.getString("ROWLIMITSQL");
				// Blank limits are skipped. For example, items granting 'DEPT=1' and a blank limit
				// give (DEPT=1).
				if (rowLimit == null || rowLimit.trim().length() == 0) continue;
				if (limit.length() > 0) limit.append(" OR ");
				limit.append("(").append(rowLimit).append(")");
			}
		} catch (SQLException e) {
			// If the query fails before any limit is read, the failure is logged and the result
			// falls back to "1=2".
			log.error("获取行权限失败:" + e.getMessage());
		}
		return limit.length() == 0 ? "1=2" : limit.toString();
	}
}

/*
 * Runs generic maintenance SQL for the organisation, user, role and menu tables through DbOper.
 * The first group of methods splices caller-supplied table, column and condition text into
 * statements, and where() adds an optional WHERE clause. The other methods work on fixed tables.
 * getOrganise is the basis for walking up the organisation hierarchy to a department's owning
 * company, and both the role uniqueness check and the user company backfill reuse that walk. Most
 * failures are logged and turned into empty strings or false, but the two uniqueness checks
 * rethrow them as RuntimeException.
 */
package com.dormetia.pms.platform.organize.dao;

import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.sql.Timestamp;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * 组织机构通用维护的数据库操作。
 */
public class MaintainDao {
	private static Logger log = Logger.getLogger(MaintainDao.class);

	/** ORGANISETYPE为此值的是机构（单位），其它为部门 */
	public static final String COMP_TYPE = "1";

	/** 重置后的默认密码 */
	public static final String DEFAULT_PASSWORD = "111111";

	private static String where(String cond) {
		// A null or whitespace-only cond produces no WHERE at all, so the statement covers every
		// row of the table.
		return cond == null || cond.trim().length() == 0 ? "" : " WHERE " + cond;
	}

	/**
	 * Returns column 1 of the first row; no row, a NULL value or a failed query all give an empty
	 * string. dataUserName is concatenated straight onto the table name, so any separator between
	 * them has to be part of dataUserName.
	 */
	public String getVal(String ds, String dataUserName, String col, String tbl, String cond) {
		String sql = "SELECT " + col + " FROM " + dataUserName + tbl + where(cond);
		try {
			RowSet rs = DbOper.executeQuery(ds, sql);
			if (rs.next() && rs.getString(1) != null) return rs.getString(1);
		} catch (SQLException e) {
			log.error("取值失败:" + e.getMessage() + "\nsql为：" + sql);
		}
		return "";
	}

	public int setVal(String ds, String dataUserName, String col, String val, String tbl, String cond) throws SQLException {
		// Only the value is bound as a parameter; the column, table and condition are concatenated
		// text. The result is the updated row count.
		return DbOper.executeNonQuery(ds, "UPDATE " + dataUserName + tbl + " SET " + col + "=?" + where(cond), new Object[] { val });
	}

	public int insVal(String ds, String dataUserName, String tbl, String cols, String vals) throws SQLException {
		// cols and vals are inserted verbatim, so vals must already be SQL literals or expressions
		// in the same order as cols.
		return DbOper.executeNonQuery(ds, "INSERT INTO " + dataUserName + tbl + " (" + cols + ") VALUES (" + vals + ")");
	}

	public int delVal(String ds, String dataUserName, String tbl, String cond) throws SQLException {
		return DbOper.executeNonQuery(ds, "DELETE FROM " + dataUserName + tbl + where(cond));
	}

	public int insSelVal(String ds, String dataUserName, String toTbl, String vals, String fromTbl, String cond) throws SQLException {
		// Both tables take the same dataUserName prefix, and vals is the select list whose columns
		// are copied into toTbl.
		return DbOper.executeNonQuery(ds, "INSERT INTO " + dataUserName + toTbl + " SELECT " + vals + " FROM " + dataUserName + fromTbl + where(cond));
	}

	/** 机构的{ORGANISETYPE, PREORGANISEID}，不存在时为null */
	private String[] getOrganise(String organiseId) throws SQLException {
		RowSet rs = DbOper.executeQuery("defaultds", "SELECT ORGANISETYPE,PREORGANISEID FROM [S].JXD7_XT_ORGANISE WHERE ORGANISEID=?", new String[] { organiseId });
		// A null result means the ID is unknown, and callers treat that as the end of an upward
		// walk.
		return rs.next() ? new String[] { rs.getString(1), rs.getString(2) } : null;
	}

	public String getCompId(String deptId) {
		try {
			String id = deptId;
			// Walks up PREORGANISEID until it finds a row of the company type. Example: department
			// D2 sits under D1, which sits under company C1 of type 1; the walk returns C1 after
			// three lookups. Running off the top, or reaching a missing row, gives an empty
			// string.
			for (String[] org; id != null && (org = getOrganise(id)) != null; id = org[1]) {
				if (COMP_TYPE.equals(org[0])) return id;
			}
		} catch (SQLException e) {
			log.error("获取所属机构失败:" + e.getMessage());
		}
		return "";
	}

	public String getPreDeptId(String deptId) {
		try {
			String[] org = getOrganise(deptId);
			// The parent is returned only when the given ID is a department; a company, an unknown
			// ID or a missing parent gives an empty string.
			if (org != null && !COMP_TYPE.equals(org[0]) && org[1] != null) return org[1];
		} catch (SQLException e) {
			log.error("获取上级部门失败:" + e.getMessage());
		}
		return "";
	}

	public boolean resetUserPassword(String[] userIds) {
		try {
			// Each user is updated in its own statement with the current time as PASSWORDEXPIRES;
			// the first SQL error stops the loop and returns false.
			for (String userId : userIds) {
				DbOper.executeNonQuery("defaultds", "UPDATE [S].JXD7_XT_USER SET PASSWD=?, PASSWORDEXPIRES=? WHERE USERID=?",
						new Object[] { DEFAULT_PASSWORD, new Timestamp(System.currentTimeMillis()), userId });
			}
			return true;
		} catch (SQLException e) {
			log.error("重置密码失败:" + e.getMessage());
			return false;
		}
	}

	public boolean checkUserCode(String userCode, String userId) {
		try {
			// Compares account codes case-insensitively against every other user, with a null
			// userId bound as an empty string; true means the code is already used.
			return DbOper.executeQuery("defaultds", "SELECT 1 FROM [S].JXD7_XT_USER WHERE LOWER(USERCODE)=? AND USERID<>?",
					new String[] { userCode.toLowerCase(), userId == null ? "" : userId }).next();
		} catch (SQLException e) {
			log.error("检查用户帐号失败:" + e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public boolean checkRoleUnique(String roleName, String deptId) {
		// Uniqueness is per company: true means some role with this name belongs, through its
		// organisation, to the same company as deptId. Each role with a matching name costs one
		// hierarchy walk.
		String compId = getCompId(deptId);
		try {
			RowSet rs = DbOper.executeQuery("defaultds", "SELECT ORGANISEID FROM [S].JXD7_XT_ROLE WHERE SHEETNAME=?", new String[] { roleName });
			while (rs.next()) {
				if (compId.equals(getCompId(rs.getString(1)))) return true;
			}
		} catch (SQLException e) {
			log.error("检查角色名称失败:" + e.getMessage());
			throw new RuntimeException(e);
		}
		return false;
	}

	public boolean updateUserCompId() {
		try {
			// Backfills COMPID for users whose value is NULL or blank by resolving their
			// department's company; a department with no company above it stores an empty string.
			RowSet rs = DbOper.executeQuery("defaultds", "SELECT USERID,DEPTID FROM [S].JXD7_XT_USER WHERE COMPID IS NULL OR COMPID=''", new String[0]);
			while (rs.next()) {
				DbOper.executeNonQuery("defaultds", "UPDATE [S].JXD7_XT_USER SET COMPID=? WHERE USERID=?",
						new Object[] { getCompId(rs.getString("DEPTID")), rs.getString("USERID") });
			}
			return true;
		} catch (SQLException e) {
			log.error("更新用户单位失败:" + e.getMessage());
			return false;
		}
	}

	/**
	 * 有待办信息（JXD7_XT_WAITDO）的用户名称，以逗号分隔。
	 */
	public String getHasWorkUser(String[] userIds) {
		StringBuilder names = new StringBuilder();
		// Null or empty input returns an empty string before any SQL is built.
		if (userIds == null || userIds.length == 0) return "";
		StringBuilder sql = new StringBuilder("SELECT U.USERNAME FROM [S].JXD7_XT_USER U WHERE U.USERID IN (?");
		for (int i = 1; i < userIds.length; i++) sql.append(",?");
		// Names come back in user display order and are comma-joined, so two matching users give
		// "A,B".
		sql.append(") AND EXISTS (SELECT 1 FROM [S].JXD7_XT_WAITDO W WHERE W.USERID=U.USERID) ORDER BY U.SHOWORDER");
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString(), userIds);
			while (rs.next()) {
				if (names.length() > 0) names.append(",");
				names.append(rs.getString(1));
			}
		} catch (SQLException e) {
			// On failure the error is logged and the names gathered so far are returned.
			log.error("获取有待办用户失败:" + e.getMessage());
		}
		return names.toString();
	}

	/**
	 * 将给定机构下的记录按orderName的顺序重新编号到序号列。
	 */
	public boolean orderByName(String tableName, String columnName, String orderName, String organiseId) {
		String table = tableName.toUpperCase();
		// The parent column follows the table name's suffix: ...ORGANISE uses PREORGANISEID,
		// ...USER uses DEPTID, and any other table uses ORGANISEID.
		String parent = table.endsWith("ORGANISE") ? "PREORGANISEID" : table.endsWith("USER") ? "DEPTID" : "ORGANISEID";
		// Each row's number is the count of siblings whose orderName is less than or equal to its
		// own, which gives 1..n in name order. Equal names share the higher rank, so names A, B, B
		// become 1, 3, 3.
		String sql = "UPDATE [S]." + tableName + " SET " + columnName + "=(SELECT COUNT(1) FROM [S]." + tableName + " T2 WHERE T2." + parent + "="
				+ tableName + "." + parent + " AND T2." + orderName + "<=" + tableName + "." + orderName + ") WHERE " + parent + "=?";
		try {
			DbOper.executeNonQuery("defaultds", sql, new Object[] { organiseId });
			return true;
		} catch (SQLException e) {
			log.error("排序失败:" + e.getMessage() + "\nsql为：" + sql);
			return false;
		}
	}

	public int isSetMenuInfoByCopy(String newMenuId, String fromMenuId, String toParentMenuId) {
		// Copies a single menu row under a new ID and parent, keeping its name, URL and order.
		// Returns the inserted row count, which is 0 when the source menu is absent or the insert
		// fails.
		String sql = "INSERT INTO [S].JXD7_XT_MENU (MENUID,MENUNAME,MENUURL,PREMENUID,SHOWORDER)"
				+ " SELECT ?,MENUNAME,MENUURL,?,SHOWORDER FROM [S].JXD7_XT_MENU WHERE MENUID=?";
		try {
			return DbOper.executeNonQuery("defaultds", sql, new Object[] { newMenuId, toParentMenuId, fromMenuId });
		} catch (SQLException e) {
			log.error("复制菜单失败:" + e.getMessage());
			return 0;
		}
	}
}

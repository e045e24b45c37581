/*
 * Reads organisation rows through DbOper on the data source chosen at construction and turns each
 * row into an OrganBean. Every lookup starts from one shared SELECT, adds its own WHERE text, and
 * passes it to query, which copies ID, name, code and order from each row into a list. isMember
 * works differently: it checks the user table's department and company columns for the given
 * organisation, and it logs database errors and swallows them.
 */
package com.dormetia.pms.platform.organ.dao;

import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.organ.bean.OrganBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * 机构表（JXD7_XT_ORGANISE）的数据库操作。
 */
public class OrganDao {
	private static Logger log = Logger.getLogger(OrganDao.class);
	private static final String SELECT = "SELECT O.ORGANISEID,O.ORGANISENAME,O.ORGANISECODE,O.SHOWORDER FROM [S].JXD7_XT_ORGANISE O";

	private String dataSourceName;

	/**
	 * Private, so instances come only from createInstance; every query in this class runs against
	 * the data source name stored here.
	 */
	private OrganDao(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public static OrganDao createInstance(String dataSourceName) {
		return new OrganDao(dataSourceName);
	}

	/**
	 * 取给定ID的机构信息，不存在时返回null。
	 */
	public OrganBean getOrganInfo(String organId) throws SQLException {
		List list = query(SELECT + " WHERE O.ORGANISEID=?", new String[] { organId });
		// Only the first row is used, and an empty result gives null rather than an exception.
		return list.isEmpty() ? null : (OrganBean) list.get(0);
	}

	public List getOrganInfos(List organIds) throws SQLException {
		return getOrganInfos(organIds, null, null);
	}

	/**
	 * 取ID列表中的机构，可附加表及其条件，按排序号排列。
	 */
	public List getOrganInfos(List organIds, String attachTable, String attachLimit) throws SQLException {
		// A null or empty ID list returns a new empty list without touching the database, so an
		// empty IN () is never built.
		if (organIds == null || organIds.isEmpty()) return new ArrayList();
		StringBuilder sql = new StringBuilder(SELECT);
		// attachTable is appended verbatim after the organisation table as an extra FROM entry,
		// and attachLimit is ANDed in parentheses; both are SQL text, not bound values.
		if (attachTable != null && attachTable.length() > 0) sql.append(",").append(attachTable);
		sql.append(" WHERE O.ORGANISEID IN (?");
		// One placeholder per ID, so three IDs give IN (?,?,?), and organIds.toArray() supplies
		// the bound values in list order.
		for (int i = 1; i < organIds.size(); i++) sql.append(",?");
		sql.append(")");
		if (attachLimit != null && attachLimit.length() > 0) sql.append(" AND (").append(attachLimit).append(")");
		sql.append(" ORDER BY O.SHOWORDER");
		return query(sql.toString(), organIds.toArray());
	}

	/**
	 * 用户所在部门或单位为给定机构时为其成员。
	 */
	public boolean isMember(String organId, String userId) {
		String sql = "SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID=? AND (U.DEPTID=? OR U.COMPID=?)";
		try {
			// Any returned row means membership; the organisation ID is bound twice, once against
			// DEPTID and once against COMPID.
			return DbOper.executeQuery(dataSourceName, sql, new String[] { userId, organId, organId }).next();
		} catch (SQLException e) {
			log.error("判断机构成员失败:" + e.getMessage());
			// A database error is logged and reported as not a member.
			return false;
		}
	}

	private List query(String sql, Object[] params) throws SQLException {
		List list = new ArrayList();
		RowSet rs = DbOper.executeQuery(dataSourceName, sql, params);
		while (rs.next()) {
			OrganBean bean = new OrganBean();
			bean.setOrganId(rs.getString("ORGANISEID"));
			bean.setOrganName(rs.getString("ORGANISENAME"));
			bean.setOrganCode(rs.getString("ORGANISECODE"));
			bean.setShowOrder(rs.getInt("SHOWORDER"));
			list.add(bean);
		}
		return list;
	}
}

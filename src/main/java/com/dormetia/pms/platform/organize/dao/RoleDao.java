/*
 * Reads roles from the role table on the default data source, and query maps each row's ID, name,
 * organisation and display order into a RoleBean. The single and list lookups mirror the shape of
 * OrganDao's. Membership is answered instead by the hussar permission RoleDao obtained from its
 * Factory.
 */
package com.dormetia.pms.platform.organize.dao;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.organize.model.RoleBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * 角色表（JXD7_XT_ROLE）的数据库操作；成员判断交给hussar的RoleDao。
 */
public class RoleDao {
	private static Logger log = Logger.getLogger(RoleDao.class);
	private static final String SELECT = "SELECT R.SHEETID,R.SHEETNAME,R.ORGANISEID,R.SHOWORDER FROM [S].JXD7_XT_ROLE R";

	/**
	 * 取给定ID的角色信息，不存在时返回null。
	 */
	public RoleBean getRole(String roleId) throws SQLException {
		List list = query(SELECT + " WHERE R.SHEETID=?", new String[] { roleId });
		// Only the first row is used, and no match gives null.
		return list.isEmpty() ? null : (RoleBean) list.get(0);
	}

	/**
	 * 取ID列表中的角色，可附加表及其条件，按排序号排列。
	 */
	public List getRoles(List roleIds, String attachTable, String attachLimit) throws SQLException {
		// A null or empty list returns a new empty list. Otherwise one placeholder per role ID is
		// bound from roleIds.toArray() in list order, and attachTable and attachLimit are spliced
		// in as SQL text.
		if (roleIds == null || roleIds.isEmpty()) return new ArrayList();
		StringBuilder sql = new StringBuilder(SELECT);
		if (attachTable != null && attachTable.length() > 0) sql.append(",").append(attachTable);
		sql.append(" WHERE R.SHEETID IN (?");
		for (int i = 1; i < roleIds.size(); i++) sql.append(",?");
		sql.append(")");
		if (attachLimit != null && attachLimit.length() > 0) sql.append(" AND (").append(attachLimit).append(")");
		sql.append(" ORDER BY R.SHOWORDER");
		return query(sql.toString(), roleIds.toArray());
	}

	public boolean isMember(String roleId, String userId) {
		try {
			return Factory.getDao(com.dormetia.hussar.core.permit72.dao.RoleDao.class).isMember(roleId, userId);
		} catch (Exception e) {
			log.error("判断角色成员失败:" + e.getMessage());
			// Any exception, including a failure to obtain the hussar DAO, is logged and read as
			// not a member.
			return false;
		}
	}

	private List query(String sql, Object[] params) throws SQLException {
		List list = new ArrayList();
		RowSet rs = DbOper.executeQuery("defaultds", sql, params);
		while (rs.next()) {
			RoleBean bean = new RoleBean();
			bean.setId(rs.getString("SHEETID"));
			bean.setName(rs.getString("SHEETNAME"));
			bean.setOrganiseId(rs.getString("ORGANISEID"));
			bean.setShowOrder(rs.getInt("SHOWORDER"));
			list.add(bean);
		}
		return list;
	}
}

/*
 * Reads roles and user-role links from the default data source using parameterised SQL. getRole
 * and getRoles fill only the id and name of each RolePo, even though more columns are selected.
 * isMember reports membership from the user-role table and returns false when the query fails.
 */
package com.dormetia.hussar.core.permit72.dao.support.sql;

import com.dormetia.hussar.core.permit72.dao.RoleDao;
import com.dormetia.hussar.core.permit72.po.RolePo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public  class RoleDaoImpl implements RoleDao {
	
	private static Logger daoLogger;
	
	private RoleDaoImpl(){
		daoLogger = Logger.getLogger(RoleDaoImpl.class);
	}


	@Override
	public RolePo getRole(String roleId) throws Exception {
		// When no row matches, the caller gets an empty RolePo whose fields are all null, not null
		// itself.
		String sql = "SELECT R.SHEETID,R.SHEETNAME,R.ORGANISEID,R.SHOWORDER "+
					 "FROM [S].JXD7_XT_ROLE R WHERE R.SHEETID=?";
		RolePo po = new RolePo();
		try {
			RowSet rs = DbOper.executeQuery("defaultds",sql,new String[]{roleId});
			if(rs.next()) {
				po.setId(rs.getString("SHEETID"));
				po.setName(rs.getString("SHEETNAME"));
			}
		} catch (SQLException exp) {
			daoLogger.error("获取角色失败,错误为:"+exp.getMessage()
					+"\nsql为："+sql);
			throw exp;
		}
		return po;
	}
	
	@Override
	public ArrayList<RolePo> getRoles(String[] roleIds) throws Exception {
		ArrayList<RolePo> roles = new ArrayList<RolePo>(
				roleIds.length);
		String sql = null;
		try {
			// An empty array returns the empty list without running a query.
			if (roleIds.length == 0) {
				return roles;
			}
			StringBuffer buffer = new StringBuffer(512);
			buffer.append("SELECT R.SHEETID,R.SHEETNAME,R.ORGANISEID,R.SHOWORDER "
					+ "FROM [S].JXD7_XT_ROLE R WHERE ");
			// One placeholder is added for each id, so three ids give "IN (?,?,?)" and line up
			// with roleIds when they are passed as the parameters.
			buffer.append("R.SHEETID IN (?");
			for (int i = 1; i < roleIds.length; i++) {
				buffer.append(",?");
			}
			buffer.append(")");
            sql = buffer.toString();
			
			RowSet rs = DbOper.executeQuery("defaultds", sql, roleIds);
			while (rs.next()) {
				RolePo po = new RolePo();
				po.setId(rs.getString("SHEETID"));
				po.setName(rs.getString("SHEETNAME"));
				roles.add(po);
			}
			return roles;
		} catch (SQLException exp) {
			daoLogger.error("获取角色失败,错误为:"+exp.getMessage()
					+"\nsql为："+sql);
			throw exp;
		}

	}

	@Override
	public boolean isMember(String roleId, String userId) {
		boolean success = false;
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT 1 FROM [S].JXD7_XT_USERROLE R WHERE R.USERID=? AND R.ROLEID=?");
		try{
			// The parameters are given in the order userId, roleId to match the order of the
			// placeholders in the SQL.
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString(), 
					new String[]{userId,roleId});
			// membership requires at least one matching row
			success = rs != null && rs.next();
		}catch(SQLException e){
			e.printStackTrace();
		}
		return success;
	}
	
}

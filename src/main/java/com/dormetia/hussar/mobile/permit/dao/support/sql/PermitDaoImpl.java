/*
 * Reads and inserts mobile user and device records on the defaultds data source: users in
 * JXD7_M_SJYH matched by user id and SBID, clients in JXD7_M_SJGL matched by IMEI. Values are
 * quoted by escapeSql before being spliced into SQL text. VALID and LOCKED are stored as text,
 * written as '0' on insert and read back as true only when exactly "1". A failed query is logged
 * with its SQL and rethrown.
 */
package com.dormetia.hussar.mobile.permit.dao.support.sql;

import com.dormetia.hussar.core.form72.dao.support.sql.CellProjectDaoImpl;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.hussar.mobile.permit.dao.PermitDao;
import com.dormetia.hussar.mobile.permit.po.PermitClientPo;
import com.dormetia.hussar.mobile.permit.po.PermitUserPo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class PermitDaoImpl implements PermitDao {
	private static Logger daoLogger = Logger.getLogger(CellProjectDaoImpl.class);
	/*
	 * 查询数据库中的用户信息
	 */
	public PermitUserPo getPermitUserInfo(String userId, String clientId) throws SQLException {
		PermitUserPo userPo = null;
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM [S].JXD7_M_SJYH");
		sql.append(" WHERE USERID='").append(escapeSql(userId)).append("'");
		sql.append(" AND SBID='").append(escapeSql(clientId)).append("'");
		RowSet rs;
		try 
		{
			rs = DbOper.executeQuery("defaultds", sql.toString());
			// A null row set or no match leaves userPo null for the caller; only the first
			// matching row is read.
			if(rs!=null && rs.next())
			{
				userPo=new PermitUserPo();
				userPo.setClientId(rs.getString("SBID"));
				userPo.setUserId(rs.getString("USERID"));
				
				String valid = rs.getString("VALID");
				String locked = rs.getString("LOCKED");
				// Any value other than "1", null included, maps to false.
				if("1".equals(locked)){
					userPo.setLocked(true);
				}else {
					userPo.setLocked(false);
				}
				if("1".equals(valid)){
					userPo.setValId(true);
				}else{
					userPo.setValId(false);
				}
				userPo.setRegisterTime(rs.getString("ZCSJ"));
				rs.close();
			}
		} 
		catch(SQLException exp) 
		{
			// The SQL is logged so the failing statement can be seen, then the same exception
			// reaches the caller.
			daoLogger.error("读取用户信息出错,错误为:\nsql为："+sql);
	        throw exp;
		}
		
		rs=null;
		return userPo;
	}
	/*
	 * 保存用户信息
	 */
	public void savePermitUser(PermitUserPo permitUser) throws SQLException 
	{
		StringBuffer sql=new StringBuffer();
		// A fresh Guid is made per call, so saving the same user twice inserts two rows; nothing
		// checks for an existing one.
		String sheetid=Guid.create();
		sql.append(" INSERT INTO [S].JXD7_M_SJYH(SHEETID,USERID,SBID,VALID,LOCKED,ZCSJ)");
		sql.append(" VALUES('");
		sql.append(sheetid).append("','");
		sql.append(escapeSql(permitUser.getUserId())).append("','");
		// A null field passes escapeSql as null, and StringBuffer appends it as the text null.
		sql.append(escapeSql(permitUser.getClientId())).append("','0','0','");
		sql.append(escapeSql(permitUser.getRegisterTime())).append("') ");
		DbOper.executeNonQuery("defaultds", sql.toString());
	}

	/*
	 * 查询客户端信息
	 */
	public PermitClientPo getPermitClientPo(String imei) throws SQLException {
		PermitClientPo clientPo = null;
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM [S].JXD7_M_SJGL");
		sql.append(" WHERE IMEI='").append(escapeSql(imei)).append("'");
		RowSet rs;
		try 
		{
			rs = DbOper.executeQuery("defaultds", sql.toString());
			if(rs!=null && rs.next())
			{
				clientPo=new PermitClientPo();
				// SHEETID holds the client id, matching what savePermitClient writes; the IMEI
				// passed in is stored back rather than read from the row.
				clientPo.setClientId(rs.getString("SHEETID"));
				clientPo.setDeptId(rs.getString("SSBM"));
				clientPo.setImei(imei);
				clientPo.setName(rs.getString("SBNAME"));
				String valid = rs.getString("VALID");
				String locked = rs.getString("LOCKED");
				if("1".equals(locked)){
					clientPo.setLocked(true);
				}else {
					clientPo.setLocked(false);
				}
				if("1".equals(valid)){
					clientPo.setValId(true);
				}else{
					clientPo.setValId(false);
				}
				rs.close();
			}
		} 
		catch(SQLException exp) 
		{
			daoLogger.error("读取用户信息出错,错误为:\nsql为："+sql);
	        throw exp;
		}
		rs=null;
		return clientPo;
	}
	
	/*
	 * 保存客户端信息
	 */
	public void savePermitClient(PermitClientPo clientPo) throws SQLException 
	{
		StringBuffer sql=new StringBuffer();
		sql.append(" INSERT INTO [S].JXD7_M_SJGL(SHEETID,SBNAME,IMEI,VALID,LOCKED,SSBM)");
		sql.append(" VALUES('");
		// Unlike savePermitUser, the row key is the caller's client id rather than a new Guid.
		sql.append(escapeSql(clientPo.getClientId())).append("','");
		sql.append(escapeSql(clientPo.getName())).append("','");
		sql.append(escapeSql(clientPo.getImei())).append("','0','0','");
		sql.append(escapeSql(clientPo.getDeptId())).append("') ");
		DbOper.executeNonQuery("defaultds", sql.toString());
	}

	/*
	 * 转义单引号，使值可以放入带引号的SQL字面量中
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}

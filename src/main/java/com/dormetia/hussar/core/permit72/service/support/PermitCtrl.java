/*
 * Builds SQL conditions that limit which rows of a table a user may work on, from permit items on
 * that table that reach the user directly, through a role, or through the user's department.
 * isLimitOrNot says whether any permit item exists for a table and operation type. The
 * three-argument getLimitSql joins with "or" the row limits the user holds, then calls
 * isLimitOrNot to choose between allowing every row, denying every row, or returning those limits.
 * The column variant denies every row if any item on the given columns is not held by the user,
 * and otherwise joins the held limits, with "or" inside a column and "and" across columns. SQL
 * errors are printed rather than thrown.
 */
package com.dormetia.hussar.core.permit72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.IPermitCtrl;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.tool.StringTool;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

/**
 * 实现，IPermitCtrl接口。
 */
public class PermitCtrl implements IPermitCtrl {
	
	/**
	 * 判断会否进行数据操作权限检测。
	 * @param table 表名。
	 * @param operator 操作类型。Query/Insert/Update/delete.
	 * @return boolean
	 */
	public boolean isLimitOrNot(String table, Const.TABLEOPER operator){
		// Starts true, so a failed query or a missing count row keeps the check on.
		boolean limitOrNot = true;
		String sql = "select count(1)num from JXD7_QX_PERMITITEM where patternname = ? and opertype = ?";
		// The operation is matched by its enum ordinal, so reordering the TABLEOPER constants
		// changes which rows match.
		String[] params = new String[]{table, String.valueOf(operator.ordinal())};
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql, params);
			while(rs.next()){
				int count = rs.getInt("num");
				// A count of 0 means no permit item is defined for this table and operation.
				if(count == 0) limitOrNot = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return limitOrNot;
	}
	
	/**
	 * 获取数据操作权限限制条件。
	 * @param userId 用户ID。
	 * @param table 表名。
	 * @param operator 操作类型。Query/Insert/Update/delete.
	 * @return String
	 */
	public String getLimitSql(String userId, String table, Const.TABLEOPER operator){
		StringBuilder sql = new StringBuilder();
		StringBuilder rlsql = new StringBuilder();
		sql.append("SELECT PI.ROWLIMITSQL,");
		sql.append("UG.USERID, PI.ITEMID, PI.ITEMNAME, PI.GROUPID, PI.PATTERNID, PI.ITEMTYPE ");
		sql.append("FROM [S].JXD7_QX_PERMITITEM PI, ");
		sql.append("[S].JXD7_QX_USERGROUP UG, ");
		sql.append("[S].JXD7_QX_GROUPITEM GI WHERE PATTERNNAME= ? AND ");
		sql.append("PI.ITEMID = GI.ITEMID AND GI.GROUPID = UG.GROUPID AND ");
		//当前登录用户
		sql.append("((UG.USERID = ? AND UG.USERTYPE =" + Const.Permit.UserType.USER.ordinal() + ") ");
		//所属角色
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR ");
		// A group assigned to a role counts when the user holds that role.
		sql.append("WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = " + Const.Permit.UserType.ROLE.ordinal() + ")) ");
		//所在部门
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U ");
		// A group assigned to a department counts when that is the user's department.
		sql.append("WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = " + Const.Permit.UserType.DEPT.ordinal() + "))) ");
		sql.append("ORDER BY PI.GROUPID");
		
		try {
			// Parameter order follows the placeholders: the table for PATTERNNAME, then the user
			// ID for the direct, role and department branches.
			String[] params = new String[]{table, userId, userId, userId};
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString(), params);
			while(rs.next()){
				String limit = rs.getString("ROWLIMITSQL");
				// Empty limits are skipped so they add no empty "()" term.
				if(StringTool.isEmpty(limit)) continue;
				if(rlsql.length() == 0){
					rlsql.append("((").append(limit).append(") ");
				}else{
					rlsql.append(" or (").append(limit).append(") ");
				}
			}
			if(rlsql.length() != 0) rlsql.append(")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		boolean isLimitOrNot = isLimitOrNot(table, operator);
		// "(1=1)" allows every row when the table has no items for this operation, and "(1=2)"
		// denies every row when items exist but none gives this user a limit.
		if(!isLimitOrNot) return "(1=1)";
		else if(isLimitOrNot && rlsql.length() == 0) return "(1=2)";
		else return rlsql.toString();
	}
	
	/**
	 * 获取数据操作权限限制条件。
	 * @param userId 用户ID。
	 * @param table 表名。
	 * @param operator 操作类型。Query/Insert/Update/delete.
	 * @param columns 要取得限制SQL的列名
	 * @return String
	 */

	@SuppressWarnings("rawtypes")
	public String getLimitSql(String userId, String table, Const.TABLEOPER operator,List<String>columns){
		StringBuilder rlsql = new StringBuilder();
		StringBuilder sql = new StringBuilder();
		StringBuilder checkItem = new StringBuilder();
		// When the IN list comes out empty, "" is returned without querying.
		String columnStr = DbOper.toInSql(columns);
		if(StringTool.isEmpty(columnStr)) return "";
		// Counts items on this table that touch any of the columns but reach the user by none of
		// the three routes.
		checkItem.append("select count(1)num from ")
		.append("JXD7_QX_PERMITITEM PI ")
		.append("where PATTERNNAME = ?\n")
		.append("and exists (")
		.append("select 1 from ")
		.append("JXD7_QX_PERMITVALUE PU where PI.itemid = PU.itemid and filedid in (")
		.append(columnStr)
		.append("))\n")
		.append("and not exists(")
		.append("select 1 from ")
		.append("[S].JXD7_QX_USERGROUP UG, ")
		.append("[S].JXD7_QX_GROUPITEM GI ")
		.append("where GI.ITEMID = PI.ITEMID and GI.GROUPID = UG.GROUPID ")
		.append("and UG.USERID = ? AND UG.USERTYPE =")
		.append("0")
		.append(")\n")
		.append("and not exists(")
		.append("SELECT 1 FROM ")
		.append("[S].JXD7_QX_USERGROUP UG, ")
		.append("[S].JXD7_QX_GROUPITEM GI,")
		.append("[S].JXD7_XT_USERROLE UR WHERE GI.ITEMID = PI.ITEMID ")
		.append("and GI.GROUPID = UG.GROUPID AND UR.ROLEID = UG.USERID and UR.USERID = ? ")
		.append(" AND UG.USERTYPE = ")
		.append("1")
		.append(")\n")
		.append("and not exists(")
		.append("SELECT 1 FROM ")
		.append("[S].JXD7_QX_USERGROUP UG, ")
		.append("[S].JXD7_QX_GROUPITEM GI,")
		.append("[S].JXD7_XT_USER U WHERE GI.ITEMID = PI.ITEMID ")
		.append("and GI.GROUPID = UG.GROUPID AND U.DEPTID = UG.USERID and U.USERID = ?")
		.append(" AND UG.USERTYPE = ")
		.append("2")
		.append(")");
		String[] checkItemParams = new String[]{table,userId,userId,userId};
		
		// Lists the column and row limit of each item on those columns that the user holds by any
		// route.
		sql.append("select PU.filedid,PI.rowLimitsql from ");
		sql.append("JXD7_QX_PERMITITEM PI,");
		sql.append("JXD7_QX_PERMITVALUE PU ");
		sql.append("where PATTERNNAME = ?");
		sql.append(" and  PI.itemid = PU.itemid ");
		sql.append("and PU.filedid in (")
		.append(columnStr)
		.append(")\n");
		sql.append("and (");
		sql.append("exists(")
		.append("select 1 from ")
		.append("[S].JXD7_QX_USERGROUP UG, ")
		.append("[S].JXD7_QX_GROUPITEM GI ")
		.append("where GI.ITEMID = PI.ITEMID and GI.GROUPID = UG.GROUPID ")
		.append("and UG.USERID = ? AND UG.USERTYPE =")
		.append("0")
		.append(")\n")
		.append("or exists(")
		.append("SELECT 1 FROM ")
		.append("[S].JXD7_QX_USERGROUP UG, ")
		.append("[S].JXD7_QX_GROUPITEM GI,")
		.append("[S].JXD7_XT_USERROLE UR WHERE GI.ITEMID = PI.ITEMID ")
		.append("and GI.GROUPID = UG.GROUPID AND UR.ROLEID = UG.USERID and UR.USERID = ? ")
		.append(" AND UG.USERTYPE = ")
		.append("1")
		.append(")\n")
		.append("or exists(")
		.append("SELECT 1 FROM ")
		.append("[S].JXD7_QX_USERGROUP UG, ")
		.append("[S].JXD7_QX_GROUPITEM GI,")
		.append("[S].JXD7_XT_USER U WHERE GI.ITEMID = PI.ITEMID ")
		.append("and GI.GROUPID = UG.GROUPID AND U.DEPTID = UG.USERID and U.USERID = ?")
		.append(" AND UG.USERTYPE = ")
		.append("2")
		.append("))");
		String[] sqlParams = new String[]{table,userId, userId, userId};
		
		try {
			RowSet checkItemRs = DbOper.executeQuery("defaultds", checkItem.toString(), checkItemParams);
			// Only the first count row is read.
			if(checkItemRs.next()){
				int num = checkItemRs.getInt("NUM");
				// Limits are gathered only when the user holds every item covering these columns;
				// otherwise every row is denied.
				if(num <= 0){
					Map limitMap = new HashMap();
					RowSet sqlRs = DbOper.executeQuery("defaultds", sql.toString(), sqlParams);
					while(sqlRs.next()){
						String filedId = sqlRs.getString("FILEDID");
						String rowLimitSql = sqlRs.getString("ROWLIMITSQL");
						if(StringTool.isEmpty(filedId) || StringTool.isEmpty(rowLimitSql)) continue;
						String existing = (String) limitMap.get(filedId);
						if(StringTool.isEmpty(existing)){
							limitMap.put(filedId, rowLimitSql);
						}else{
							// For column C with limits "x=1" and "x=2", and column D with "y=3",
							// the map holds "x=1 or x=2" and "y=3", and the result is "((x=1 or
							// x=2) and (y=3))".
							limitMap.put(filedId, existing + " or " + rowLimitSql);
						}
					}
					// HashMap iteration order is unspecified, so the order of the and-terms can
					// vary between calls.
					Iterator it = limitMap.entrySet().iterator();
					while (it.hasNext()) {
					  Map.Entry entry = (Map.Entry) it.next();
					  String condition = (String) entry.getValue();
					  if(rlsql.length() != 0) rlsql.append(" and ");
					  rlsql.append("(").append(condition).append(")");
					}
				}else{
					rlsql.append("1=2");
				}
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			// Partial conditions are dropped so a failure denies every row.
			rlsql.setLength(0);
			rlsql.append("1=2");
		}
		// An SQLException gives "(1=2)". "" is returned when nothing was collected: no count row
		// or no usable limits.
		if(rlsql.length() == 0) return "";
		// The outer brackets keep the inner and/or mix together when the caller adds it to a
		// larger clause.
		return "(" + rlsql.toString() + ")";
	}
	
}

/*
 * Reads permission groups, their items and their values from the default data source and turns the
 * rows into LimitGroupPo, LimitItemPo and LimitValuePo objects. Lookups run by group id, by user,
 * by pattern, or by user and pattern together. The user variants match a group assigned to the
 * user directly, to one of the user's roles, or to the user's department. Item and value results
 * are nested maps built in one pass over rows sorted by their keys, so each method's ORDER BY
 * keeps every key's rows together. The scene variants run a further probe query before keeping a
 * group's or item's data, and every method logs its SQL before rethrowing a failure.
 */
package com.dormetia.hussar.core.permit72.dao.support.sql;

import com.dormetia.hussar.core.base72.Const.Permit.Limit;
import com.dormetia.hussar.core.base72.Const.Permit.LimitType;
import com.dormetia.hussar.core.base72.Const.Permit.UserType;
import com.dormetia.hussar.core.permit72.dao.LimitGroupDao;
import com.dormetia.hussar.core.permit72.po.LimitGroupPo;
import com.dormetia.hussar.core.permit72.po.LimitItemPo;
import com.dormetia.hussar.core.permit72.po.LimitValuePo;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.tool.StringTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class LimitGroupDaoImpl implements LimitGroupDao {
	/**
	 * Used by every method to log the failing SQL text and the id it ran for, just before the
	 * exception is rethrown.
	 */
	private Logger daoLogger = Logger.getLogger(LimitGroupDaoImpl.class);

	/**
	 * Because the constructor is private, no other class can create an instance with new.
	 */
	private LimitGroupDaoImpl(){}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitGroup(java.lang.String)
	 */
	public LimitGroupPo getLimitGroup(String limitGroupId) throws SQLException {
		// Stays null when no row matches, so callers get null rather than an empty object for an
		// unknown group id. The query does not select GROUPID, so the id passed in is copied into
		// both id and by-name.
		LimitGroupPo po = null;
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT PG.MODULEID, PG.GROUPNAME, PG.GROUPSCENE ");
		sql.append("FROM [S].JXD7_QX_PERMITGROUP PG WHERE ");
		sql.append("PG.GROUPID = ?");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {limitGroupId});
			if (rowSet.next()) {
				po = new LimitGroupPo();
				po.setId(limitGroupId);
				po.setByName(limitGroupId);
				po.setName(rowSet.getString("GROUPNAME"));
				po.setModuleId(rowSet.getString("MODULEID"));
				po.setScene(rowSet.getString("GROUPSCENE"));
			}
			return po;
		} catch (SQLException e) {
			daoLogger.error("根据权限组编码获取权限组数据失败,错误为:" + e.getMessage()
					+ "\n权限组编码为：" + limitGroupId + "\nsql为：" + sql);
			// The same exception is rethrown after logging, so callers still see the original
			// database error.
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitItem(java.lang.String)
	 */
	public ArrayList<LimitItemPo> getLimitItem(String limitGroupId)
			throws SQLException {
		LimitItemPo po = null;
		// Returns an empty list, never null, when the group has no items.
		ArrayList<LimitItemPo> list = new ArrayList<LimitItemPo>();
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT PI.ITEMID, PI.ITEMNAME, PI.PATTERNID, PI.ITEMTYPE ");
		sql.append("FROM [S].JXD7_QX_PERMITITEM PI WHERE ");
		sql.append("PI.GROUPID = ?");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {limitGroupId});
			while (rowSet.next()) {
				po = new LimitItemPo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setItemName(rowSet.getString("ITEMNAME"));
				po.setGroupId(limitGroupId);
				po.setEntityPatternId(rowSet.getString("PATTERNID"));
				// ITEMTYPE is stored as the ordinal of LimitType, so a stored 1 becomes
				// LimitType.values()[1]. A code outside the enum's range throws
				// ArrayIndexOutOfBoundsException, which the SQLException handler below neither
				// catches nor logs.
				po.setLimitType(LimitType.values()[rowSet.getInt("ITEMTYPE")]);
				list.add(po);
			}
			return list;
		} catch (SQLException e) {
			daoLogger.error("根据权限组编码获取权限项数据失败,错误为:" + e.getMessage()
					+ "\n权限组编码为：" + limitGroupId + "\nsql为：" + sql );
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitValue(java.lang.String)
	 */
	public HashMap<String, ArrayList<LimitValuePo>> getLimitValue(String limitGroupId)
			throws SQLException {
		// Maps each item id of the group to that item's values; a group with no values yields an
		// empty map.
		HashMap<String, ArrayList<LimitValuePo>> map = new HashMap<String, ArrayList<LimitValuePo>>();
		ArrayList<LimitValuePo> list = null;
		LimitValuePo po = null;
		// lastItemId and list track the current run of rows that share one item id; a new list
		// starts whenever that id changes.
		String lastItemId = null;
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT PI.GROUPID, PV.ITEMID, PV.ITEMPROBYNAME, PV.DSCONDITION, PV.PERMITVALUE, PV.CHILDRENPERMIT ");
		sql.append("FROM [S].JXD7_QX_PERMITVALUE PV, [S].JXD7_QX_PERMITITEM PI WHERE ");
		// The ORDER BY keeps all rows of one item next to each other, and the single-pass grouping
		// below depends on that.
		sql.append("PV.ITEMID = PI.ITEMID AND PI.GROUPID = ? ORDER BY PV.ITEMID");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {limitGroupId});
			while(rowSet.next()) {
				po = new LimitValuePo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setPropertyByName(rowSet.getString("ITEMPROBYNAME"));
				po.setDsCondition(rowSet.getString("DSCONDITION"));
				// PERMITVALUE holds a Limit ordinal and is read the same way as the item type.
				po.setLimit(Limit.values()[rowSet.getInt("PERMITVALUE")]);
				String strChildrenLimit = rowSet.getString("CHILDRENPERMIT");
				// An empty column or the text "[]" leaves the children limit unset rather than
				// holding an empty list, so callers must allow for null there.
				if(!HussarString.isEmpty(strChildrenLimit) && !"[]".equals(strChildrenLimit)){
					// Each parsed row is a pair: index 0 is the property by-name and index 1 is a
					// Limit ordinal held as text. For example, a row {"x", "2"} becomes a child
					// for "x" with Limit.values()[2]. A non-numeric second cell throws
					// NumberFormatException.
					String [][] children = (String [][])StringTool.strToArray(strChildrenLimit);
					ArrayList<LimitValuePo> childList = new ArrayList<LimitValuePo>();
					if(children != null) {
						for(int i = 0; i < children.length; i++) {
							LimitValuePo childPo = new LimitValuePo();
							childPo.setPropertyByName(children[i][0]);
							childPo.setLimit(Limit.values()[Integer.parseInt(children[i][1])]);
							childList.add(childPo);						
						}
					}
					po.setChildrenLimit(childList);
				}
				// Starts a new list on the first row or when the item id changes. For rows whose
				// items are A, A, B, the map ends with A holding two values and B holding one.
				if(list == null || !po.getItemId().equals(lastItemId)) {
					list = new ArrayList<LimitValuePo>();
					lastItemId = po.getItemId();
					map.put(lastItemId, list);
				}
				list.add(po);
			}
			return map;
		} catch(SQLException e) {
			daoLogger.error("根据权限组编码获取权限值数据失败,错误为:" + e.getMessage()
					+ "\n权限组编码为：" + limitGroupId + "\nsql为：" + sql);
			throw e;
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitGroupByUser(java.lang.String)
	 */
	public ArrayList<LimitGroupPo> getLimitGroupByUser(String userId)
			throws Exception {
		// The join with the assignment table yields one row per matching assignment. A group the
		// user reaches both directly and through a role is therefore added once for each.
		ArrayList<LimitGroupPo> list = new ArrayList<LimitGroupPo>();
		LimitGroupPo po = null;
		StringBuffer sql = new StringBuffer(228);
		sql.append("SELECT PG.GROUPID, PG.GROUPNAME, PG.MODULEID, PG.GROUPSCENE ");
		sql.append("FROM [S].JXD7_QX_PERMITGROUP PG, [S].JXD7_QX_USERGROUP UG WHERE ");
		sql.append("PG.GROUPID = UG.GROUPID AND ((UG.USERID = ? AND UG.USERTYPE =");
		// The UserType ordinals are written into the SQL as literals, so the USERTYPE codes stored
		// in the table must follow that enum's declaration order.
		sql.append(UserType.USER.ordinal()).append(")");
		// For a role assignment, UG.USERID holds a role id that is matched against the user's
		// roles. For a department assignment, it holds the DEPTID of the user's own record.
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append(")))");
	
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitGroupPo();
				po.setId(rowSet.getString("GROUPID"));
				// Here GROUPID is selected, so both id and by-name come from the row rather than
				// from an argument.
				po.setByName(rowSet.getString("GROUPID"));
				po.setName(rowSet.getString("GROUPNAME"));
				po.setModuleId(rowSet.getString("MODULEID"));
				po.setScene(rowSet.getString("GROUPSCENE"));
				list.add(po);
			}
			return list;
		} catch(Exception e) {
			// This handler catches Exception, not only SQLException, so a failure while mapping a
			// row is logged here too.
			daoLogger.error("根据用户编码获取制定人员所拥有权限组失败,错误为:" + e.getMessage() + "\n用户编码为：" + userId + "\nsql为：" + sql );
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitItemByUser(java.lang.String)
	 */
	public HashMap<String, ArrayList<LimitItemPo>> getLimitItemByUser(String userId)
			throws SQLException {
		// Maps each group id to the items of that group that the user can reach through any of the
		// three kinds of assignment.
		HashMap<String, ArrayList<LimitItemPo>> map = new HashMap<String, ArrayList<LimitItemPo>>();
		ArrayList<LimitItemPo> list = null;
		String lastGroupId = null;
		LimitItemPo po = null;
		StringBuffer sql = new StringBuffer(228);
		sql.append("SELECT UG.USERID, PI.ITEMID, PI.ITEMNAME, PI.GROUPID, PI.PATTERNID, PI.ITEMTYPE ");
		sql.append("FROM [S].JXD7_QX_PERMITITEM PI, [S].JXD7_QX_USERGROUP UG WHERE ");
		sql.append("PI.GROUPID = UG.GROUPID AND ((UG.USERID = ? AND UG.USERTYPE =");
		sql.append(UserType.USER.ordinal()).append(") ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append("))) ");
		// Sorting by GROUPID keeps each group's rows together. Without it, a group seen again
		// later would replace its earlier list in the map.
		sql.append("ORDER BY PI.GROUPID");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitItemPo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setItemName(rowSet.getString("ITEMNAME"));
				po.setGroupId(rowSet.getString("GROUPID"));
				po.setEntityPatternId(rowSet.getString("PATTERNID"));
				po.setLimitType(LimitType.values()[rowSet.getInt("ITEMTYPE")]);
				// Tests lastGroupId rather than list for the first row; both are set together, so
				// the effect is the same.
				if(lastGroupId == null || !lastGroupId.equals(po.getGroupId())) {
					list = new ArrayList<LimitItemPo>();
					lastGroupId = po.getGroupId();
					map.put(lastGroupId, list);
				}
				list.add(po);
			}
			return map;
		} catch(SQLException e) {
			daoLogger.error("根据用户编码获取权限项数据失败,错误为:" + e.getMessage()
					+ "\n用户编码为：" + userId + "\nsql为：" + sql);
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitValueByUser(java.lang.String)
	 */
	public HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> getLimitValueByUser(
			String userId) throws SQLException {
		// The result has two levels: group id maps to an inner map, and that map goes from item id
		// to the item's values.
		HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> mapAll = 
			new HashMap<String, HashMap<String, ArrayList<LimitValuePo>>>();
		HashMap<String, ArrayList<LimitValuePo>> map = null;
		ArrayList<LimitValuePo> list = null;
		LimitValuePo po = null;
		String lastItemId = null;
		String lastGroupId = null;
		StringBuffer sql = new StringBuffer(228);
		sql.append("SELECT PI.GROUPID, PV.ITEMID, PV.ITEMPROBYNAME, PV.DSCONDITION, PV.PERMITVALUE, PV.CHILDRENPERMIT ");
		sql.append("FROM [S].JXD7_QX_PERMITVALUE PV, [S].JXD7_QX_PERMITITEM PI, [S].JXD7_QX_USERGROUP UG WHERE ");
		sql.append("PV.ITEMID = PI.ITEMID AND PI.GROUPID = UG.GROUPID ");
		sql.append("AND ((UG.USERID = ? AND UG.USERTYPE =");
		sql.append(UserType.USER.ordinal()).append(") ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append(")))");
		// Both sort keys are needed: GROUPID drives the outer map and ITEMID drives the inner
		// lists.
		sql.append("ORDER BY PI.GROUPID, PV.ITEMID");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitValuePo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setPropertyByName(rowSet.getString("ITEMPROBYNAME"));
				po.setDsCondition(rowSet.getString("DSCONDITION"));
				po.setLimit(Limit.values()[rowSet.getInt("PERMITVALUE")]);
				String strChildrenLimit = rowSet.getString("CHILDRENPERMIT");
				// Unlike the other value queries, every row here gets a child list, which stays
				// empty when the parse returns null.
				String [][] children = (String [][])StringTool.strToArray(strChildrenLimit);
				ArrayList<LimitValuePo> childList = new ArrayList<LimitValuePo>();
				if(children != null) {
					for(int i = 0; i < children.length; i++) {
						LimitValuePo childPo = new LimitValuePo();
						childPo.setPropertyByName(children[i][0]);
						childPo.setLimit(Limit.values()[Integer.parseInt(children[i][1])]);
						childList.add(childPo);						
					}
				}
				po.setChildrenLimit(childList);
				// The first row creates the first inner map, and after that each change of GROUPID
				// starts a new one. lastGroupId is only read once map is non-null, so it is
				// already set by then.
				if(map == null || !lastGroupId.equals(rowSet.getString("GROUPID"))) {
					map = new HashMap<String, ArrayList<LimitValuePo>>();
					lastGroupId = rowSet.getString("GROUPID");
					mapAll.put(lastGroupId, map);
				}	
				// A change of item id starts a new value list inside the current group's map.
				if(list == null || !lastItemId.equals(po.getItemId())) {
					list = new ArrayList<LimitValuePo>();
					lastItemId = po.getItemId();
					map.put(lastItemId, list);
				}	
				list.add(po);
			}
			return mapAll;
		} catch(SQLException e) {
			daoLogger.error("根据用户编码获取权限值数据失败,错误为:" + e.getMessage()
					+ "\n用户编码为：" + userId + "\nsql为：" + sql);
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitGroupByPattern(java.lang.String)
	 */
	public ArrayList<LimitGroupPo> getLimitGroupByPattern(String patternId)
			throws Exception {
		// Returns every group that owns at least one item bound to the pattern, each with its id,
		// by-name, name, module and scene.
		ArrayList<LimitGroupPo> list = new ArrayList<LimitGroupPo>();
		LimitGroupPo po = null;
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT PG.GROUPID, PG.MODULEID, PG.GROUPNAME, PG.GROUPSCENE ");
		sql.append("FROM [S].JXD7_QX_PERMITGROUP PG WHERE ");
		// EXISTS yields one row per group, however many of its items are bound to the pattern.
		sql.append("EXISTS(SELECT 1 FROM [S].JXD7_QX_PERMITITEM PI WHERE PG.GROUPID = PI.GROUPID AND PI.PATTERNID = ?)");
		
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId});
			while(rowSet.next()) {
				po = new LimitGroupPo();
				po.setId(rowSet.getString("GROUPID"));
				po.setByName(rowSet.getString("GROUPID"));
				po.setName(rowSet.getString("GROUPNAME"));
				po.setModuleId(rowSet.getString("MODULEID"));
				po.setScene(rowSet.getString("GROUPSCENE"));
				list.add(po);
			}
			return list;
		} catch(Exception e) {
			daoLogger.error("根据模板编码获取权限值数据失败,错误为:" + e.getMessage()
					+ "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitItemByPattern(java.lang.String)
	 */
	public HashMap<String, ArrayList<LimitItemPo>> getLimitItemByPattern(String patternId)
			throws SQLException {
		HashMap<String, ArrayList<LimitItemPo>> map = new HashMap<String, ArrayList<LimitItemPo>>();
		ArrayList<LimitItemPo> list = null;
		LimitItemPo po = null;
		// lastPatternId holds the GROUPID of the previous row, so the outer key of the result is
		// the group.
		String lastPatternId = null;
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT PI.ITEMID, PI.ITEMNAME, PI.GROUPID, PI.ITEMTYPE ");
		sql.append("FROM [S].JXD7_QX_PERMITITEM PI WHERE ");
		sql.append("PI.PATTERNID = ? ORDER BY PI.GROUPID");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId});
			while(rowSet.next()) {
				po = new LimitItemPo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setItemName(rowSet.getString("ITEMNAME"));
				po.setGroupId(rowSet.getString("GROUPID"));
				po.setLimitType(LimitType.values()[rowSet.getInt("ITEMTYPE")]);
				// The pattern id is taken from the argument because the query does not select
				// PATTERNID.
				po.setEntityPatternId(patternId);
				if(list == null || !lastPatternId.equals(po.getGroupId())) {
					list = new ArrayList<LimitItemPo>();
					lastPatternId = po.getGroupId();
					map.put(lastPatternId, list);
				}
				list.add(po);
			}
			return map;
		} catch(SQLException e) {
			daoLogger.error("根据模板编码获取权限项数据失败,错误为:" + e.getMessage()
					+ "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dormetia.hussar.core.permit72.dao.LimitGroupDao#getLimitValueByPattern(java.lang.String)
	 */
	public HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> getLimitValueByPattern(
			String patternId) throws SQLException {
		// Uses the same group-then-item nesting as the user version, limited here to items bound
		// to the pattern.
		HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> mapAll = 
			new HashMap<String, HashMap<String,ArrayList<LimitValuePo>>>();
		HashMap<String, ArrayList<LimitValuePo>> map = null;
		ArrayList<LimitValuePo> list = null;
		LimitValuePo po = null;
		String lastItemId = null;
		String lastGroupId = null;
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT PI.GROUPID, PV.ITEMID, PV.ITEMPROBYNAME, PV.DSCONDITION, PV.PERMITVALUE, PV.CHILDRENPERMIT ");
		sql.append("FROM [S].JXD7_QX_PERMITVALUE PV, [S].JXD7_QX_PERMITITEM PI WHERE ");
		sql.append("PV.ITEMID = PI.ITEMID AND PI.PATTERNID = ? ORDER BY PI.GROUPID, PV.ITEMID");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId});
			while(rowSet.next()) {
				po = new LimitValuePo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setPropertyByName(rowSet.getString("ITEMPROBYNAME"));
				po.setDsCondition(rowSet.getString("DSCONDITION"));
				po.setLimit(Limit.values()[rowSet.getInt("PERMITVALUE")]);
				String strChildrenLimit = rowSet.getString("CHILDRENPERMIT");
				if(!HussarString.isEmpty(strChildrenLimit) && !"[]".equals(strChildrenLimit)) {
					String [][] children = (String [][])StringTool.strToArray(strChildrenLimit);
					ArrayList<LimitValuePo> childList = new ArrayList<LimitValuePo>();
					if(children != null) {
						for(int i = 0; i < children.length; i++) {
							LimitValuePo childPo = new LimitValuePo();
							childPo.setPropertyByName(children[i][0]);
							childPo.setLimit(Limit.values()[Integer.parseInt(children[i][1])]);
							childList.add(childPo);						
						}
					}
					po.setChildrenLimit(childList);
				}
				// A new inner map is started on the first row and on each change of GROUPID,
				// relying on the sort order above.
				if(map == null || !lastGroupId.equals(rowSet.getString("GROUPID"))) {
					map = new HashMap<String, ArrayList<LimitValuePo>>();
					lastGroupId = rowSet.getString("GROUPID");
					mapAll.put(lastGroupId, map);
				}	
				if(list == null || !lastItemId.equals(po.getItemId())) {
					list = new ArrayList<LimitValuePo>();
					lastItemId = po.getItemId();
					map.put(lastItemId, list);
				}	
				list.add(po);	
			}
			return mapAll;
		} catch(SQLException e) {
			daoLogger.error("根据模板编码获取权限值数据失败,错误为:" + e.getMessage()
					+ "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}

	/**
	 * @category 根据用户编码、模板编码获取权限组数据
	 */
	public ArrayList<LimitGroupPo> getLimitGroup(String userId, String patternId)
			throws Exception {
		// Works like getLimitGroupByUser, with the extra condition that the group owns at least
		// one item bound to the pattern.
		ArrayList<LimitGroupPo> list = new ArrayList<LimitGroupPo>();
		LimitGroupPo po = null;
		StringBuffer sql = new StringBuffer(228);
		sql.append("SELECT PG.GROUPID, PG.MODULEID, PG.GROUPNAME, PG.GROUPSCENE ");
		sql.append("FROM [S].JXD7_QX_PERMITGROUP PG, [S].JXD7_QX_USERGROUP UG WHERE ");
		sql.append("PG.GROUPID=UG.GROUPID AND EXISTS(SELECT 1 FROM [S].JXD7_QX_PERMITITEM PI WHERE PI.GROUPID=PG.GROUPID AND PI.PATTERNID = ?) AND ((UG.USERID = ? AND UG.USERTYPE =");
		sql.append(UserType.USER.ordinal()).append(") ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append(")))");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId, userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitGroupPo();
				po.setId(rowSet.getString("GROUPID"));
				po.setByName(rowSet.getString("GROUPID"));
				po.setModuleId(rowSet.getString("MODULEID"));
				po.setName(rowSet.getString("GROUPNAME"));
				po.setScene(rowSet.getString("GROUPSCENE"));
				list.add(po);
			}
			return list;
		} catch(Exception e) {
			daoLogger.error("根据用户编码、模板编码获取权限组数据失败,错误为:" + e.getMessage() + "\n用户编码为：" + userId
					+ "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}

	/**
	 * @category 根据用户编码、模板编码获取权限项
	 */
	public HashMap<String, ArrayList<LimitItemPo>>getLimitItem(String userId, String patternId)
			throws SQLException {
		// Maps each group id to the items bound to the pattern that the user can reach.
		HashMap<String, ArrayList<LimitItemPo>> map = new HashMap<String, ArrayList<LimitItemPo>>();
		ArrayList<LimitItemPo> list = null;
		LimitItemPo po = null;
		String lastGroupId = null;
		StringBuffer sql = new StringBuffer(228);
		sql.append("SELECT PI.ITEMID, PI.ITEMNAME, PI.GROUPID, PI.PATTERNID, PI.ITEMTYPE ");
		sql.append("FROM [S].JXD7_QX_PERMITITEM PI, [S].JXD7_QX_USERGROUP UG WHERE ");
		sql.append("PI.GROUPID=UG.GROUPID AND PI.PATTERNID = ? AND ((UG.USERID = ? AND UG.USERTYPE =");
		sql.append(UserType.USER.ordinal()).append(") ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append("))) ");
		sql.append("ORDER BY PI.GROUPID");
		
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId, userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitItemPo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setItemName(rowSet.getString("ITEMNAME"));
				po.setGroupId(rowSet.getString("GROUPID"));
				po.setEntityPatternId(rowSet.getString("PATTERNID"));
				po.setLimitType(LimitType.values()[rowSet.getInt("ITEMTYPE")]);
				if(list == null || !lastGroupId.equals(po.getGroupId())) {
					list = new ArrayList<LimitItemPo>();
					lastGroupId = po.getGroupId();
					map.put(lastGroupId, list);
				}
				list.add(po);
			}
			return map;
		} catch(SQLException e) {
			daoLogger.error("根据用户编码、模板编码获取权限项数据失败,错误为:" + e.getMessage()
					+ "\n用户编码为：" + userId + "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}

	/**
	 * @category 根据用户编码、模板编码获取权限值
	 */
	public HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> getLimitValue(String userId,
			String patternId) throws SQLException {
		// Nested like getLimitValueByUser, but only for items bound to the pattern.
		HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> mapAll = 
			new HashMap<String, HashMap<String,ArrayList<LimitValuePo>>>();
		HashMap<String, ArrayList<LimitValuePo>> map = null;
		ArrayList<LimitValuePo> list = null;
		LimitValuePo po = null;
		String lastGroupId = null;
		String lastItemId = null;
		StringBuffer sql = new StringBuffer(228);
		sql.append("SELECT PI.GROUPID, PV.ITEMID, PV.ITEMPROBYNAME, PV.DSCONDITION, PV.PERMITVALUE, PV.CHILDRENPERMIT ");
		sql.append("FROM [S].JXD7_QX_PERMITVALUE PV, [S].JXD7_QX_USERGROUP UG, [S].JXD7_QX_PERMITITEM PI WHERE ");
		sql.append("PV.ITEMID=PI.ITEMID AND PI.GROUPID=UG.GROUPID AND PI.PATTERNID = ? AND ((UG.USERID = ? AND UG.USERTYPE =");
		sql.append(UserType.USER.ordinal()).append(") ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append(")))");
		sql.append("ORDER BY PI.GROUPID, PV.ITEMID");
		
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId, userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitValuePo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setPropertyByName(rowSet.getString("ITEMPROBYNAME"));
				po.setDsCondition(rowSet.getString("DSCONDITION"));
				po.setLimit(Limit.values()[rowSet.getInt("PERMITVALUE")]);
				String strChildrenLimit = rowSet.getString("CHILDRENPERMIT");
				if(!HussarString.isEmpty(strChildrenLimit) && !"[]".equals(strChildrenLimit)) {
					String [][] children = (String [][])StringTool.strToArray(strChildrenLimit);
					ArrayList<LimitValuePo> childList = new ArrayList<LimitValuePo>();
					if(children != null) {
						for(int i = 0; i < children.length; i++) {
							LimitValuePo childPo = new LimitValuePo();
							childPo.setPropertyByName(children[i][0]);
							childPo.setLimit(Limit.values()[Integer.parseInt(children[i][1])]);
							childList.add(childPo);						
						}
					}
					po.setChildrenLimit(childList);
				}
				// Outer map switch; the inner list switch below compares only the item id.
				if(map == null || !lastGroupId.equals(rowSet.getString("GROUPID"))) {
					map = new HashMap<String, ArrayList<LimitValuePo>>();
					lastGroupId = rowSet.getString("GROUPID");
					mapAll.put(lastGroupId, map);
				}
				if(list == null || !lastItemId.equals(po.getItemId())) {
					list = new ArrayList<LimitValuePo>();
					lastItemId = po.getItemId();
					map.put(lastItemId, list);
				}	
				list.add(po);
			}
			return mapAll;
		} catch(SQLException e) {
			daoLogger.error("根据用户编码、模板编码获取权限值数据失败,错误为:" + e.getMessage()
					+ "\n用户编码为：" + userId + "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}
	/**
	 * @category 根据用户编码、模板编码获取权限组场景数据
	 */
	public ArrayList<LimitGroupPo> getLimitGroupByScene(String userId, String patternId)
			throws Exception {
		// Uses the same query as getLimitGroup(userId, patternId), then filters each group by its
		// scene.
		ArrayList<LimitGroupPo> list = new ArrayList<LimitGroupPo>();
		LimitGroupPo po = null;
		StringBuffer sql = new StringBuffer(228);
		sql.append("SELECT PG.GROUPID, PG.MODULEID, PG.GROUPNAME, PG.GROUPSCENE ");
		sql.append("FROM [S].JXD7_QX_PERMITGROUP PG, [S].JXD7_QX_USERGROUP UG WHERE ");
		sql.append("PG.GROUPID=UG.GROUPID AND EXISTS(SELECT 1 FROM [S].JXD7_QX_PERMITITEM PI WHERE PI.GROUPID=PG.GROUPID AND PI.PATTERNID = ?) AND ((UG.USERID = ? AND UG.USERTYPE =");
		sql.append(UserType.USER.ordinal()).append(") ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append(")))");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId, userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitGroupPo();
				po.setId(rowSet.getString("GROUPID"));
				po.setByName(rowSet.getString("GROUPID"));
				po.setModuleId(rowSet.getString("MODULEID"));
				po.setName(rowSet.getString("GROUPNAME"));
				po.setScene(rowSet.getString("GROUPSCENE"));
				// The buffer is reused for the probe, so from this point on the catch logs the
				// last probe query rather than the main one.
				sql.setLength(0);
				// A group with no scene is always kept. Otherwise its scene text becomes the WHERE
				// condition of a query on the group table, and the group is kept only when that
				// query returns at least one row.
				if(!HussarString.isEmpty(po.getScene())) {
					sql.append("SELECT 1 FROM [S].JXD7_QX_PERMITGROUP WHERE ");
					sql.append(po.getScene());
					RowSet rowSetByScene = DbOper.executeQuery("defaultds", sql.toString(),
							new String[0]);
					if(rowSetByScene.next()) {
						list.add(po);
					}
				}else {
					list.add(po);
				}
			}
			return list;
		} catch(Exception e) {
			daoLogger.error("根据用户编码、模板编码获取场景可用权限组失败,错误为:" + e.getMessage() + "\n用户编码为：" + userId
					+ "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}

	/**
	 * @category 根据用户编码、模板编码获取权限项场景数据
	 */
	public HashMap<String, ArrayList<LimitItemPo>> getLimitItemByScene(String userId,
			String patternId) throws SQLException {
		// Same result shape as getLimitItem(userId, patternId), except that items of groups whose
		// scene probe returns no row are left out.
		HashMap<String, ArrayList<LimitItemPo>> map = new HashMap<String, ArrayList<LimitItemPo>>();
		ArrayList<LimitItemPo> list = null;
		LimitItemPo po = null;
		String lastGroupId = null;
		StringBuffer sql = new StringBuffer(500);
		sql.append("SELECT PG.GROUPSCENE, PI.ITEMID, PI.ITEMNAME, PI.GROUPID, PI.PATTERNID, PI.ITEMTYPE ");
		sql.append("FROM [S].JXD7_QX_PERMITGROUP PG, [S].JXD7_QX_PERMITITEM PI, [S].JXD7_QX_USERGROUP UG WHERE ");
		sql.append("PG.GROUPID=UG.GROUPID AND PI.GROUPID=PG.GROUPID AND PI.PATTERNID = ? AND ((UG.USERID = ? AND UG.USERTYPE =");
		sql.append(UserType.USER.ordinal()).append(") ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append("))) ");
		sql.append("ORDER BY PI.GROUPID");
		
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId, userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitItemPo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setItemName(rowSet.getString("ITEMNAME"));
				po.setGroupId(rowSet.getString("GROUPID"));
				po.setEntityPatternId(rowSet.getString("PATTERNID"));
				po.setLimitType(LimitType.values()[rowSet.getInt("ITEMTYPE")]);
				// The scene probe runs once per group, on that group's first row. A group that
				// fails the probe still gets a list that collects its items, but the list is never
				// put in the map, so those items are dropped.
				if(list == null || !lastGroupId.equals(po.getGroupId())) {
					list = new ArrayList<LimitItemPo>();
					lastGroupId = po.getGroupId();
					sql.setLength(0);
					if(!HussarString.isEmpty(rowSet.getString("GROUPSCENE"))) {
						sql.append("SELECT 1 FROM [S].JXD7_QX_PERMITGROUP WHERE ");
						sql.append(rowSet.getString("GROUPSCENE"));
						RowSet rowSetByScene = DbOper.executeQuery("defaultds", sql.toString(), new String[0]);
						if(rowSetByScene.next()) {
							map.put(lastGroupId, list);
						}
					}else{
						map.put(lastGroupId, list);
					}
				}
				// Always appends to the current list, whether or not that list was placed in the
				// map.
				list.add(po);
			}
			return map;
		} catch(SQLException e) {
			daoLogger.error("根据用户编码、模板编码获取场景可用权限项失败,错误为:" + e.getMessage()
					+ "\n用户编码为：" + userId + "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}

	/**
	 * @category 根据用户编码、模板编码获取权限值场景数据
	 */
	public HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> getLimitValueByScene(
			String userId, String patternId) throws SQLException {
		// Same shape as getLimitValue(userId, patternId), except that value lists of items whose
		// group scene probe returns no row are left out.
		HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> mapAll = 
			new HashMap<String, HashMap<String,ArrayList<LimitValuePo>>>();
		HashMap<String, ArrayList<LimitValuePo>> map = null;
		ArrayList<LimitValuePo> list = null;
		LimitValuePo po = null;
		String lastGroupId = null;
		String lastItemId = null;
		StringBuffer sql = new StringBuffer(228);
		sql.append("SELECT PG.GROUPSCENE, PI.GROUPID, PV.ITEMID, PV.ITEMPROBYNAME, PV.DSCONDITION, PV.PERMITVALUE, PV.CHILDRENPERMIT ");
		sql.append("FROM [S].JXD7_QX_PERMITGROUP PG, [S].JXD7_QX_PERMITVALUE PV, [S].JXD7_QX_USERGROUP UG, [S].JXD7_QX_PERMITITEM PI WHERE ");
		sql.append("PG.GROUPID = UG.GROUPID AND PG.GROUPID = PI.GROUPID AND PI.ITEMID = PV.ITEMID AND PI.PATTERNID = ? AND ((UG.USERID = ? AND UG.USERTYPE =");
		sql.append(UserType.USER.ordinal()).append(") ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USERROLE UR WHERE UR.USERID = ? AND UR.ROLEID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.ROLE.ordinal()).append(")) ");
		sql.append("OR (EXISTS(SELECT 1 FROM [S].JXD7_XT_USER U WHERE U.USERID = ? AND U.DEPTID = UG.USERID AND UG.USERTYPE = ");
		sql.append(UserType.DEPT.ordinal()).append(")))");
		sql.append("ORDER BY PI.GROUPID, PV.ITEMID");
		
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] {patternId, userId, userId, userId});
			while(rowSet.next()) {
				po = new LimitValuePo();
				po.setItemId(rowSet.getString("ITEMID"));
				po.setPropertyByName(rowSet.getString("ITEMPROBYNAME"));
				po.setDsCondition(rowSet.getString("DSCONDITION"));
				po.setLimit(Limit.values()[rowSet.getInt("PERMITVALUE")]);
				String strChildrenLimit = rowSet.getString("CHILDRENPERMIT");
				if(!HussarString.isEmpty(strChildrenLimit) && !"[]".equals(strChildrenLimit)) {
					String [][] children = (String [][])StringTool.strToArray(strChildrenLimit);
					ArrayList<LimitValuePo> childList = new ArrayList<LimitValuePo>();
					if(children != null) {
						for(int i = 0; i < children.length; i++) {
							LimitValuePo childPo = new LimitValuePo();
							childPo.setPropertyByName(children[i][0]);
							childPo.setLimit(Limit.values()[Integer.parseInt(children[i][1])]);
							childList.add(childPo);						
						}
					}
					po.setChildrenLimit(childList);
				}
				// The group's inner map goes into mapAll before any scene check, so a group whose
				// scene yields no row still appears, with an empty inner map.
				if(map == null || !lastGroupId.equals(rowSet.getString("GROUPID"))) {
					map = new HashMap<String, ArrayList<LimitValuePo>>();
					lastGroupId = rowSet.getString("GROUPID");
					mapAll.put(lastGroupId, map);
				}
				// Here the scene probe runs once per item rather than once per group, on the
				// item's first row. An item that fails the probe keeps collecting values, but its
				// list is never put in the map.
				if(list == null || !lastItemId.equals(po.getItemId())) {
					list = new ArrayList<LimitValuePo>();
					lastItemId = po.getItemId();
					// Clearing the buffer means a later failure logs the probe query, not the main
					// query.
					sql.setLength(0);
					if(!HussarString.isEmpty(rowSet.getString("GROUPSCENE"))) {
						sql.append("SELECT 1 FROM [S].JXD7_QX_PERMITGROUP WHERE ");
						sql.append(rowSet.getString("GROUPSCENE"));
						RowSet rowSetByScene = DbOper.executeQuery("defaultds", sql.toString(), new String[0]);
						if(rowSetByScene.next()) {
							map.put(lastItemId, list);
						}
					}else {
						map.put(lastItemId, list);
					}
				}	
				list.add(po);
			}
			return mapAll;
		} catch(SQLException e) {
			daoLogger.error("根据用户编码、模板编码获取场景可用权限值失败,错误为:" + e.getMessage()
					+ "\n用户编码为：" + userId + "\n模板编码为：" + patternId + "\nsql为：" + sql);
			throw e;
		}
	}
}

/*
 * Replaces and reads the item ids linked to a group in the JXD7_QX_GROUPITEM table, passing every
 * value through escapeSql before it goes into a SQL string literal.
 */
package com.dormetia.hussar.core.permit72.web;

import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

public class GroupItem {

	/**
	 * Queues one DELETE of the group's rows and then one INSERT per item, and sends the whole list
	 * to DbOper in a single call. A SQLException is printed and gives false, and an empty items
	 * array only deletes.
	 */
	public static boolean saveGroupAndItem(String group , String items[]){
		int a = 0;
		List<String> sqlList = new ArrayList<String>();
		//先删除ITEMID
		sqlList.add("DELETE JXD7_QX_GROUPITEM WHERE GROUPID = '" + escapeSql(group) + "'");
		//在新增ITEMID
		for(int i=0;i<items.length;i++){
			sqlList.add("INSERT INTO JXD7_QX_GROUPITEM (SHEETID , GROUPID , ITEMID)"
					+ " VALUES (NEWID() , '" + escapeSql(group) + "' , '" + escapeSql(items[i]) + "')");
		}
		try {
			a = DbOper.executeNonQuery(sqlList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(a > 0){
			return true;
		}else{
			return false;
		}
	}
	
	//根据权限组id查询其下属权限项
	public static List<String> getQXXByQXZ(String qxzid){
		List<String> list = new ArrayList<String>();
		String sql = "SELECT ITEMID FROM JXD7_QX_GROUPITEM WHERE GROUPID = '" + escapeSql(qxzid) + "'";
		try {
			RowSet rs = DbOper.executeQuery(sql);
			while(rs.next()){
				list.add(rs.getString("ITEMID"));
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Failed to query items of group " + qxzid, e);
		}
		return list;
	}

	//转义SQL字符串字面量中的单引号
	private static String escapeSql(String value){
		// Doubles each single quote, so O'Neil becomes O''Neil; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}

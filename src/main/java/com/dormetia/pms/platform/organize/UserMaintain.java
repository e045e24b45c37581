/*
 * Checks a batch of user records for account codes that repeat inside the batch or already belong
 * to another user in the database, and returns the offending records as a JSON array. checkInfo
 * first makes one pass that flags repeats within the input. It then makes a second pass that calls
 * isExistsUsercode only for each first occurrence of a code.
 */
package com.dormetia.pms.platform.organize;

import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sql.RowSet;

import net.sf.json.JSONArray;

public class UserMaintain {
	
	/**
	 * 查找传进来的数据中usercode重复的项，以及usercode在数据库里已被其它用户使用的项，并将这些数据对象返回
	 * @param arrInfo 用户数据数组，每项含userid和usercode
	 * @return 重复数据对象的JSON数组字符串
	 */
	public static String checkInfo(Object arrInfo)
	{
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		if(arrInfo!=null)
		{
			HashMap<String, String> tempMap = new HashMap<String, String>();
			// arrInfo must be a HashMap array; any other type fails this cast with a
			// ClassCastException.
			HashMap[] data = (HashMap[])arrInfo;
			List<HashMap<String, String>> changeList = new ArrayList<HashMap<String, String>>();
			for(int i=0; i<data.length; i++)
			{
				HashMap<String, String> item = data[i];
				String userid = item.get("userid");
				String usercode = item.get("usercode");
				//查看传进来的数据是否重复
				if(tempMap.get(usercode)==null)
				{
					tempMap.put(usercode, usercode);
					changeList.add(item);
				}
				else
				{
					map.put(userid, usercode);
					list.add(item);
				}
			}
			for(int j=0; j<changeList.size(); j++)	
			{
				HashMap<String, String> item = changeList.get(j);
				String userid = item.get("userid");
				String usercode = item.get("usercode");
				//查看传进来的数据是否和数据库里的数据重复
				boolean isExists = isExistsUsercode(userid, usercode);
				if(isExists)
				{
					map.put(userid, usercode);
					list.add(item);
				}
			}
		}
		// A null input, or one whose codes are all unique and unused, gives an empty list,
		// serialized as [].
		JSONArray json = JSONArray.fromObject(list);
		return json.toString();
	}
	
	/**
	 * 判断usercode是否已被数据库里的其它用户使用
	 * @param userid 当前用户ID
	 * @param usercode 要比较的用户帐户号
	 * @return 已被其它用户使用返回true，否则返回false
	 */
	public static boolean isExistsUsercode(String userid, String usercode)
	{
		boolean flag = false;
		// 单引号转义，避免拼接SQL被注入
		String safeUserid = userid == null ? null : userid.replace("'", "''");
		String safeUsercode = usercode == null ? null : usercode.replace("'", "''");
		String sql = "SELECT 1 FROM [S].JXD7_XT_USER WHERE USERID <> '"+safeUserid+"' AND USERCODE = '"+safeUsercode+"'";
		try {
			RowSet rs = DbOper.executeQuery("defaultds",sql);
			if(rs.next())
			{
				flag = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// A query failure is rethrown unchecked, so checkInfo fails as a whole rather than
			// treating the code as free.
			throw new RuntimeException("usercode check failed", e);
		}
		return flag;
	}
	
}

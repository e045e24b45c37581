/*
 * Implements UserDao with SQL against the default data source. The two lookups, by id and by
 * case-insensitive code, share the same select and the same mapping into UserPo, while company
 * details come from a separate Midden lookup. changePassword writes the new password together with
 * the time it was set, which UserBo later reads for its age check. getUserRoles lists a user's
 * roles in display order. Lookups wrap a SQLException in a RuntimeException, while changePassword
 * and getUserRoles log it and return false or the list gathered so far.
 */
package com.dormetia.hussar.core.permit72.dao.support.sql;

import com.dormetia.hussar.core.permit72.dao.UserDao;
import com.dormetia.hussar.core.permit72.po.RolePo;
import com.dormetia.hussar.core.permit72.po.UserPo;
import com.dormetia.pms.platform.Rubbish.Midden;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.tool.StringTool;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public  class UserDaoImpl implements UserDao {
	
	private Logger daoLogger;
	

	private UserDaoImpl(){
		daoLogger = Logger.getLogger(UserDaoImpl.class);
	}

	@Override
	public boolean changePassword(String userId, String password, Calendar createTime) {

        boolean result = false;
        // A null userId returns false without touching the database.
        if (userId != null) {
            String psd = password;
            // A null password is stored as an empty string.
            if (psd == null)
                psd = "";

            String sql = "UPDATE [S].JXD7_XT_USER SET PASSWD = ?, PASSWORDEXPIRES = ? WHERE USERID = ?";
            try {
                // The set time goes into PASSWORDEXPIRES, the same column the lookups map to
                // createPasswordTime. The result is true whenever no SQLException is thrown,
                // whatever the number of rows updated.
                DbOper.executeNonQuery("defaultds",sql, new Object[]{psd, new Date(createTime.getTimeInMillis()),userId});
                result = true;
            } catch (SQLException e) {
                daoLogger.error(e.getMessage());
            }
        }
        return result;
	}

	@Override
	public UserPo getUser(String userId) {
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT U.USERID,U.COMPID,U.DEPTID,U.USERCODE,U.USERNAME,U.BYNAME,U.PASSWD,U.SHOWORDER,U.PASSWORDEXPIRES,U.STATUS,U.PASSWORDEXPIRES");
		sql.append("       ,D1.ORGANISENAME AS DEPTNAME,D2.ORGANISENAME AS DEPT2NAME,D1.ORGANISETYPE AS DEPT1TYPE");
		sql.append("       ,D2.ORGANISEID AS DEPT2ID,D2.ORGANISETYPE AS DEPT2TYPE,DC.ORGANISENAME AS COMPNAME");
		sql.append("  FROM [S].JXD7_XT_USER U");
		sql.append("  LEFT OUTER JOIN [S].JXD7_XT_ORGANISE D1 ON U.DEPTID = D1.ORGANISEID");
		sql.append("  LEFT OUTER JOIN [S].JXD7_XT_ORGANISE D2 ON D1.PREORGANISEID = D2.ORGANISEID");
		sql.append("  LEFT OUTER JOIN [S].JXD7_XT_ORGANISE DC ON U.COMPID = DC.ORGANISEID");
		sql.append(" WHERE U.USERID=?");

		UserPo po = new UserPo();
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(), new String[] { userId });
			// When no row matches, an empty UserPo with null fields is returned, and UserBo copies
			// those nulls.
			if (rowSet.next()) {
				po.setId(rowSet.getString("USERID"));
				po.setDeptId(rowSet.getString("DEPTID"));
				po.setCode(rowSet.getString("USERCODE"));
				po.setName(rowSet.getString("USERNAME"));
				po.setPassword(rowSet.getString("PASSWD"));
				po.setDeptName(rowSet.getString("DEPTNAME"));
				po.setCreatePasswordTime(rowSet.getString("PASSWORDEXPIRES"));
				// compId and compName come from Midden by department id, index 0 for the id and 1
				// for the name, not from the selected COMPID and COMPNAME columns. Without a
				// department id both stay null.
				if(!StringTool.isEmpty(rowSet.getString("DEPTID"))){
				  Midden midden=new Midden();
				   String[] compIdAndName=midden.getCompIdAndName(rowSet.getString("DEPTID"));
				   po.setCompName(compIdAndName[1]);
				   po.setCompId(compIdAndName[0]);
				}
				
			}
		} catch (SQLException e) {
			daoLogger.error("获取用户失败,错误为:" + e.getMessage() + "\nsql为："+sql);
			// SQLException is checked, but the UserDao methods declare none, so it is wrapped and
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
		return po;
	}

	@Override
	public UserPo getUserByCode(String userCode) {
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT U.USERID,U.COMPID,U.DEPTID,U.USERCODE,U.USERNAME,U.BYNAME,U.PASSWD,U.SHOWORDER,U.PASSWORDEXPIRES,U.STATUS,U.PASSWORDEXPIRES");
		sql.append("       ,D1.ORGANISENAME AS DEPTNAME,D2.ORGANISENAME AS DEPT2NAME,D1.ORGANISETYPE AS DEPT1TYPE");
		sql.append("       ,D2.ORGANISEID AS DEPT2ID,D2.ORGANISETYPE AS DEPT2TYPE,DC.ORGANISENAME AS COMPNAME");
		sql.append("  FROM [S].JXD7_XT_USER U");
		sql.append("  LEFT OUTER JOIN [S].JXD7_XT_ORGANISE D1 ON U.DEPTID = D1.ORGANISEID");
		sql.append("  LEFT OUTER JOIN [S].JXD7_XT_ORGANISE D2 ON D1.PREORGANISEID = D2.ORGANISEID");
		sql.append("  LEFT OUTER JOIN [S].JXD7_XT_ORGANISE DC ON U.COMPID = DC.ORGANISEID");
		// Both sides are lowercased, so the code "Admin" finds the stored "ADMIN".
		sql.append(" WHERE LOWER(U.USERCODE)=?");

		UserPo po = new UserPo();
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(), new String[] { userCode.toLowerCase() });
			if (rowSet.next()) {
				po.setId(rowSet.getString("USERID"));
				po.setDeptId(rowSet.getString("DEPTID"));
				po.setCode(rowSet.getString("USERCODE"));
				po.setName(rowSet.getString("USERNAME"));
				po.setPassword(rowSet.getString("PASSWD"));
				po.setDeptName(rowSet.getString("DEPTNAME"));
				po.setCreatePasswordTime(rowSet.getString("PASSWORDEXPIRES"));
				  if(!StringTool.isEmpty(rowSet.getString("DEPTID"))){
					  Midden midden=new Midden();
					   String[] compIdAndName=midden.getCompIdAndName(rowSet.getString("DEPTID"));
					   po.setCompName(compIdAndName[1]);
					   po.setCompId(compIdAndName[0]);
					}
			}
		} catch (SQLException e) {
			daoLogger.error("获取用户失败,错误为:" + e.getMessage() + "\nsql为："+sql);
			throw new RuntimeException(e);
		}
		return po;
	}

	@Override
	public ArrayList<RolePo> getUserRoles(String userId) {
		StringBuffer sql = new StringBuffer(128);
		sql.append("SELECT R.SHEETID AS ROLEID, R.SHEETNAME AS ROLENAME, R.ORGANISEID, R.SHOWORDER,R.ROLEINDEXPAGE");
		sql.append(" FROM [S].JXD7_XT_ROLE R,[S].JXD7_XT_USERROLE UR WHERE ");
		sql.append(" R.SHEETID=UR.ROLEID AND UR.USERID=? ORDER BY R.SHOWORDER");

		ArrayList<RolePo> list = new ArrayList<RolePo>();
		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),	new String[] { userId });
			// Only the role id and name are filled in, and rows arrive ordered by R.SHOWORDER.
			while (rowSet.next()) {
				RolePo po = new RolePo();
				po.setId(rowSet.getString("ROLEID"));
				po.setName(rowSet.getString("ROLENAME"));
				list.add(po);
			}
		} catch (SQLException e) {
			// On failure the error is logged and the list is returned with whatever rows were
			// read, possibly none.
			daoLogger.error("获取用户角色失败,错误为:" + e.getMessage() + "\nsql为："+sql);
		}
		return list;
	}

	

}

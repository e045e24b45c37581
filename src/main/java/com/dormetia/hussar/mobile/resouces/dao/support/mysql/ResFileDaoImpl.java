/*
 * Subclass of the sql ResFileDaoImpl that replaces save and getOffLineUserIds so that file name,
 * path and IMEI pass through escapeSql. escapeSql doubles backslashes as well as single quotes.
 * All other queries come unchanged from the parent class.
 */
package com.dormetia.hussar.mobile.resouces.dao.support.mysql;

import com.dormetia.hussar.mobile.resouces.po.ResFilePo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;

import javax.sql.RowSet;

public class ResFileDaoImpl extends com.dormetia.hussar.mobile.resouces.dao.support.sql.ResFileDaoImpl
{
	public void save(ResFilePo rf)throws SQLException
	{
		StringBuffer updateSql = new StringBuffer();
		updateSql.append(" UPDATE [S].JXD7_M_RES_MD5  SET MD5='").append(rf.getMd5()).append("' WHERE FILETYPE='").append(rf.getFileType());
		updateSql.append("' AND FILENAME='").append(escapeSql(rf.getFileName())).append("' AND FILEPATH='").append(escapeSql(rf.getFilePath())).append("' ");
		updateSql.append(" AND VERSIONCODE=").append(rf.versionCode);
		StringBuffer insertSql = new StringBuffer();
		insertSql.append("  INSERT INTO [S].JXD7_M_RES_MD5(SHEETID,VERSIONCODE,FILETYPE,FILENAME,FILEPATH,MD5) VALUES('").append(rf.getId()).append("',").append(rf.getVersionCode());
		insertSql.append(",'").append(rf.getFileType()).append("','").append(escapeSql(rf.getFileName())).append("','").append(escapeSql(rf.getFilePath())).append("','").append(rf.getMd5()).append("')");
		// The update count decides the branch. Zero rows means no record exists for that type,
		// name, path and version, so the insert runs. When a row does match, it keeps its SHEETID
		// and only its MD5 changes.
		if (DbOper.executeNonQuery(updateSql.toString()) == 0) {
			DbOper.executeNonQuery(insertSql.toString());
		}
	}

	public String getOffLineUserIds(String imei)throws SQLException
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT USERID FROM JXD7_M_SJYH Y ,JXD7_M_SJGL S WHERE Y.SBID=S.SHEETID AND S.IMEI='").append(escapeSql(imei)).append("'");
		StringBuffer userIds = new StringBuffer();
		RowSet rs = DbOper.executeQuery(sql.toString());
		// Builds quoted, comma-joined IDs such as 'u1','u2'. No matching rows gives "".
		while (rs.next()) {
			if (userIds.length() > 0) userIds.append(",");
			userIds.append("'").append(rs.getString("USERID")).append("'");
		}
		return userIds.toString();
	}

	// 转义字符串字面量中的反斜杠和单引号
	private static String escapeSql(String value)
	{
		// For example, a\b'c becomes a\\b''c. A null value stays null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}

/*
 * Stores and reads versioned resources in two tables: a history table with one row per version and
 * an in-use flag, and a file table holding each version's content as GBK bytes keyed by file id.
 * Saving marks all versions of a resource unused, inserts the new version row, then replaces its
 * file content before committing. Reads take the in-use version or, for the version number, fall
 * back to the newest check-in. String values go through escapeSql before being concatenated into
 * SQL; the file insert binds its values as parameters.
 */
package com.dormetia.hussar.jxdedit.resource.dao.support.sql;

import com.dormetia.hussar.jxdedit.resource.dao.ResDao;
import com.dormetia.hussar.jxdedit.resource.po.ResPo;
import com.dormetia.pms.platform.base.Global;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.data.DbSession;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class ResDaoImpl implements ResDao
{
	private static final Logger log = Logger.getLogger(ResDaoImpl.class);
	@Override
	public boolean saveRes(final ResPo resPo) throws SQLException
	{
		boolean result = false;
		DbSession session = DbOper.openDb();
		try
		{
			//将该资源已有的版本置为未使用
			StringBuffer updateSql = new StringBuffer();
			// Clearing the flag on every existing version first means that after the insert, at
			// most the new row is in use, and only when isUse is true.
			updateSql.append("UPDATE [S].JXD7_XT_HISTORYRESOURCE SET ISUSE='0' ");
			updateSql.append("WHERE RESOURCEID='").append(escapeSql(resPo.getResId())).append("'");
			DbOper.executeNonQuery( updateSql.toString());

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO [S].JXD7_XT_HISTORYRESOURCE");
			sql.append("(RESOURCEID,VERSION,CHECKINTIME,RESOURCETYPE,RESOURCENAME,FILEID,FILEMD5,ISUSE,USERID,USERNAME)");
			sql.append(" VALUES('");
			sql.append(escapeSql(resPo.getResId())).append("','");
			sql.append(escapeSql(resPo.getVersionCode())).append("','");
			sql.append(escapeSql(resPo.getCheckInTime())).append("',");
			// The resource type is written unquoted as a number, unlike the quoted text columns.
			sql.append(resPo.getResType()).append(",'");
			sql.append(escapeSql(resPo.getResName())).append("','");
			sql.append(escapeSql(resPo.getFileId())).append("','");
			sql.append(escapeSql(resPo.getFileMd5())).append("',");
			if(resPo.isUse())
			{
				sql.append("1,'");
			}else
			{
				sql.append("0,'");
			}
			sql.append(escapeSql(resPo.getUserId())).append("','");
			sql.append(escapeSql(resPo.getUserName())).append("')");

			DbOper.executeNonQuery(sql.toString());
			// A SQLException from saving the file content reaches the catch below, which rolls
			// back this session and rethrows.
			saveResFile(resPo.getFileId(), resPo.getFileContent());
			DbOper.commitDb(session);
			result = true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			log.error("资源保存失败资源ID:" + resPo.getFileId() + "错误为：" + e);
			DbOper.rollbackDb(session);
			throw e;
		} finally
		{
			DbOper.closeDb(session);
		}
		return result;
	}

	private void saveResFile(String fileId, String fileContent)throws SQLException
	{
		DbSession session = DbOper.openDb();
		DbSession curSession = DbOper.getDbSession();
		byte[] filebye = null;
		try
		{
			// Content is stored as GBK bytes, matching the decoding in the read methods; if GBK
			// were unavailable the bytes would stay null.
			filebye = fileContent.getBytes("GBK");
		} catch (UnsupportedEncodingException e2)
		{
			e2.printStackTrace();
		}
		StringBuffer deleteSql = new StringBuffer();
		// Deleting any earlier row for this file id first keeps one content row per file id.
		deleteSql.append("DELETE FROM  [S].JXD7_XT_RESOURCEFILE  WHERE FILEID='").append(escapeSql(fileId)).append("'");
		DbOper.executeNonQuery(deleteSql.toString());
		StringBuffer sql=new StringBuffer();
		sql.append("INSERT INTO JXD7_XT_RESOURCEFILE");
		sql.append("(FILEID,FILECONTENT)");
		sql.append("VALUES(?,?)");
		try
		{
			// The insert runs through the current session's prepared statement, with id and bytes
			// bound as parameters.
			PreparedStatement state=curSession.getPreState(sql.toString());
			state.setString(1,fileId);
			state.setBytes(2,filebye);
			state.executeUpdate();

			if (Global.isDebug())
			{
				log.info(sql);
			}
			DbOper.commitDb(session);

		} catch (SQLException exp)
		{
			DbOper.rollbackDb(session);
			log.error(exp);
			exp.printStackTrace();
			throw exp;
		} finally
		{
			DbOper.closeDb(session);
		}

	}

	@Override
	public String getResVersion(String resId) throws SQLException
	{
		// Stays null when the resource has no history rows at all; if rows exist but none is in
		// use, the version with the latest CHECKINTIME is returned.
		String versionCode = null;
		StringBuffer usedSql = new StringBuffer();
		usedSql.append("SELECT VERSION ");
		usedSql.append(" FROM [S].JXD7_XT_HISTORYRESOURCE WHERE ISUSE='1' AND ");
		usedSql.append(" RESOURCEID='").append(escapeSql(resId)).append("'");

		RowSet rs=DbOper.executeQuery(usedSql.toString());
		if(rs.next())
		{
			versionCode = rs.getString("VERSION");
		}else
		{
			//没有正在使用的版本时，按提交时间取最新的版本号
			StringBuffer newSql = new StringBuffer();
			newSql.append("SELECT VERSION ");
			newSql.append(" FROM [S].JXD7_XT_HISTORYRESOURCE WHERE  ");
			newSql.append(" RESOURCEID='").append(escapeSql(resId)).append("'");
			newSql.append(" ORDER BY CHECKINTIME DESC");
			rs=DbOper.executeQuery(newSql.toString());
			if(rs.next())
			{
				versionCode = rs.getString("VERSION");
			}
		}
		return versionCode;
	}


	@Override
	public String getCurResContent(String resId)
	{

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT FILECONTENT FROM ");
		sql.append("[S].JXD7_XT_RESOURCEFILE  F,");
		sql.append("[S].JXD7_XT_HISTORYRESOURCE R ");
		sql.append("WHERE R.FILEID=F.FILEID ");
		sql.append(" AND ISUSE='1' AND ");
		sql.append(" RESOURCEID='").append(escapeSql(resId)).append("'");
		byte[] bs=null;
		try {
			bs = DbOper.getPictureData("defaultds", sql.toString());
		} catch (SQLException e) {
			log.error("读取资源内容时失败"+e);
			e.printStackTrace();
		}

		// A failed query is logged and, like a missing row, yields null.
		if(bs==null)
		{return null;}

		String str;
		try {
			// Decodes with GBK, the charset saveResFile writes with.
			str = new String(bs, "GBK");
			return str;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getResContentByVersion(String resId, String verSionCode)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT FILECONTENT FROM ");
		sql.append("[S].JXD7_XT_RESOURCEFILE  F,");
		sql.append("[S].JXD7_XT_HISTORYRESOURCE R ");
		sql.append("WHERE R.FILEID=F.FILEID  ");
		sql.append(" AND ");
		sql.append(" RESOURCEID='").append(escapeSql(resId)).append("'");
		// Unlike getCurResContent, the in-use flag is ignored, so any stored version can be read
		// by its code.
		sql.append(" AND VERSION='").append(escapeSql(verSionCode)).append("'");
		byte[] bs=null;
		try
		{
			bs=DbOper.getPictureData("defaultds", sql.toString());
		} catch (SQLException e)
		{
			log.error("读取资源内容时失败" + e);
			e.printStackTrace();
		}

		if(bs==null)
		{return null;}

		try
		{
			String str=new String(bs,"GBK");
			return str;
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean importRes(List<String> sqls, ResPo resPo)throws SQLException
	{
		boolean result=false;
		DbSession session=DbOper.openDb();
		try
		{
			// saveRes opens, commits and closes its own session; the extra statements then run and
			// this method commits its session, rolling back and rethrowing on any SQLException.
			saveRes(resPo);
			DbOper.executeNonQuery(sqls);
			DbOper.commitDb(session);
			result=true;

		} catch (SQLException exp)
		{
			DbOper.rollbackDb(session);
			log.error(exp);
			exp.printStackTrace();
			throw exp;
		} finally
		{
			DbOper.closeDb(session);
		}
		return result;
	}

	// 转义SQL字符串常量中的单引号，null按原样保留
	private static String escapeSql(Object value)
	{
		if (value == null)
		{
			return null;
		}
		return value.toString().replace("'", "''");
	}
}

/*
 * Stores and reads versioned resources. saveRes marks the resource's earlier history rows as not
 * in use, inserts a new history row and then replaces the binary file row keyed by FILEID with the
 * GBK-encoded content. getResVersion returns the in-use version, or else the latest by check-in
 * time. The two content getters join the file and history tables and decode the stored GBK bytes
 * back into a string. importRes runs saveRes and then the caller's SQL list, committing only after
 * both. Every string spliced into the SQL text passes through escapeLiteral first.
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

/**
 * 资源序列化到数据库
 */
public class ResDaoImpl implements ResDao {

	private static final Logger log = Logger.getLogger(ResDaoImpl.class);

	/**
	 * Either returns true or throws: on SQLException it logs, rolls the session back and rethrows,
	 * and the finally block always closes the session.
	 */
	@Override
	public boolean saveRes(ResPo resPo) throws SQLException {
		boolean result = false;
		// 事务处理标志
		DbSession session = DbOper.openDb();
		try {
			// 将以前的版本设为已不用
			StringBuffer updateSql = new StringBuffer();
			// Clears ISUSE on every earlier row of this resource first. If the new row is then
			// inserted with isUse true, getResVersion's ISUSE='1' lookup finds only that row.
			updateSql.append("UPDATE [S].JXD7_XT_HISTORYRESOURCE")
					.append(" SET ISUSE='0'")
					.append(" WHERE RESOURCEID='")
					.append(escapeLiteral(resPo.getResId()))
					.append("'");
			DbOper.executeNonQuery(updateSql.toString());

			// 插入资源历史表
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO [S].JXD7_XT_HISTORYRESOURCE")
					.append("(RESOURCEID,VERSION,CHECKINTIME,RESOURCETYPE,RESOURCENAME,FILEID,")
					.append("FILEMD5,ISUSE,USERID,USERNAME)")
					.append(" VALUES('")
					.append(escapeLiteral(resPo.getResId()))
					.append("','")
					.append(escapeLiteral(resPo.getVersionCode()))
					.append("','")
					.append(escapeLiteral(resPo.getCheckInTime()))
					.append("',")
					.append(resPo.getResType())
					.append(",'")
					.append(escapeLiteral(resPo.getResName()))
					.append("','")
					.append(escapeLiteral(resPo.getFileId()))
					.append("','")
					.append(escapeLiteral(resPo.getFileMd5()))
					.append("',");

			// The boolean becomes the literal 1 or 0 in the ISUSE column.
			if (resPo.isUse()) {
				sql.append("1,'");
			} else {
				sql.append("0,'");
			}
			sql.append(escapeLiteral(resPo.getUserId())).append("','")
					.append(escapeLiteral(resPo.getUserName())).append("')");
			DbOper.executeNonQuery(sql.toString());

			// 在表中以二进制方式 存取资源大文件
			this.saveResFile(resPo.getFileId(), resPo.getFileContent());
			DbOper.commitDb(session);
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
			log.error("资源保存失败资源ID:" + resPo.getFileId() + "错误为：" + e);
			DbOper.rollbackDb(session);
			throw e;
		} finally {
			DbOper.closeDb(session);
		}
		return result;
	}

	/**
	 * 文件内容的存储就大文件存储
	 * @param fileId
	 * @param fileContent
	 */
	private void saveResFile(String fileId, String fileContent)
			throws SQLException {
		// 事务处理标志
		DbSession session = DbOper.openDb();
		DbSession curSession = DbOper.getDbSession();
		// If GBK encoding throws, filebye stays null and null is bound as FILECONTENT.
		byte[] filebye = null;
		try {
			// 编码方式设为GBK
			filebye = fileContent.getBytes("GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 删除同版本以前的资源文件
		StringBuffer deleteSql = new StringBuffer();
		// Removes any row with the same FILEID, so saving again replaces the content instead of
		// adding a second row.
		deleteSql.append("DELETE")
				.append(" FROM  [S].JXD7_XT_RESOURCEFILE ")
				.append(" WHERE FILEID='").append(escapeLiteral(fileId)).append("'");
		DbOper.executeNonQuery(deleteSql.toString());
		
		//资源文件存储地址2
		StringBuffer sql = new StringBuffer();
		// The content goes in as a bound byte parameter, not as spliced SQL text.
		sql.append("INSERT INTO JXD7_XT_RESOURCEFILE(FILEID,FILECONTENT)")
				.append("VALUES")
				.append("(?,?)");
		PreparedStatement state;
		try {
			state = curSession.getPreState(sql.toString());
			state.setString(1, fileId);
			state.setBytes(2, filebye);
			 state.executeUpdate();
			// The statement text is logged only in debug mode, after it has run.
			if (Global.isDebug()) {
				log.info(sql);
			}
			DbOper.commitDb(session);
		} catch (SQLException exp) {
			DbOper.rollbackDb(session);
			log.error(exp);
			exp.printStackTrace();
			throw exp;
		} finally {
			DbOper.closeDb(session);
		}
	}

	/**
	 * Two-step lookup. Example: rows v1 and v2 both with ISUSE '0', v2 checked in later: the first
	 * query finds nothing, and the second, sorted by CHECKINTIME descending, returns v2. With no
	 * rows at all the result is null.
	 */
	@Override
	public String getResVersion(String resId) throws SQLException {
		String versionCode = null;
		// 1.先在版本中找使用的
		StringBuffer usedSql = new StringBuffer();
		usedSql.append("SELECT VERSION ")
				.append(" FROM [S].JXD7_XT_HISTORYRESOURCE")
				.append(" WHERE ISUSE='1' AND  RESOURCEID='").append(escapeLiteral(resId))
				.append("'");
		RowSet rs = DbOper.executeQuery(usedSql.toString());
		if (rs.next()) {
			versionCode = rs.getString("VERSION");
		} else {
			// 2.如果没有就找最新的版本
			StringBuffer newSql = new StringBuffer();
			newSql.append("SELECT VERSION ")
					.append(" FROM [S].JXD7_XT_HISTORYRESOURCE")
					.append(" WHERE   RESOURCEID='").append(escapeLiteral(resId))
					.append("' ORDER BY CHECKINTIME DESC");
			rs = DbOper.executeQuery(newSql.toString());
			if (rs.next()) {
				versionCode = rs.getString("VERSION");
			}
		}
		return versionCode;
	}

	/**
	 * Returns the in-use version's content. Null comes back when getPictureData throws (logged
	 * only), yields null, or GBK decoding fails.
	 */
	@Override
	public String getCurResContent(String resId) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT FILECONTENT FROM [S].JXD7_XT_RESOURCEFILE ")
				.append(" F,[S].JXD7_XT_HISTORYRESOURCE R")
				.append(" WHERE R.FILEID=F.FILEID ")
				.append(" AND ISUSE='1' AND  RESOURCEID='").append(escapeLiteral(resId))
				.append("'");
		byte[] bs = null;
		try {
			bs = DbOper.getPictureData("defaultds", sql.toString());
		} catch (SQLException e) {
			log.error("读取资源内容时失败" + e);
			e.printStackTrace();
		}	
		
		if (bs == null) {
			return null;
		}
		try {
			// Decodes with GBK, the same charset saveResFile encodes with.
			return new String(bs, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as getCurResContent, except it picks the history row by explicit VERSION instead of
	 * ISUSE.
	 */
	@Override
	public String getResContentByVersion(String resId, String verSionCode) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT FILECONTENT FROM [S].JXD7_XT_RESOURCEFILE ")
				.append(" F,[S].JXD7_XT_HISTORYRESOURCE R")
				.append(" WHERE R.FILEID=F.FILEID  ")
				.append(" AND  RESOURCEID='").append(escapeLiteral(resId))
				.append("' AND VERSION='").append(escapeLiteral(verSionCode)).append("'");
		byte[] bs = null;
		try {
			bs = DbOper.getPictureData("defaultds", sql.toString());
		} catch (SQLException e) {
			log.error("读取资源内容时失败" + e);
			e.printStackTrace();
		}	
		if (bs == null) {
			return null;
		}
		try {
			return new String(bs, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
	 * becomes it''s. A null value comes back as null, which StringBuffer.append writes as the text
	 * null.
	 */
	private static String escapeLiteral(Object value) {
		return value == null ? null : value.toString().replace("'", "''");
	}

	/**
	 * Calls saveRes, which commits its own session, then runs the import statements. This session
	 * is committed only when no SQLException occurs; otherwise it is rolled back and the exception
	 * rethrown.
	 */
	@Override
	public boolean importRes(List<String> sqls, ResPo resPo) throws SQLException {
		boolean result = false;
		// 事务处理标志
		DbSession session = DbOper.openDb();
		try {
			// 保存资源后执行导入语句
			this.saveRes(resPo);
			DbOper.executeNonQuery(sqls);
			DbOper.commitDb(session);
			result = true;
		} catch (SQLException exp) {
			DbOper.rollbackDb(session);
			log.error(exp);
			exp.printStackTrace();
			throw exp;
		} finally {
			DbOper.closeDb(session);
		}
		return result;
	}
}

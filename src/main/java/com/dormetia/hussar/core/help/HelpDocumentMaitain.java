package com.dormetia.hussar.core.help;

import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.tool.Guid;

import java.util.HashMap;
import java.util.Map;

import javax.sql.RowSet;

/**
 * Static helpers that read and write help text rows in JXD7_HELP_DIRECTORY through the "defaultds"
 * data source. Database failures are rethrown as unchecked exceptions, so callers can tell a
 * failure from success.
 */
public class HelpDocumentMaitain {
	/**
	 * 根据目录id获取目录的帮助文档内容
	 * 
	 * @param String
	 *            directoryId
	 * @return Map<String,String>
	 */
	public static Map<String, String> loadHelpContentByDirectoryId(
			String directoryId) {
		StringBuffer sql = new StringBuffer(128);
		// Stays null when no row matches the id, so callers must check for
		// null rather than an empty map.
		Map<String, String> content = null;

		sql
				.append("SELECT DIRECTORYCODE, DIRECTORYNAME, CONTENT FROM ")
				.append("[S].JXD7_HELP_DIRECTORY WHERE DIRECTORYID = ?");

		try {
			RowSet rowSet = DbOper.executeQuery("defaultds", sql.toString(),
					new String[] { directoryId });
			// Only the first matching row is read.
			if (rowSet.next()) {
				content = new HashMap<String, String>();
				// The code column is returned under the key "CODE", not "DIRECTORYCODE".
				content.put("CODE", rowSet.getString("DIRECTORYCODE"));
				content
						.put("DIRECTORYNAME", rowSet.getString("DIRECTORYNAME"));
				content.put("CONTENT", rowSet.getString("CONTENT"));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return content;
	}

	/**
	 * 根据目录id删除目录的帮助文档内容
	 * 
	 * @param String
	 *            directoryId
	 */
	public static void deleteHelpContentByDirectoryId(String directoryId) {
		StringBuffer sql = new StringBuffer(128);

		sql.append("DELETE FROM [S].JXD7_HELP_DIRECTORY WHERE DIRECTORYID = ?");
		try {
			DbOper.executeNonQuery("defaultds", sql.toString(),
					new String[] { directoryId });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据目录id更新目录的帮助文档内容
	 * 
	 * @param String
	 *            directoryCode,String directoryName,String content,String
	 *            directoryId
	 */
	public static void updateHelpContentByDirectoryId(String directoryCode,
			String directoryName, String content, String directoryId) {
		StringBuffer sql = new StringBuffer(128);

		sql.append("UPDATE [S].JXD7_HELP_DIRECTORY SET DIRECTORYCODE = ?"
				+ ", DIRECTORYNAME = ?"
				+ ", CONTENT = ? WHERE" + " DIRECTORYID = ?");
		try {
			DbOper.executeNonQuery("defaultds", sql.toString(), new String[] {
					directoryCode, directoryName, content, directoryId });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 保存新建目录的帮助文档内容
	 * 
	 * @param String
	 *            parentDirectoryId,String directoryCode,String directoryName,String content
	 */
	public static void saveHelpContentByDirectoryId(String parentDirectoryId,
			String directoryCode, String directoryName, String content) {
		StringBuffer sql = new StringBuffer(128);

		sql
				.append("INSERT INTO [S].JXD7_HELP_DIRECTORY ")
				.append(
						"(DIRECTORYID,PARENTID,DIRECTORYCODE,DIRECTORYNAME,CONTENT) ")
				.append("VALUES (?,?,?,?,?)");
		try {
			// A new id is generated on every call, so saving the same content twice inserts two
			// rows.
			DbOper.executeNonQuery("defaultds", sql.toString(), new String[] {
					Guid.create(), parentDirectoryId, directoryCode,
					directoryName, content });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

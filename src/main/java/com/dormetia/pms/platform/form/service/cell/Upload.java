/*
 * Backs upload controls: save hands off to ServerMethod.saveFile, and show reads one JXD7_PM_FILE
 * row by id inside a DbOper session and streams it to the current HTTP response.
 */
package com.dormetia.pms.platform.form.service.cell;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.dormetia.hussar.mobile.form.services.ServerMethod;
import com.dormetia.pms.platform.base.Global;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.data.DbSession;
import com.dormetia.pms.platform.form.model.FileBean;

/**
 * 上传控件的服务：save 保存上传的文件，show 输出 JXD7_PM_FILE 中的文件
 */
public class Upload {

	public static String save() {
		return ServerMethod.saveFile();
	}

	/**
	 * The row is copied into an in-memory FileBean before closeDb, because closing the session
	 * closes the statement and its result set. The response is written only after the connection
	 * is released. An unknown id writes nothing, and openDb joins any session this thread already
	 * holds.
	 */
	public static void show(String fileId) throws Exception {
		FileBean fileBean = null;
		DbSession session = DbOper.openDb();
		try {
			PreparedStatement state = session.getPreState("SELECT FILENAME,CONTENTTYPE,FILEDATA FROM [S].JXD7_PM_FILE WHERE ID=?");
			state.setString(1, fileId);
			ResultSet rs = state.executeQuery();
			if (rs.next()) {
				fileBean = new FileBean();
				fileBean.setFileName(rs.getString("FILENAME"));
				fileBean.setContentType(rs.getString("CONTENTTYPE"));
				fileBean.setFileStream(new ByteArrayInputStream(rs.getBytes("FILEDATA")));
			}
			rs.close();
		} finally {
			DbOper.closeDb(session);
		}
		if (fileBean != null) {
			Global.getContext().writeFileToResponse(fileBean);
		}
	}
}

/*
 * Calls OffLineService.receiveFile directly, without the web server, then reads JXD7_PM_FILE
 * through a separate JDBC connection to see what was committed. A second upload with the same file
 * id is expected to replace the stored bytes.
 */
package com.dormetia.hussar.mobile.offline.database.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Base64;

import org.junit.Test;

import com.dormetia.hussar.test.TestEnv;

/**
 * 旧的离线服务在 H2 上：手机上传的附件写入 JXD7_PM_FILE 并提交。
 */
public class OffLineServiceTest {
	/**
	 * Opens its own connection, so it sees the bytes only after receiveFile has committed them.
	 * assertTrue fails when no row has that id.
	 */
	static byte[] stored(String fileId) throws Exception {
		try (Connection conn = DriverManager.getConnection(TestEnv.URL, "sa", "");
				ResultSet rs = conn.createStatement().executeQuery("SELECT FILEDATA FROM JXD7_PM_FILE WHERE ID='" + fileId + "'")) {
			assertTrue(rs.next());
			return rs.getBytes(1);
		}
	}

	@Test
	public void receiveFileInsertsThenUpdates() throws Exception {
		// init has to run before the platform classes load, so it comes before getOutLineService.
		TestEnv.init();
		OffLineService service = OffLineService.getOutLineService();
		assertEquals("true", service.receiveFile("S1", "F1", Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 })));
		assertArrayEquals(new byte[] { 1, 2, 3 }, stored("F1"));
		assertEquals("true", service.receiveFile("S1", "F1", Base64.getEncoder().encodeToString(new byte[] { 4 })));
		assertArrayEquals(new byte[] { 4 }, stored("F1"));
	}
}

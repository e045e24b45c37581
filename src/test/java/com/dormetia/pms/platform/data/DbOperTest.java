/*
 * Runs DbOper and ResDao against the TestEnv database and checks two things: that the "[S]."
 * prefix in SQL text becomes the data source schema APP, and that ResDao.importRes commits its
 * extra statements and its resource rows together or not at all. init must run before any test
 * issues SQL, because it sets the defaultds.schema property and creates schema APP.
 */
package com.dormetia.pms.platform.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.Arrays;

import javax.sql.RowSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.jxdedit.resource.dao.ResDao;
import com.dormetia.hussar.jxdedit.resource.po.ResPo;
import com.dormetia.hussar.test.TestEnv;

public class DbOperTest {

	@BeforeClass
	public static void init() throws Exception {
		TestEnv.init();
		// 数据源的schema为APP：建表脚本在APP中执行，"[S]."应成为"APP."
		System.setProperty("defaultds.schema", "APP");
		TestEnv.sql("CREATE SCHEMA IF NOT EXISTS APP");
	}

	@Test
	public void readsAndWritesInTheDataSourceSchema() throws Exception {
		assertEquals(1, DbOper.executeNonQuery("defaultds",
				"INSERT INTO [S].JXD7_XT_HISTORYRESOURCE(RESOURCEID,VERSION,ISUSE) VALUES(?,?,?)",
				new Object[] { "R1", "1.0", "1" }));
		// The quoted '[S].' in the select list is expected back unchanged while the FROM prefix
		// becomes APP, so the rewrite must leave string literals alone.
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT VERSION AS V, '[S].' AS DU FROM [S].JXD7_XT_HISTORYRESOURCE WHERE RESOURCEID=?",
				new Object[] { "R1" });
		assertTrue(rs.next());
		assertEquals("1.0", rs.getString("V"));
		assertEquals("[S].", rs.getString("DU"));
		// Counts with an explicit APP. prefix to prove the insert above landed in schema APP.
		assertEquals(1L, ((Number) DbOper.executeQueryObject("defaultds",
				"SELECT COUNT(*) FROM APP.JXD7_XT_HISTORYRESOURCE WHERE RESOURCEID='R1'")).longValue());
		// A null data source name and an unprefixed table still reach the same row, and the
		// lower-case key "resourceid" is expected to match the upper-case column RESOURCEID.
		assertEquals("R1", ((ListMap) DbOper.executeList(null, "SELECT RESOURCEID FROM JXD7_XT_HISTORYRESOURCE").get(0)).get("resourceid"));
	}

	@Test
	public void nestedTransactionCommitsOrRollsBackAsAWhole() throws Exception {
		ResDao dao = Factory.getDao(ResDao.class);
		assertTrue(dao.importRes(Arrays.asList("UPDATE [S].JXD7_XT_HISTORYRESOURCE SET USERNAME='u' WHERE RESOURCEID='R2'"),
				res("R2", "F2")));
		assertEquals("内容", dao.getCurResContent("R2"));
		assertEquals("u", DbOper.executeMap("SELECT USERNAME FROM [S].JXD7_XT_HISTORYRESOURCE WHERE RESOURCEID='R2'").get("USERNAME"));

		// This import carries a statement on a table that does not exist, so it must throw
		// SQLException. The checks after it expect no R3 resource row, no F3 file content, and
		// DbOper.getDbSession returning null once the failure is over.
		try {
			dao.importRes(Arrays.asList("INSERT INTO [S].NO_SUCH_TABLE VALUES(1)"), res("R3", "F3"));
			fail();
		} catch (SQLException expected) {
		}
		assertTrue(DbOper.executeMap("SELECT RESOURCEID FROM [S].JXD7_XT_HISTORYRESOURCE WHERE RESOURCEID='R3'").isEmpty());
		assertNull(DbOper.getPictureData("defaultds", "SELECT FILECONTENT FROM [S].JXD7_XT_RESOURCEFILE WHERE FILEID='F3'"));
		assertNull(DbOper.getDbSession());
	}

	private static ResPo res(String resId, String fileId) {
		ResPo po = new ResPo();
		po.setResId(resId);
		po.setFileId(fileId);
		po.setVersionCode("1.0");
		po.setUse(true);
		po.setFileContent("内容");
		return po;
	}
}

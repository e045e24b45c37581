/*
 * Runs one help entry in JXD7_HELP_DIRECTORY through save, load, update and delete. The directory
 * id created by the save is read back by its parent ROOT, and every later call uses it.
 */
package com.dormetia.hussar.core.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;

/** 帮助文档：新建、读取、修改、删除 */
public class HelpDocumentMaitainTest {
	@BeforeClass
	public static void init() throws Exception {
		// Called with no SQL, so only the shared environment setup runs.
		TestEnv.data();
	}

	@Test
	public void saveLoadUpdateDelete() throws Exception {
		HelpDocumentMaitain.saveHelpContentByDirectoryId("ROOT", "c1", "目录一", "<p>内容</p>");
		// ROOT has a single child here, so this query returns the one generated id.
		String id = (String) DbOper.executeQueryObject("defaultds", "SELECT DIRECTORYID FROM JXD7_HELP_DIRECTORY WHERE PARENTID='ROOT'");
		Map<String, String> doc = HelpDocumentMaitain.loadHelpContentByDirectoryId(id);
		assertEquals("c1|目录一|<p>内容</p>", doc.get("CODE") + "|" + doc.get("DIRECTORYNAME") + "|" + doc.get("CONTENT"));

		// Unlike save, update takes code, name and content first and the id last.
		HelpDocumentMaitain.updateHelpContentByDirectoryId("c2", "目录二", "新", id);
		doc = HelpDocumentMaitain.loadHelpContentByDirectoryId(id);
		assertEquals("c2|目录二|新", doc.get("CODE") + "|" + doc.get("DIRECTORYNAME") + "|" + doc.get("CONTENT"));

		HelpDocumentMaitain.deleteHelpContentByDirectoryId(id);
		// Once deleted, the entry loads as null.
		assertNull(HelpDocumentMaitain.loadHelpContentByDirectoryId(id));
	}
}

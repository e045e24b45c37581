/*
 * Checks that createMobilePatternFiles rewrites the mobile pattern directory under the temporary
 * web root from ResServicesTest. A stale file is written first and must be gone afterwards; MTP1's
 * file must unzip to JSON with id MTP1; the flow-node selection system pattern must hold an
 * editable FLOWNODES cell at the top of cellArray.
 */
package com.dormetia.hussar.mobile.form.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.mobile.resouces.services.ResServicesTest;
import com.dormetia.hussar.mobile.utils.GzipTool;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 移动表单缓存文件：每个移动表单（PATTERNTYPE=100）一个 gzip 的 JSON 文件，旧文件先删除。
 */
public class PatternFileServices_MTest {
	@Test
	public void createMobilePatternFiles() throws Exception {
		MobileTestClient.start();
		// The test expects the service to write into this root.
		Path root = ResServicesTest.tempWebRoot();
		Path dir = root.resolve("resource/mobile_res/mobilepattern");
		Files.createDirectories(dir);
		// A one-byte stale file that the run must delete.
		Files.write(dir.resolve("OLD.pattern"), new byte[] { 1 });

		// Invoked through requestManager with the user credentials; methodReturn must be true.
		assertTrue(MobileTestClient.invoke(PatternFileServices_M.class.getName(), "createMobilePatternFiles", "[]", MobileTestClient.USER)
				.get("methodReturn").getAsBoolean());

		assertFalse(Files.exists(dir.resolve("OLD.pattern")));
		String text = new String(Files.readAllBytes(dir.resolve("MTP1.pattern")), StandardCharsets.UTF_8);
		JsonObject pattern = JsonParser.parseString(GzipTool.ungzip(text)).getAsJsonObject();
		assertEquals("MTP1", pattern.get("id").getAsString());

		// 流程的系统表单(选择环节)：元件在顶层，可编辑
		text = new String(Files.readAllBytes(dir.resolve("1E32998F-13FA-4F35-A7D8-637414A73F21.pattern")), StandardCharsets.UTF_8);
		pattern = JsonParser.parseString(GzipTool.ungzip(text)).getAsJsonObject();
		JsonObject cell = pattern.getAsJsonArray("cellArray").get(0).getAsJsonObject();
		assertEquals("FLOWNODES", cell.get("name").getAsString());
		assertEquals("EDIT", cell.get("limit").getAsString());
		assertTrue(cell.get("tl_canWrite").getAsBoolean());
	}
}

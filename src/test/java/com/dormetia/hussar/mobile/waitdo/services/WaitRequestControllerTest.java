/*
 * Polls the getWaitDoInfo SOAP operation with a gzip-compressed JSON request for user MT1 and
 * decompresses the reply to read the to-do list. The first poll, which lists no known to-dos, is
 * expected to report a change. Repeating it with the same content and patternId is expected to
 * report none.
 */
package com.dormetia.hussar.mobile.waitdo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.mobile.utils.GzipTool;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 移动待办：SOAP getWaitDoInfo（gzip），内容中的 [num] 为表单第一个列表的行数。
 */
public class WaitRequestControllerTest {

	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
	}

	static JsonObject poll(String waitDos) throws Exception {
		// waitDos is spliced in as a raw JSON fragment, so it must be empty or start with a comma.
		String req = "{\"mainSessionId\":\"m1\",\"userCode\":\"MT1\",\"resolution\":\"480*800\",\"contextId\":\"c1\"" + waitDos + "}";
		String value = MobileTestClient.call("getWaitDoInfo", GzipTool.gzip(req)).get("value").getAsString();
		return JsonParser.parseString(GzipTool.ungzip(value)).getAsJsonObject();
	}

	@Test
	public void waitDoCountsAndChanges() throws Exception {
		JsonObject res = poll("");
		assertEquals("m1", res.get("mainSessionId").getAsString());
		assertTrue(res.get("hasChange").getAsBoolean());
		JsonObject item = res.getAsJsonArray("waitDos").get(0).getAsJsonObject();
		assertEquals("订单2条", item.get("content").getAsString());
		assertEquals("MTP1", item.get("patternId").getAsString());

		// 客户端已有相同待办：轮询 LOOPNUM 次后无变化
		res = poll(",\"waitDos\":[{\"content\":\"订单2条\",\"patternId\":\"MTP1\"}]");
		assertFalse(res.get("hasChange").getAsBoolean());
	}
}

/*
 * Talks to the Mobile SOAP service directly with TestServer.call, doing the client side with gzip
 * only, since getConfig reports isUseKey false. requestManager requests are gzip-compressed JSON
 * naming a class and a static method. The reply's value is gzip text that response unpacks. The
 * tests cover a normal call, missing or wrong credentials, and an unknown class.
 */
package com.dormetia.hussar.mobile.web.webServices.support;

import static com.dormetia.hussar.mobile.MobileTestClient.USER;
import static com.dormetia.hussar.mobile.utils.GzipTool.gzip;
import static com.dormetia.hussar.mobile.utils.GzipTool.ungzip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 服务 Mobile（ISUSEKEY=false：只有 gzip）：客户端一侧由测试完成。
 */
public class MobileImplTest {
	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
	}

	public static String inner(String className, String methodName, String extra) {
		// params is always empty and contextId is ctx1. extra is appended raw, so it must be empty
		// or begin with a comma, as USER does.
		return "{\"className\":\"" + className + "\",\"methodName\":\"" + methodName + "\",\"params\":[],\"contextId\":\"ctx1\"" + extra + "}";
	}

	static JsonObject call(String op, String... args) throws Exception {
		return JsonParser.parseString(TestServer.call(op, args)).getAsJsonObject();
	}

	/** requestManager：gzip 请求，调用指定的静态方法，回复为 gzip 文本 */
	static JsonObject response(String inner) throws Exception {
		JsonObject reply = call("requestManager", gzip(inner));
		// The reply text is the failure message. contextId must come back unchanged before the
		// inner value is unpacked.
		assertTrue(reply.toString(), reply.get("success").getAsBoolean());
		assertEquals("ctx1", reply.get("contextId").getAsString());
		return JsonParser.parseString(ungzip(reply.get("value").getAsString())).getAsJsonObject();
	}

	@Test
	public void getConfigWithoutKey() throws Exception {
		JsonObject reply = call("getConfig");
		assertTrue(reply.get("success").getAsBoolean());
		JsonObject value = reply.getAsJsonObject("value");
		assertFalse(value.get("isUseKey").getAsBoolean());
		assertFalse(value.has("publicKey"));
		assertTrue(value.get("isUseGzip").getAsBoolean());
		assertEquals(5, value.get("maxWaitTime").getAsInt());
	}

	@Test
	public void requestManagerGzipOnly() throws Exception {
		JsonObject res = response(inner("com.dormetia.hussar.mobile.base.AppConfig", "getServerResVersionCode", USER));
		assertEquals("NORMAL", res.get("statuCode").getAsString());
		assertEquals("0", res.get("methodReturn").getAsString());
	}

	@Test
	public void userCheckAndUnknownClass() throws Exception {
		String method = "getServerResVersionCode";
		// Without mobileUser the outer reply still reports success, but the inner status is
		// NOPERMIT.
		JsonObject noUser = response(inner("com.dormetia.hussar.mobile.base.AppConfig", method, ""));
		assertEquals("NOPERMIT", noUser.get("statuCode").getAsString());
		assertEquals("您没有对应权限！", noUser.get("msg").getAsString()); // gzip 文本为 GBK
		String wrongPwd = USER.replace("pw1", "bad");
		assertEquals("NOPERMIT", response(inner("com.dormetia.hussar.mobile.base.AppConfig", method, wrongPwd)).get("statuCode").getAsString());
		// An unknown class makes the outer reply itself report failure, yet contextId is still
		// echoed.
		JsonObject reply = call("requestManager", gzip(inner("com.dormetia.hussar.mobile.NoSuchServices", method, USER)));
		assertFalse(reply.get("success").getAsBoolean());
		assertEquals("ctx1", reply.get("contextId").getAsString());
	}
}

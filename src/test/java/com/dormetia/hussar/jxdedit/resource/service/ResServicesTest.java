/*
 * Calls ResServices through the mobile requestManager on the running test server, logged in as
 * MRES, and checks JXD7_XT_HISTORYRESOURCE directly. It covers version numbering on check-in,
 * reading content by current or given version, and ImportRes running the caller's SQL together
 * with the resource insert, so one failing statement leaves neither behind.
 */
package com.dormetia.hussar.jxdedit.resource.service;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestServer;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 设计器的资源库：签入递增版本，按当前版本或版本号取内容，导入与调用方的SQL同一事务。
 */
public class ResServicesTest {
	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
		// Inserted after the server starts; call() sends this user's code and password with every
		// request.
		DbOper.executeNonQuery("INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME,PASSWD) VALUES('u3','MRES','王五','pw1')");
	}

	/**
	 * The params become a JSON array; the result is the reply's methodReturn as a string, so
	 * booleans come back as "true"/"false", and a reply without it gives null.
	 */
	static String call(String method, Object... params) throws Exception {
		JsonObject res = MobileTestClient.invoke(ResServices.class.getName(), method, new Gson().toJson(params),
				",\"mobileUser\":{\"code\":\"MRES\",\"password\":\"pw1\"}");
		return res.has("methodReturn") ? res.get("methodReturn").getAsString() : null;
	}

	static Object value(String sql) throws Exception {
		return DbOper.executeQueryObject("defaultds", sql);
	}

	@Test
	public void checkInAndReadVersions() throws Exception {
		// The first check-in of R1 creates version 1.0 and the second 1.1; only the newest has
		// ISUSE '1', and USERNAME comes from the logged-in user.
		assertEquals("true", call("checkInRes", "R1", "2", "资源", "内容一"));
		assertEquals("true", call("checkInRes", "R1", "2", "资源", "内容二"));
		assertEquals("内容二", call("getCurResContent", "R1"));
		assertEquals("内容一", call("getResContentByVersion", "R1", "1.0"));
		assertEquals("1.1", value("SELECT VERSION FROM JXD7_XT_HISTORYRESOURCE WHERE RESOURCEID='R1' AND ISUSE='1'"));
		assertEquals("王五", value("SELECT USERNAME FROM JXD7_XT_HISTORYRESOURCE WHERE RESOURCEID='R1' AND VERSION='1.1'"));
	}

	@Test
	public void importRunsCallerSqlInOneTransaction() throws Exception {
		String ok = new Gson().toJson(List.of("INSERT INTO MPF_CELL(RSHEETID) VALUES('imp1')"));
		// The next check-in turns the imported "1,0.3" into "1,0.4", just as 1.0 becomes 1.1: the
		// part after the last dot goes up by one.
		assertEquals("true", call("ImportRes", ok, "R2", "1", "导入", "1,0.3", "甲"));
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM MPF_CELL WHERE RSHEETID='imp1'")).intValue());
		assertEquals("true", call("checkInRes", "R2", "1", "导入", "乙"));
		assertEquals("1,0.4", value("SELECT VERSION FROM JXD7_XT_HISTORYRESOURCE WHERE RESOURCEID='R2' AND ISUSE='1'"));

		// The second statement fails, so the result is "false", and neither the imp2 row nor any
		// R3 history row remains.
		String bad = new Gson().toJson(List.of("INSERT INTO MPF_CELL(RSHEETID) VALUES('imp2')", "INSERT INTO NO_SUCH_TABLE VALUES(1)"));
		assertEquals("false", call("ImportRes", bad, "R3", "1", "导入", "1.0", "丙"));
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM MPF_CELL WHERE RSHEETID='imp2'")).intValue());
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM JXD7_XT_HISTORYRESOURCE WHERE RESOURCEID='R3'")).intValue());
	}
}

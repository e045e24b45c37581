/*
 * Checks the mobile login request end to end: welcome-page choice by device, resolution and role,
 * the app version gate, device binding and session registration. Class setup seeds one pattern and
 * some welcome-page rows through direct SQL. It then keeps the app config Properties in a static
 * field. Two tests turn a flag on in that object and set it back in finally, because every later
 * test in the class reads the same object and would otherwise still see binding or sessions
 * enabled.
 */
package com.dormetia.hussar.mobile.form.services;

import static com.dormetia.hussar.mobile.MobileTestClient.CLIENT;
import static com.dormetia.hussar.mobile.MobileTestClient.form;
import static com.dormetia.hussar.mobile.MobileTestClient.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.JsonObject;

/**
 * 登录经 SOAP：版本校验、七个字符串的形式、首页按角色、设备与分辨率选、设备绑定（SFSJZC）、会话登记（ISUSESESSION）（4 次表单装载）。
 */
public class ServerMethodLoginTest {
	private static Properties config;

	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
		// 角色 MTR 的 iPhone 首页不限分辨率
		TestEnv.sql("INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE,TABLENAME,DATASOURCENAME,DATAUSERNAME,ISAUTOCENTER,ISABSOLUTE,SCREENMODE,DATASTATUSID)"
				+ " VALUES('MTW','苹果首页',100,'MT_ORDER','defaultds','[S].',0,0,0,1)",
				"INSERT INTO JXD7_M_WELCOMEPAGE(PATTERNID,ROLEIDS,RESOLUTIONIDS,MODEL,SBLX) VALUES('MTW','MTR',NULL,'0','iphone')",
				// iPad：480*800 的首页只给角色 MTR2，角色 MTR 取不限分辨率、角色列表 X,MTR 的首页
				"INSERT INTO JXD7_M_WELCOMEPAGE(PATTERNID,ROLEIDS,RESOLUTIONIDS,MODEL,SBLX) VALUES('MTP1','MTR2','R1','0','ipad'),('MTW','X,MTR',NULL,'0','ipad')");
		// Read once after seeding. The tests change flags on it in place and expect the very next
		// request to honour them.
		config = MobileTestClient.appConfig();
	}

	/**
	 * Gson returns null for a missing member, so a response without statuCode ends in a
	 * NullPointerException instead of an assertion message.
	 */
	static String status(JsonObject res) {
		return res.get("statuCode").getAsString();
	}

	@Test
	public void sevenStringLoginAndWelcomePageChoice() throws Exception {
		// 版本号 "ios" 即 iPhone：480*800 的首页只给 Android，改取不限分辨率的 iPhone 首页
		JsonObject res = request("login", "[\"MT1\",\"pw1\",\"IMEI1\",\"\",\"480*800\",\"ios\",\"0\"]", "");
		// The whole response text is the failure message, so a failure shows which status came
		// back instead of a patternId.
		assertEquals(res.toString(), "MTW", form(res).get("patternId").getAsString());
		// Android 在没有首页的分辨率上
		res = request("login", "[\"MT1\",\"pw1\",\"IMEI1\",\"\",\"320*480\",\"\",\"0\"]", "");
		assertEquals("NOPERMIT", status(res));
		// 角色 MTR 不取角色 MTR2 的首页（角色编号须与 ROLEIDS 中一项相同）
		res = request("login", "[\"MT1\",\"pw1\",{\"imei\":\"IMEI1\",\"resolution\":\"480*800\",\"device\":\"iPad\"}]", "");
		assertEquals(res.toString(), "MTW", form(res).get("patternId").getAsString());
	}

	@Test
	public void outdatedAppGetsUpdateNotLogin() throws Exception {
		JsonObject res = request("login", "[\"MT1\",\"pw1\",{\"imei\":\"IMEI1\",\"resolution\":\"480*800\",\"device\":\"iPhone\","
				+ "\"programtype\":\"1\",\"appversion\":\"0.9\"}]", "");
		// An app reporting version 0.9 gets the configured version 1.0 back with no mobileUser,
		// which shows that no login took place.
		assertEquals("1.0", res.getAsJsonObject("app").get("versionCode").getAsString());
		assertNull(res.get("mobileUser"));
	}

	@Test
	public void deviceBinding() throws Exception {
		// IMEI9 is expected to be unknown before the first call; the device row checked below is
		// created by that call.
		String login = "[\"MT1\",\"pw1\",{\"imei\":\"IMEI9\",\"resolution\":\"480*800\",\"device\":\"Android\"}]";
		config.setProperty("SFSJZC", "TRUE");
		try {
			assertEquals("UNLINKMOBILE", status(request("login", login, "")));
			assertEquals("测试一的手机", DbOper.executeQueryObject("defaultds", "SELECT SBNAME FROM JXD7_M_SJGL WHERE IMEI='IMEI9'"));
			// Second login with the same unapproved device: the row now exists but is not valid,
			// so the status becomes CLIENTUNVERIFY.
			assertEquals("CLIENTUNVERIFY", status(request("login", login, "")));
			// Same device with MT2's credentials: the device is tied to the first user, so MT2 is
			// refused with USERNOTMATCHMOBILE.
			assertEquals("USERNOTMATCHMOBILE", status(request("login", login.replace("MT1\",\"pw1", "MT2\",\"pw2"), "")));
			// 管理员审核设备与用户
			DbOper.executeNonQuery("UPDATE JXD7_M_SJGL SET VALID='1'");
			DbOper.executeNonQuery("UPDATE JXD7_M_SJYH SET VALID='1' WHERE USERID='mt-u1'");
			JsonObject res = request("login", login, "");
			// Once both the device and its link for mt-u1 are valid, the Android login at 480*800
			// reaches welcome page MTP1.
			assertEquals(res.toString(), "MTP1", form(res).get("patternId").getAsString());
		} finally {
			config.setProperty("SFSJZC", "FALSE");
		}
	}

	@Test
	public void sessionRegisteredAtLogin() throws Exception {
		config.setProperty("ISUSESESSION", "true");
		try {
			// Before any login there is no session, so a request that carries no user is rejected
			// with SESSIONTIMEOUT.
			assertEquals("SESSIONTIMEOUT", status(request("updateDownLoadDataFlag", "[[]]", "")));
			JsonObject res = request("login", "[\"MT1\",\"pw1\"," + CLIENT + "]", "");
			assertFalse(res.get("sessionId").getAsString().isEmpty());
			// 之后的请求不带用户
			assertEquals("NORMAL", status(request("updateDownLoadDataFlag", "[[]]", "")));
		} finally {
			config.setProperty("ISUSESESSION", "false");
		}
	}
}

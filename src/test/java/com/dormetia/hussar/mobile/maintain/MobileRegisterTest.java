/*
 * Calls MobileRegister methods by class and method name through MobileTestClient.invoke as user
 * MREG, then checks the database rows they leave. The device methods keep three tables in step.
 * JXD7_M_YHGLSB rows pair an IMEI with a user, JXD7_M_SJGL holds devices, and JXD7_M_SJYH links
 * devices to users. Later tests set JXD7_M_SJZC columns and the MPF first-page and menu settings,
 * including values that contain an apostrophe.
 */
package com.dormetia.hussar.mobile.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestServer;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.JsonObject;

/**
 * 设备登记与可视化平台设置（管理员调用，经 requestManager）。
 */
public class MobileRegisterTest {
	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
		// User u2 with code MREG is both the caller whose credentials call sends and the user that
		// the device tests act on.
		DbOper.executeNonQuery("INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME,PASSWD,DEPTID) VALUES('u2','MREG','李四','pw1','dept1')");
	}

	/**
	 * The parameters are wrapped in a JSON array and the MREG credentials are appended. Any status
	 * other than NORMAL fails the calling test at once.
	 */
	static JsonObject call(String method, String params) throws Exception {
		JsonObject res = MobileTestClient.invoke(MobileRegister.class.getName(), method, "[" + params + "]",
				",\"mobileUser\":{\"code\":\"MREG\",\"password\":\"pw1\"}");
		assertEquals("NORMAL", res.get("statuCode").getAsString());
		return res;
	}

	static Map row(String sql) throws Exception {
		return DbOper.executeMap(sql);
	}

	static int count(String sql) throws Exception {
		// COUNT comes back as some Number subtype, so it is widened through Number instead of
		// being cast to one boxed type.
		return ((Number) DbOper.executeQueryObject("defaultds", sql)).intValue();
	}

	@Test
	public void addSyncAndDeleteDevices() throws Exception {
		// A management row for IMEI2 at SHOWORDER 4; the sync check below depends on this number.
		DbOper.executeNonQuery("INSERT INTO JXD7_M_YHGLSB(DATASTATUSID,SHEETID,SHOWORDER,IMEI,USERID) VALUES('1','g1',4,'IMEI2','u2')");
		// Adding for u2 turns the IMEI2 management row into a device named after the user (李四
		// followed by 的手机). The device is placed in the user's department dept1, is already valid,
		// and gets one valid link to u2.
		call("handleAddMobileDevice", "\"u2\"");
		Map device = row("SELECT * FROM JXD7_M_SJGL WHERE IMEI='IMEI2'");
		assertEquals("李四的手机", device.get("SBNAME"));
		assertEquals("dept1", device.get("SSBM"));
		assertEquals("1", device.get("VALID"));
		assertEquals(1, count("SELECT COUNT(*) FROM JXD7_M_SJYH WHERE USERID='u2' AND VALID='1' AND SBID='" + device.get("SHEETID") + "'"));

		// 设备表里另有一台关联的手机：同步到用户管理表
		DbOper.executeNonQuery("INSERT INTO JXD7_M_SJGL(SHEETID,IMEI,VALID) VALUES('d3','IMEI3','1')");
		DbOper.executeNonQuery("INSERT INTO JXD7_M_SJYH(SHEETID,USERID,SBID,VALID) VALUES('y3','u2','d3','1')");
		call("handleSyncMobileDevice", "\"u2\"");
		// Sync adds IMEI3 to the management table after the existing row, so SHOWORDER 4 plus 1
		// gives 5. String.valueOf accepts whatever numeric type the column returns.
		assertEquals("5", String.valueOf(row("SELECT SHOWORDER FROM JXD7_M_YHGLSB WHERE IMEI='IMEI3' AND USERID='u2'").get("SHOWORDER")));

		// 另一个用户也用 IMEI3：删除 u2 时只删除只有它用的设备
		DbOper.executeNonQuery("INSERT INTO JXD7_M_SJYH(SHEETID,USERID,SBID,VALID) VALUES('y4','u9','d3','1')");
		// After deletion u2 has no links left. IMEI2, used only by u2, is gone, while IMEI3 stays
		// because u9 still links to d3.
		call("handleDeleteMobileDevice", "\"u2\"");
		assertEquals(0, count("SELECT COUNT(*) FROM JXD7_M_SJYH WHERE USERID='u2'"));
		assertEquals(0, count("SELECT COUNT(*) FROM JXD7_M_SJGL WHERE IMEI='IMEI2'"));
		assertEquals(1, count("SELECT COUNT(*) FROM JXD7_M_SJGL WHERE IMEI='IMEI3'"));
	}

	@Test
	public void changePhoneAndRegistrationValue() throws Exception {
		// 换手机：旧设备（只有 u5 用）删除，用户管理表里的新 IMEI 登记为设备并关联
		DbOper.executeNonQuery("INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME) VALUES('u5','MREG5','赵六')");
		DbOper.executeNonQuery("INSERT INTO JXD7_M_SJGL(SHEETID,IMEI,VALID) VALUES('d5','IMEI5','1')");
		DbOper.executeNonQuery("INSERT INTO JXD7_M_SJYH(SHEETID,USERID,SBID,VALID) VALUES('y5','u5','d5','1')");
		DbOper.executeNonQuery("INSERT INTO JXD7_M_YHGLSB(DATASTATUSID,SHEETID,SHOWORDER,IMEI,USERID) VALUES('1','g5',1,'IMEI6','u5')");
		// The old device d5 is removed, and IMEI6 from the management row becomes u5's linked
		// device.
		call("handleAddAndDeleteMobileDevice", "\"u5\"");
		assertEquals(0, count("SELECT COUNT(*) FROM JXD7_M_SJGL WHERE SHEETID='d5'"));
		assertEquals("IMEI6", row("SELECT IMEI FROM JXD7_M_SJGL G, JXD7_M_SJYH Y WHERE Y.SBID=G.SHEETID AND Y.USERID='u5'").get("IMEI"));

		// 手机注册表的一个属性列
		DbOper.executeNonQuery("INSERT INTO JXD7_M_SJZC(SHEETID) VALUES('z1'),('z2'),('z3')");
		// The third argument is a list of sheet ids that are already quoted. z1 and z2 get SXJH 1,
		// and z3 is left for the next call.
		assertTrue(call("updataZSSJ", "\"SXJH\",\"1\",\"'z1','z2'\"").get("methodReturn").getAsBoolean());
		assertEquals(2, count("SELECT COUNT(*) FROM JXD7_M_SJZC WHERE SXJH='1'"));
		// The value contains an apostrophe. The check query doubles it in SQL, so the stored text
		// must be exactly O'Neil.
		assertTrue(call("updataZSSJ", "\"SXJH\",\"O'Neil\",\"'z3'\"").get("methodReturn").getAsBoolean());
		assertEquals(1, count("SELECT COUNT(*) FROM JXD7_M_SJZC WHERE SXJH='O''Neil'"));
	}

	@Test
	public void firstPageAndMenuSettings() throws Exception {
		// This first save runs while MPF_VDF has no rows at all.
		assertTrue(call("saveFirstPageData", "\"L1\",\"R1\",\"H1\",\"首页\",\"0\"").get("methodReturn").getAsBoolean());
		DbOper.executeNonQuery("INSERT INTO MPF_VDF(SHEETID,PSHEETID) VALUES('v1',NULL)");
		// After v1 is added as a root row (PSHEETID NULL), the second save writes its third
		// argument, H2, into VDFID.
		assertTrue(call("saveFirstPageData", "\"L2\",\"R2\",\"H2\",\"新首页\",\"1\"").get("methodReturn").getAsBoolean());
		JsonObject login = call("loadFirstPageData", "").getAsJsonObject("methodReturn");
		assertEquals("L2", login.get("DLBM").getAsString());
		assertEquals("新首页", login.get("HOMENAME").getAsString());
		assertEquals("H2", row("SELECT VDFID FROM MPF_VDF WHERE SHEETID='v1'").get("VDFID"));
		// Two saves still leave one MPF_LOGIN row, so a later save replaces the earlier values.
		assertEquals(1, count("SELECT COUNT(*) FROM MPF_LOGIN"));
		// 首页名称含撇号
		assertTrue(call("saveFirstPageData", "\"L2\",\"R2\",\"H2\",\"Tom's page\",\"1\"").get("methodReturn").getAsBoolean());
		assertEquals("Tom's page", call("loadFirstPageData", "").getAsJsonObject("methodReturn").get("HOMENAME").getAsString());

		assertTrue(call("saveNewsMenuData", "\"1\",\"p.png\",\"red\",\"12\",\"2\",\"a.html\",\"sjb\",\"P1\"").get("methodReturn").getAsBoolean());
		// The last argument of saveNewsMenuData, P1, is the key that loadNewsMenuData reads the
		// menu back by.
		assertEquals("p.png", call("loadNewsMenuData", "\"P1\"").getAsJsonObject("methodReturn").get("PIC").getAsString());

		DbOper.executeNonQuery("INSERT INTO MPF_JTCDLB(PID,PIC) VALUES('P1','old.png')");
		// Overwrites PIC on the existing P1 row, changing old.png to s.png.
		call("updateStaticMenuInfo", "\"P1\",\"2\",\"s.png\",\"blue\",\"14\"");
		assertEquals("s.png", row("SELECT PIC FROM MPF_JTCDLB WHERE PID='P1'").get("PIC"));
	}
}

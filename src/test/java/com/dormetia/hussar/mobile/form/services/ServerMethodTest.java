/*
 * Drives ServerMethod operations through MobileTestClient.request and checks both the JSON answer
 * and the rows left in the in-memory database. The tests cover login outcomes, a round trip that
 * opens, saves and closes a new instance, list-click routing by condition, refusal to delete
 * through a list style that has only SQL, run-mode user-defined cells and signing by code. They
 * expect orders o1 and o2 and the MT users to exist after start(). Each test reads the returned
 * form through form(res).
 */
package com.dormetia.hussar.mobile.form.services;

import static com.dormetia.hussar.mobile.MobileTestClient.CELL;
import static com.dormetia.hussar.mobile.MobileTestClient.CLIENT;
import static com.dormetia.hussar.mobile.MobileTestClient.form;
import static com.dormetia.hussar.mobile.MobileTestClient.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.JsonObject;

/**
 * 登录、打开/保存/关闭表单、列表点击、只有 SQL 的列表方案删除、自定义单元、签名：经 SOAP 调用 requestManager（5 次表单装载）。
 */
public class ServerMethodTest {
	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
	}

	@Test
	public void loginOpensWelcomePage() throws Exception {
		JsonObject res = request("login", "[\"MT1\",\"pw1\"," + CLIENT + "]", "");
		assertEquals(res.toString(), "NORMAL", res.get("statuCode").getAsString());
		assertEquals("MT1", res.getAsJsonObject("mobileUser").get("code").getAsString());
		assertEquals("MTP1", form(res).get("patternId").getAsString());

		// Same user with a wrong password gives LOGINERROR, even though MT1 does have a welcome
		// page.
		res = request("login", "[\"MT1\",\"bad\"," + CLIENT + "]", "");
		assertEquals("LOGINERROR", res.get("statuCode").getAsString());
		// MT2 无角色：没有首页
		res = request("login", "[\"MT2\",\"pw2\"," + CLIENT + "]", "");
		assertEquals("NOPERMIT", res.get("statuCode").getAsString());
	}

	@Test
	public void openSaveAndClose() throws Exception {
		// With the last argument empty, the form comes back as a NEW instance. Its id is the
		// handle that the save and close calls below must pass.
		JsonObject res = request("getMobilePage", "[\"0\",\"self\",\"MTP1\",false,0,{},\"\"]");
		JsonObject session = form(res);
		assertEquals("NEW", session.getAsJsonObject("formInstanceBo").get("modify").getAsString());
		String sessionId = session.get("id").getAsString();

		// The cell map is keyed by cell number, with _k naming java.lang.Integer as the key type.
		// Each cell carries both a display text and a value.
		res = request("saveInstances", "[0,\"" + sessionId + "\",{\"_k\":\"java.lang.Integer\",\"1\":" + CELL
				+ "\"text\":\"新订单\",\"value\":\"新订单\"},\"2\":" + CELL + "\"text\":\"乙类\",\"value\":\"B\"}}]");
		assertEquals("保存成功！", res.get("msg").getAsString());
		assertEquals("SAVED", form(res).getAsJsonObject("formInstanceBo").get("modify").getAsString());
		// KIND receives the value B, not the display text 乙类. OPENERID records the logged-in user
		// id mt-u1 while the form stays open.
		assertEquals("B", DbOper.executeQueryObject("defaultds", "SELECT KIND FROM MT_ORDER WHERE NAME='新订单'"));
		assertEquals("mt-u1", DbOper.executeQueryObject("defaultds", "SELECT OPENERID FROM MT_ORDER WHERE NAME='新订单'"));

		res = request("closeInstances", "[\"" + sessionId + "\"]");
		assertEquals("NORMAL", res.get("statuCode").getAsString());
		// Closing sets OPENERID to an empty string, not to NULL.
		assertEquals("", DbOper.executeQueryObject("defaultds", "SELECT OPENERID FROM MT_ORDER WHERE NAME='新订单'"));
	}

	@Test
	public void listOnclickOpensMatchingInstance() throws Exception {
		// The map pairs each condition with a pattern id. Row o1 is expected to satisfy only
		// KIND='A', so MTP1 opens rather than NOPE.
		JsonObject res = request("listOnclick", "[\"0\",\"self\",{\"KIND='B'\":\"NOPE\",\"KIND='A'\":\"MTP1\"},true,0,{},\"o1\",\"MT_STYLE\"]");
		JsonObject instance = form(res).getAsJsonObject("formInstanceBo");
		assertEquals("o1", instance.get("id").getAsString());
		assertEquals("订单一", instance.getAsJsonObject("data").getAsJsonObject("1").get("text").getAsString());
	}

	@Test
	public void deleteFromSqlListFails() throws Exception {
		// 方案只有 SQL、没有数据表：删不了行，不能回复删除成功
		DbOper.executeNonQuery("INSERT INTO JXD7_PM_LISTSTYLE(STYLEID,STYLENAME,FILTERSQL,HEADERSORT,PAGEDATASIZE,ALLOWPAGE,ISLOADDATA,ISAUTOHEIGHT)"
				+ " VALUES('MT_SQLSTYLE','订单查询','SELECT SHEETID,NAME FROM MT_ORDER',0,10,1,1,0)");
		JsonObject res = request("deleteListData", "[\"MTP1\",3,1,\"\",\"MT_SQLSTYLE\",\"o2\"]");
		assertEquals("删除失败！", res.get("msg").getAsString());
		// Reading o2 back means a real delete fails the test even if the message were wrong.
		assertEquals("订单二", DbOper.executeQueryObject("defaultds", "SELECT NAME FROM MT_ORDER WHERE SHEETID='o2'"));
	}

	@Test
	public void userDefinedCellsInRunMode() throws Exception {
		JsonObject res = request("getUserDefineMobilePage", "[\"0\",\"self\",\"MTP1\",false,0,{},\"\"]");
		// In run mode, cell 2's options sit under formPatternData; the text of the first option is
		// checked.
		JsonObject options = form(res).getAsJsonObject("formPatternData").getAsJsonObject("2");
		assertEquals("男", options.getAsJsonArray("opts").get(0).getAsJsonObject().get("text").getAsString());
	}

	@Test
	public void userSignByCode() throws Exception {
		JsonObject res = request("userSignByCode", "[\"MTP1\",4,\"MT2\",\"pw2\"]");
		// Signing cell 4 with MT2's code and password sets check to true on that cell and fills in
		// its userName.
		JsonObject signer = form(res).getAsJsonObject("formPatternData").getAsJsonObject("4");
		assertTrue(signer.toString(), signer.get("check").getAsBoolean());
		assertEquals("签名人", signer.get("userName").getAsString());
	}
}

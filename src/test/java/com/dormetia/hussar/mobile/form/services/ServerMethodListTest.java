/*
 * Exercises list, combo-box and child-tree requests on pattern MTP1 against MT_ORDER. The
 * assertions expect MT_ORDER rows o1 with kind A and o2 with kind B. Each reply carries a form,
 * and cellData picks the entry for the addressed cell: 3 for the list, 2 for the combo box, 5 for
 * the tree. Setup adds link app MT_APP, which joins kind table MT_KIND to MT_T1 through column
 * KIND so the tree can list orders under a kind.
 */
package com.dormetia.hussar.mobile.form.services;

import static com.dormetia.hussar.mobile.MobileTestClient.form;
import static com.dormetia.hussar.mobile.MobileTestClient.request;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 列表（分页、条件、删除）、下拉框数据与子树节点：经 SOAP 调用 requestManager（6 次表单装载）。列表方案每页 1 行。
 */
public class ServerMethodListTest {

	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
		// 关联应用：类别(MT_KIND) -> 订单(MT_ORDER.KIND)
		TestEnv.sql("INSERT INTO JXD7_XT_SYSTABLEINFO(TABLEID,TABLENAME,PKCOL,SHOWNAMECOL,DATASOURCENAME,DATAUSERNAME,ISVIEW,TABLETYPE)"
				+ " VALUES('MT_T2','MT_KIND','KINDID','KINDNAME','defaultds','[S].',0,0)",
				"INSERT INTO JXD7_XT_LINKAPP(APPID,APPNAME,TABLEID,DATASOURCENAME) VALUES('MT_APP','类别树','MT_T2','defaultds')",
				"INSERT INTO JXD7_XT_LINKAPPTABLE(APPID,TABLEID,LINKID) VALUES('MT_APP','MT_T2','-1'),('MT_APP','MT_T1','MT_L1')",
				"INSERT INTO JXD7_XT_LINKAPPLINK(LINKID,APPID,SHOWTYPE,SHOWORDER) VALUES('MT_L1','MT_APP',0,1)",
				"INSERT INTO JXD7_XT_LINKINFO(LINKID,PTABLEID,PKEYCOLUMNID,CTABLEID,LINKCOLUMNID) VALUES('MT_L1','MT_T2','KINDID','MT_T1','KIND')");
	}

	static JsonObject cellData(JsonObject res, String cellId) {
		return form(res).getAsJsonObject("formPatternData").getAsJsonObject(cellId);
	}

	@Test
	public void listPagesAndFilter() throws Exception {
		// This is page 2 of a one-row-per-page list: rowsCount is the total of 2 rows, and the
		// single row on that page is o2.
		JsonObject list = cellData(request("getListData", "[\"MTP1\",3,2,\"\",\"self\"]"), "3");
		assertEquals(2, list.get("rowsCount").getAsInt());
		assertEquals(2, list.get("pageIndex").getAsInt());
		JsonArray rows = list.getAsJsonArray("list");
		assertEquals(1, rows.size());
		assertEquals("o2", rows.get(0).getAsJsonObject().get("SHEETID").getAsString());

		// The condition KIND='A' leaves one row, o1.
		list = cellData(request("queryListDataWithTarget", "[\"MTP1\",3,\"KIND='A'\",\"self\"]"), "3");
		assertEquals(1, list.get("rowsCount").getAsInt());
		assertEquals("o1", list.getAsJsonArray("list").get(0).getAsJsonObject().get("SHEETID").getAsString());
	}

	@Test
	public void orderAndOldQueryForm() throws Exception {
		// With order SHEETID DESC, page 1 starts at o2; here the order argument sits between the
		// empty condition and the target.
		JsonObject list = cellData(request("getListData", "[\"MTP1\",3,1,\"\",\"SHEETID DESC\",\"self\"]"), "3");
		assertEquals("o2", list.getAsJsonArray("list").get(0).getAsJsonObject().get("SHEETID").getAsString());
		// This form takes the style MT_STYLE before the condition and has no target argument.
		list = cellData(request("queryListData", "[\"MTP1\",3,\"MT_STYLE\",\"KIND='B'\"]"), "3");
		assertEquals(1, list.get("rowsCount").getAsInt());
		assertEquals("o2", list.getAsJsonArray("list").get(0).getAsJsonObject().get("SHEETID").getAsString());
	}

	@Test
	public void deleteListData() throws Exception {
		// d1 is inserted directly, so deleting it leaves o1 and o2 in place for the other tests.
		DbOper.executeNonQuery("INSERT INTO MT_ORDER(SHEETID,NAME,KIND,DATASTATUSID) VALUES('d1','待删','A',1)");
		// After d1 is deleted, the reply carries the reloaded list for KIND='A', page 1, which
		// holds o1 alone again.
		JsonObject res = request("deleteListData", "[\"MTP1\",3,1,\"KIND='A'\",\"MT_STYLE\",\"d1\"]");
		assertEquals("删除成功！", res.get("msg").getAsString());
		assertEquals(1, cellData(res, "3").get("rowsCount").getAsInt());
		assertEquals(0, Integer.parseInt(DbOper.executeQueryObject("defaultds", "SELECT COUNT(1) FROM MT_ORDER WHERE SHEETID='d1'").toString()));
	}

	@Test
	public void childTreeNodes() throws Exception {
		// Expanding kind B under link MT_L1 returns its orders; only o2 has kind B, and its text
		// is 订单二.
		JsonArray nodes = cellData(request("getChildTreeNode", "[\"MTP1\",5,\"MT_APP\",\"MT_T2\",\"MT_L1\",\"B\",\"0\",\"\",\"g1\"]"), "5")
				.getAsJsonArray("treeNodes");
		assertEquals(1, nodes.size());
		assertEquals("o2", nodes.get(0).getAsJsonObject().get("objectId").getAsString());
		assertEquals("订单二", nodes.get(0).getAsJsonObject().get("text").getAsString());
	}

	@Test
	public void comboBoxData() throws Exception {
		// With an empty filter both kinds come back, A first with text 甲类.
		JsonArray opts = cellData(request("getComboBoxData", "[\"MTP1\",2,\"\"]"), "2").getAsJsonArray("opts");
		assertEquals(2, opts.size());
		assertEquals("A", opts.get(0).getAsJsonObject().get("value").getAsString());
		assertEquals("甲类", opts.get(0).getAsJsonObject().get("text").getAsString());
	}
}

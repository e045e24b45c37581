/*
 * Drives the offline download and upload services over SOAP through MobileTestClient.request and
 * inspects the nextMethod instruction each reply carries back to the client. Setup registers
 * MT_ORDER in JXD7_M_OFFLINE_BASETABLE with TABLETYPE 1, which the download test expects to appear
 * as tableType BUSINESS. Download replies are expected to name SAVEDOWNLOADDATA with a list of
 * data sets as their first parameter. Upload replies are expected to name DEALSUCCESSDATA with the
 * processed keys per table.
 */
package com.dormetia.hussar.mobile.offline.data.services;

import static com.dormetia.hussar.mobile.MobileTestClient.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 离线数据的下载与上传：经 SOAP 调用 ServerMethod.downLoadData / SaveUpLoadData。
 */
public class DataSyncServicesTest {

	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
		TestEnv.sql("INSERT INTO JXD7_M_OFFLINE_BASETABLE(TABLECODE,TABLETYPE) VALUES('MT_ORDER','1')");
	}

	/**
	 * Asserts the reply's nextMethod name and returns that method's first parameter, which holds
	 * the array of data sets.
	 */
	static JsonArray dataSets(JsonObject res, String method) {
		JsonObject next = res.getAsJsonObject("nextMethod");
		assertEquals(method, next.get("methodName").getAsString());
		return next.getAsJsonArray("params").get(0).getAsJsonArray();
	}

	@Test
	public void downLoadData() throws Exception {
		// Arguments are the table, the key column and a filter whose PKVALUE is a comma-separated
		// key list, so o1,o2 yields two rows in datas.
		JsonObject set = dataSets(request("downLoadData", "[\"MT_ORDER\",\"SHEETID\",{\"PKVALUE\":\"o1,o2\"}]"), "SAVEDOWNLOADDATA")
				.get(0).getAsJsonObject();
		assertEquals("MT_ORDER", set.get("tableName").getAsString());
		assertEquals("SHEETID", set.getAsJsonArray("keys").get(0).getAsString());
		assertEquals("BUSINESS", set.get("tableType").getAsString());
		assertEquals(2, set.getAsJsonArray("datas").size());

		// With only the table and the filter passed, the row for o1 is still found and its column
		// values come back under attrs.
		set = dataSets(request("downLoadData", "[\"MT_STYLE\",{\"PKVALUE\":\"o1\"}]"), "SAVEDOWNLOADDATA").get(0).getAsJsonObject();
		JsonObject item = set.getAsJsonArray("datas").get(0).getAsJsonObject();
		assertEquals("订单一", item.getAsJsonObject("attrs").get("NAME").getAsString());

		// An empty key list is answered with a message instead of an empty data set, so no
		// nextMethod is present.
		JsonObject res = request("downLoadData", "[\"MT_STYLE\",{\"PKVALUE\":\"\"}]");
		assertEquals("请选择要下载的数据！", res.get("msg").getAsString());
		assertNull(res.get("nextMethod"));
	}

	@Test
	public void saveUpLoadDataByFlag() throws Exception {
		DbOper.executeNonQuery("INSERT INTO MT_ORDER(SHEETID,NAME) VALUES('u1','旧名'),('u2','待删'),('u3','不变')");
		// _c names the class the JSON is bound to. Each row's flag selects the action, as the
		// checks below show: NEW inserts, MODIFY updates, DELETE removes and OLD leaves the stored
		// row untouched.
		String set = "{\"_c\":\"com.dormetia.hussar.mobile.offline.data.bo.DataSet\",\"tableName\":\"MT_ORDER\",\"keys\":[\"SHEETID\"],\"datas\":["
				+ "{\"attrs\":{\"SHEETID\":\"u4\",\"NAME\":\"新增\"},\"flag\":\"NEW\"},"
				+ "{\"attrs\":{\"SHEETID\":\"u1\",\"NAME\":\"改名\"},\"flag\":\"MODIFY\"},"
				+ "{\"attrs\":{\"SHEETID\":\"u2\"},\"flag\":\"DELETE\"},"
				+ "{\"attrs\":{\"SHEETID\":\"u3\",\"NAME\":\"忽略\"},\"flag\":\"OLD\"}]}";
		JsonObject next = request("SaveUpLoadData", "[[" + set + "],7]").getAsJsonObject("nextMethod");
		assertEquals("DEALSUCCESSDATA", next.get("methodName").getAsString());
		// Every key is reported in input order, including the untouched OLD row u3. The second
		// argument, 7, is echoed as the second parameter.
		assertEquals("[\"u4\",\"u1\",\"u2\",\"u3\"]", next.getAsJsonArray("params").get(0).getAsJsonObject().get("MT_ORDER").toString());
		assertEquals("7", next.getAsJsonArray("params").get(1).getAsString());
		assertEquals("新增", DbOper.executeQueryObject("defaultds", "SELECT NAME FROM MT_ORDER WHERE SHEETID='u4'"));
		assertEquals("改名", DbOper.executeQueryObject("defaultds", "SELECT NAME FROM MT_ORDER WHERE SHEETID='u1'"));
		assertNull(DbOper.executeQueryObject("defaultds", "SELECT NAME FROM MT_ORDER WHERE SHEETID='u2'"));
		assertEquals("不变", DbOper.executeQueryObject("defaultds", "SELECT NAME FROM MT_ORDER WHERE SHEETID='u3'"));
	}
}

/*
 * Drives flow MTF4, where node 2 branches to nodes 4 and 5 and both lead to end node 3, through
 * the mobile ServerMethod. start reuses ServerMethodFlowTest's FLOW seed and then adds MTF4's
 * nodes and links; the test uses submitNew and value from that class. The test submits to two
 * chosen nodes, has the user pick one of the two open nodes, then untreads to chosen nodes and
 * users, checking node instances after each step with nodes.
 */
package com.dormetia.hussar.mobile.form.services;

import static com.dormetia.hussar.mobile.MobileTestClient.form;
import static com.dormetia.hussar.mobile.MobileTestClient.request;
import static com.dormetia.hussar.mobile.form.services.ServerMethodFlowTest.submitNew;
import static com.dormetia.hussar.mobile.form.services.ServerMethodFlowTest.value;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestEnv;
import com.google.gson.JsonObject;

/**
 * 流程 MTF4：填报 -> 审核(MT1) -> 复核(MT1) / 会签(MT2) -> 结束。选定节点与人员提交到两个环节，
 * 再打开时选择环节(1E32...)，打开所选的复核，退回时选择退回环节(1BEE...)并按选定节点与人员退回（共 5 次表单装载）。
 */
public class ServerMethodFlowNodesTest {

	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
		// MTF4's nodes reference group WFG and the test uses form WFP and table WF_ORDER; those
		// come from the FLOW seed, which must run first.
		TestEnv.sql(ServerMethodFlowTest.FLOW);
		TestEnv.sql("INSERT INTO JXD7_WF_FLOW VALUES('MTF4','会签流程')",
				"INSERT INTO JXD7_WF_FLOWNODE(FLOWID,FLOWNODEID,NODENAME,NODETYPE,LIMITGROUPIDS,USERIDS) VALUES"
						+ "('MTF4',1,'填报',4,'[\"WFG\"]',NULL),('MTF4',2,'审核',1,'[\"WFG\"]','mt-u1'),('MTF4',4,'复核',1,'[\"WFG\"]','mt-u1'),"
						+ "('MTF4',5,'会签',1,'[\"WFG\"]','mt-u2'),('MTF4',3,'结束',3,NULL,NULL)",
				"INSERT INTO JXD7_WF_FLOWLINK VALUES('MTF4',1,2),('MTF4',2,4),('MTF4',2,5),('MTF4',4,3),('MTF4',5,3)");
	}

	/** 节点实例(编号大于 from)：环节:状态:办理人 */
	static String nodes(String flow, int from) throws Exception {
		// For each node instance after from, in instance order, joins node id, run status and user
		// ids, for example "4:0:mt-u1,mt-u2 5:0:mt-u2".
		return value("SELECT GROUP_CONCAT(FLOWNODEID||':'||RUNSTATUS||':'||USERIDS ORDER BY NODEINSTANCEID SEPARATOR ' ')"
				+ " FROM JXD7_WF_NODEINSTANCE WHERE FLOWINSTANCEID='" + flow + "' AND NODEINSTANCEID>" + from);
	}

	@Test
	public void submitAndUntreadToChosenNodesAndUsers() throws Exception {
		String id = submitNew("MTF4", "会签订单");
		String flow = value("SELECT FLOWOBJECTID FROM WF_ORDER WHERE NAME='会签订单'");

		JsonObject res = request("getMobilePage", "[\"0\",\"self\",\"WFP\",0,{},\"" + id + "\"]");
		res = request("submitFlowInstancesWithNodes", "[{\"FORMSESSIONID\":\"" + form(res).get("id").getAsString() + "\"},\"4:mt-u1,mt-u2@5\"]");
		assertEquals("提交成功！", res.get("msg").getAsString());
		// Passing 2 skips the first two node instances, created by submitNew.
		assertEquals("4:0:mt-u1,mt-u2 5:0:mt-u2", nodes(flow, 2));

		// 两个环节在办：先选环节(选项在元件 0)，再按所选的环节实例打开
		res = request("getMobilePage", "[\"0\",\"self\",\"WFP\",0,{},\"" + id + "\"]");
		assertEquals("1E32998F-13FA-4F35-A7D8-637414A73F21", form(res).get("patternId").getAsString());
		assertEquals("[{\"text\":\"复核\",\"value\":\"3\"},{\"text\":\"会签\",\"value\":\"4\"}]",
				form(res).getAsJsonObject("formPatternData").getAsJsonObject("0").get("opts").toString());
		// The form session id from the URL parameters is reused for every later call in this test.
		String session = form(res).getAsJsonObject("urlParamsMap").get("FORMSESSIONID").getAsString();
		request("getMobilePageByFlowNodeInstanceId", "[{\"FORMSESSIONID\":\"" + session + "\",\"FLOWNODEINSTANCEID\":\"3\"}]");

		// 复核前已办两个环节：退回时先选环节及人员(树在元件 0)
		String back = "{\"FORMSESSIONID\":\"" + session + "\",\"REASON\":\"补签\"}";
		// Without chosen nodes the untread returns the node selection pattern instead of
		// untreading.
		res = request("untreadFlowInstances", "[" + back + "]");
		assertEquals("1BEE186D-C354-4A1E-9DF5-8A3C3AFE9D89", form(res).get("patternId").getAsString());
		assertEquals("审核", form(res).getAsJsonObject("formPatternData").getAsJsonObject("0").getAsJsonArray("treeNodes")
				.get(1).getAsJsonObject().get("text").getAsString());
		// After "2:mt-u1,mt-u2@1", node 4's instance changes status from 0 to 2, node 5's stays at
		// 0, and new instances are created for node 1 with mt-u1 and node 2 with both users.
		res = request("untreadFlowInstancesWithNodes", "[" + back + ",\"2:mt-u1,mt-u2@1\"]");
		assertEquals("退回成功！", res.get("msg").getAsString());
		assertEquals("4:2:mt-u1,mt-u2 5:0:mt-u2 1:0:mt-u1 2:0:mt-u1,mt-u2", nodes(flow, 2));
		// value returns text, so the count of untread reasons is compared as "2".
		assertEquals("2", value("SELECT COUNT(*) FROM JXD7_WF_UNTREADREASON WHERE REASON='补签' AND FLOWINSTANCEID='" + flow + "'"));
	}
}

/*
 * Covers recall. In flow MTF2 the 审核 node is limited to group WFG2, whose only member is mt-u2, so
 * the submitter can open the submitted form only read-only. The test recalls the form, reopens it,
 * switches to the node instance created by the recall and submits again, checking node-instance
 * rows after each step. FLOW2 relies on the tables and pattern made by ServerMethodFlowTest.FLOW,
 * so start runs FLOW first.
 */
package com.dormetia.hussar.mobile.form.services;

import static com.dormetia.hussar.mobile.MobileTestClient.form;
import static com.dormetia.hussar.mobile.MobileTestClient.request;
import static com.dormetia.hussar.mobile.form.services.ServerMethodFlowTest.submitNew;
import static com.dormetia.hussar.mobile.form.services.ServerMethodFlowTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestEnv;
import com.google.gson.JsonObject;

/**
 * 流程 MTF2：填报(组 WFG) -> 审核(只有 MT2，组 WFG2) -> 结束。MT1 提交后只能只读打开，撤回后按环节实例打开再提交（共 5 次表单装载）。
 */
public class ServerMethodFlowRecallTest {
	/**
	 * The PERMITVALUE 2 on NAME copies the WFG setup in FLOW, giving WFG2 the same right on
	 * pattern WFP.
	 */
	static final String[] FLOW2 = {
		"INSERT INTO JXD7_WF_FLOW VALUES('MTF2','单人流程')",
		"INSERT INTO JXD7_WF_FLOWNODE(FLOWID,FLOWNODEID,NODENAME,NODETYPE,LIMITGROUPIDS,USERIDS) VALUES"
				+ "('MTF2',1,'填报',4,'[\"WFG\"]',NULL),('MTF2',2,'审核',1,'[\"WFG2\"]','mt-u2'),('MTF2',3,'结束',3,NULL,NULL)",
		"INSERT INTO JXD7_WF_FLOWLINK VALUES('MTF2',1,2),('MTF2',2,3)",
		"INSERT INTO JXD7_QX_PERMITGROUP(GROUPID,GROUPNAME) VALUES('WFG2','审核组')",
		"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,GROUPID,PATTERNID) VALUES('WFI2','WFG2','WFP')",
		"INSERT INTO JXD7_QX_USERGROUP(GROUPID,USERID,USERTYPE) VALUES('WFG2','mt-u2',0)",
		"INSERT INTO JXD7_QX_PERMITVALUE(ITEMID,ITEMPROBYNAME,PERMITVALUE) VALUES('WFI2','NAME',2)",
	};

	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
		TestEnv.sql(ServerMethodFlowTest.FLOW);
		TestEnv.sql(FLOW2);
	}

	static JsonObject instance(JsonObject res) {
		return form(res).getAsJsonObject("formInstanceBo");
	}

	@Test
	public void recallThenOpenByNodeInstanceAndSubmitAgain() throws Exception {
		String id = submitNew("MTF2", "单人订单");
		String flow = value("SELECT FLOWOBJECTID FROM WF_ORDER WHERE NAME='单人订单'");

		// 审核节点的权限组不含 MT1：只读
		JsonObject res = request("getMobilePage", "[\"0\",\"self\",\"WFP\",0,{},\"" + id + "\"]");
		assertEquals(2, instance(res).get("flowNodeInstanceId").getAsInt());
		assertTrue(instance(res).get("isReadOnly").getAsBoolean());
		// callbackFlowInstances takes the session id of the read-only form; afterwards the 审核
		// instance 2 has run status 3.
		res = request("callbackFlowInstances", "[\"" + form(res).get("id").getAsString() + "\"]");
		assertEquals("撤回成功！", res.get("msg").getAsString());
		assertEquals("3", value("SELECT RUNSTATUS FROM JXD7_WF_NODEINSTANCE WHERE FLOWINSTANCEID='" + flow + "' AND NODEINSTANCEID=2"));

		res = request("getMobilePage", "[\"0\",\"self\",\"WFP\",0,{},\"" + id + "\"]");
		assertFalse(instance(res).get("isReadOnly").getAsBoolean());
		String session = form(res).get("id").getAsString();
		// The recall created node instance 3; opening it by id moves the session there, so the
		// following submit acts on it.
		res = request("getMobilePageByFlowNodeInstanceId", "[{\"FORMSESSIONID\":\"" + session + "\",\"FLOWNODEINSTANCEID\":\"3\"}]");
		assertEquals(3, instance(res).get("flowNodeInstanceId").getAsInt());
		// The map carries only its _k entry, so no cell values are sent with this submit.
		res = request("submitFlowInstances", "[\"" + session + "\",{\"_k\":\"java.lang.Integer\"}]");
		assertEquals("提交成功！", res.get("msg").getAsString());
		// The resubmit creates instance 4 for 审核 with its only user mt-u2, in run status 0.
		assertEquals("0:mt-u2", value("SELECT RUNSTATUS||':'||USERIDS FROM JXD7_WF_NODEINSTANCE WHERE FLOWINSTANCEID='" + flow + "' AND NODEINSTANCEID=4"));
	}
}

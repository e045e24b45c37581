/*
 * Runs a two-user flow scenario through the mobile request API and holds the fixture and helpers
 * that the other flow tests reuse. FLOW creates the WF_ORDER tables, registers them, and defines
 * pattern WFP with one NAME cell, flow MTF, and permission group WFG for mt-u1 and mt-u2. The test
 * covers several steps: a submit that opens a user chooser, a submit to a chosen user, an untread
 * with a reason by MT2, and a reopen by the first user to read the reason and the flow diary.
 * Requests without a user argument run as the default user.
 */
package com.dormetia.hussar.mobile.form.services;

import static com.dormetia.hussar.mobile.MobileTestClient.CELL;
import static com.dormetia.hussar.mobile.MobileTestClient.form;
import static com.dormetia.hussar.mobile.MobileTestClient.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 流程中的表单经 SOAP：MT1 发起并选人提交，MT2 打开、退回，MT1 查看退回原因与流程日志（6 次表单装载）。
 * 流程 MTF：填报(MT1) -> 审核(MT1、MT2 可选) -> 结束，两节点都用权限组 WFG。
 */
public class ServerMethodFlowTest {
	/**
	 * This is passed as the extra argument of request in the steps that MT2 performs.
	 */
	static final String MT2 = ",\"mobileUser\":{\"code\":\"MT2\",\"password\":\"pw2\"}";
	/**
	 * Every column except SHEETID and NAME is marked ISRESERVED=1. Node 2 of MTF lists both users,
	 * which is why a plain submit gets the chooser.
	 */
	static final String[] FLOW = {
		"CREATE TABLE WF_ORDER(SHEETID VARCHAR(50) PRIMARY KEY, NAME VARCHAR(100), SHEETNAME VARCHAR(200), CREATEUSERID VARCHAR(50),"
				+ " CREATEDATE VARCHAR(30), OPENERID VARCHAR(50), LASTOPENTIME VARCHAR(30), PATTERNID VARCHAR(50), DATASTATUSID INT,"
				+ " FLOWOBJECTID VARCHAR(50), FLOWNODEID VARCHAR(50), FLOWID VARCHAR(50))",
		"CREATE TABLE WF_ORDER_TEXT(SHEETID VARCHAR(50), CELLID INT, SORTID INT, CELLTEXT VARCHAR(200), CELLVALUE VARCHAR(200))",
		"INSERT INTO JXD7_XT_SYSTABLEINFO(TABLEID,TABLENAME,TABLEMSG,PKCOL,SHOWNAMECOL,DATASOURCENAME,DATAUSERNAME,ISVIEW,TABLETYPE)"
				+ " VALUES('WF_T','WF_ORDER','流程订单','SHEETID','NAME','defaultds','[S].',0,0)",
		"INSERT INTO JXD7_XT_COLUMNS(TABLEID,COLUMNID,COLUMNTYPE,COLUMNLENGTH,ALLOWNULL,SHOWORDER,ISRESERVED) VALUES"
				+ "('WF_T','SHEETID','varchar',50,0,0,0),('WF_T','NAME','varchar',100,1,1,0),('WF_T','SHEETNAME','varchar',200,1,2,1),"
				+ "('WF_T','CREATEUSERID','varchar',50,1,3,1),('WF_T','CREATEDATE','varchar',30,1,4,1),('WF_T','OPENERID','varchar',50,1,5,1),"
				+ "('WF_T','LASTOPENTIME','varchar',30,1,6,1),('WF_T','PATTERNID','varchar',50,1,7,1),('WF_T','DATASTATUSID','int',4,1,8,1),"
				+ "('WF_T','FLOWOBJECTID','varchar',50,1,9,1),('WF_T','FLOWNODEID','varchar',50,1,10,1),('WF_T','FLOWID','varchar',50,1,11,1)",
		"INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE,TABLENAME,DATASOURCENAME,DATAUSERNAME,ISAUTOCENTER,ISABSOLUTE,SCREENMODE,DATASTATUSID)"
				+ " VALUES('WFP','流程订单',100,'WF_ORDER','defaultds','[S].',0,0,0,1)",
		"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID,CELLEXTENDTYPEID,CELLNAME,X1,Y1,WIDTH,HEIGHT,LIMIT,READONLY,DEFAULTVALUETIME,"
				+ "ENTITYATTRIBUTEID,VALUEFIELD,TEXTFIELD,ISNEEDSAVE) VALUES('WFP',1,10,10,'NAME',0,0,100,20,2,1,0,1,'NAME','NAME',1)",
		"INSERT INTO JXD7_WF_FLOW VALUES('MTF','订单流程')",
		"INSERT INTO JXD7_WF_FLOWNODE(FLOWID,FLOWNODEID,NODENAME,NODETYPE,LIMITGROUPIDS,USERIDS) VALUES"
				+ "('MTF',1,'填报',4,'[\"WFG\"]',NULL),('MTF',2,'审核',1,'[\"WFG\"]','mt-u1,mt-u2'),('MTF',3,'结束',3,NULL,NULL)",
		"INSERT INTO JXD7_WF_FLOWLINK VALUES('MTF',1,2),('MTF',2,3)",
		"INSERT INTO JXD7_QX_PERMITGROUP(GROUPID,GROUPNAME) VALUES('WFG','流程组')",
		"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,GROUPID,PATTERNID) VALUES('WFI','WFG','WFP')",
		"INSERT INTO JXD7_QX_USERGROUP(GROUPID,USERID,USERTYPE) VALUES('WFG','mt-u1',0),('WFG','mt-u2',0)",
		"INSERT INTO JXD7_QX_PERMITVALUE(ITEMID,ITEMPROBYNAME,PERMITVALUE) VALUES('WFI','NAME',2)",
	};

	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
		TestEnv.sql(FLOW);
	}

	static String value(String sql) throws Exception {
		// String.valueOf turns a null result into the text "null", so a missing row compares as
		// that string instead of throwing.
		return String.valueOf(DbOper.executeQueryObject("defaultds", sql));
	}

	/** MT1 在流程 flow 中新建表单 WFP 并提交（下一环节只有一个办理人），返回实例编号 */
	static String submitNew(String flow, String name) throws Exception {
		// The flow id follows the pattern id and the trailing instance id is empty, so a new form
		// opens in that flow; reopening calls pass the instance id instead.
		JsonObject res = request("getMobilePage", "[\"0\",\"self\",\"WFP\",\"" + flow + "\",0,{},\"\"]");
		// Cell 1 is the NAME cell defined in FLOW; CELL is joined with the text and value fields
		// to form the cell object.
		res = request("submitFlowInstances", "[\"" + form(res).get("id").getAsString() + "\",{\"_k\":\"java.lang.Integer\",\"1\":" + CELL
				+ "\"text\":\"" + name + "\",\"value\":\"" + name + "\"}}]");
		assertEquals(res.toString(), "提交成功！", res.get("msg").getAsString());
		// The lookup is by NAME, so callers must pass a name no other row in WF_ORDER already has.
		return value("SELECT SHEETID FROM WF_ORDER WHERE NAME='" + name + "'");
	}

	@Test
	public void submitUntreadAndDiary() throws Exception {
		JsonObject res = request("getMobilePage", "[\"0\",\"self\",\"WFP\",\"MTF\",0,{},\"\"]");
		String session = form(res).get("id").getAsString();

		// 审核有两个办理人：打开选人对话框(树在元件 0)
		res = request("submitFlowInstances", "[\"" + session + "\",{\"_k\":\"java.lang.Integer\",\"1\":" + CELL
				+ "\"text\":\"流程订单\",\"value\":\"流程订单\"}}]");
		// Because node 2 has two users, submitting without a choice returns a chooser form instead
		// of a success message.
		JsonObject chooser = form(res);
		assertEquals(res.toString(), "E5DC4CC0-4157-4F71-BBC9-0DEC0A7FFA2D", chooser.get("patternId").getAsString());
		JsonObject node = chooser.getAsJsonObject("formPatternData").getAsJsonObject("0").getAsJsonArray("treeNodes").get(0).getAsJsonObject();
		assertEquals("审核", node.get("text").getAsString());

		// "2:mt-u2" sends the form to node 2 with mt-u2 only, and the node-instance row below
		// confirms it.
		res = request("submitFlowInstancesWithNodes", "[{\"FORMSESSIONID\":\"" + session + "\"},\"2:mt-u2\"]");
		assertEquals("提交成功！", res.get("msg").getAsString());
		String flowInstance = value("SELECT FLOWOBJECTID FROM WF_ORDER WHERE NAME='流程订单'");
		String instance = value("SELECT SHEETID FROM WF_ORDER WHERE NAME='流程订单'");
		// The form instance is linked to the flow instance through JXD7_WF_FORMINSTANCE.
		assertEquals(instance, value("SELECT FORMINSTANCEID FROM JXD7_WF_FORMINSTANCE WHERE FLOWINSTANCEID='" + flowInstance + "'"));
		assertEquals("0:mt-u2", value("SELECT RUNSTATUS||':'||USERIDS FROM JXD7_WF_NODEINSTANCE WHERE FLOWINSTANCEID='" + flowInstance + "' AND NODEINSTANCEID=2"));

		// MT2 打开到审核节点，填写原因退回
		res = request("getMobilePage", "[\"0\",\"self\",\"WFP\",0,{},\"" + instance + "\"]", MT2);
		String session2 = form(res).get("id").getAsString();
		// MT2 lands on node instance 2, the 审核 step it was chosen for.
		assertEquals(2, form(res).getAsJsonObject("formInstanceBo").get("flowNodeInstanceId").getAsInt());
		// The reason page is fetched before the untread; only its pattern id is checked.
		res = request("getUntreadReasonPage", "[\"" + session2 + "\"]", MT2);
		assertEquals("BA755355-D2AC-44C2-B2B3-311DEF9CB399", form(res).get("patternId").getAsString());
		res = request("untreadFlowInstances", "[{\"FORMSESSIONID\":\"" + session2 + "\",\"REASON\":\"资料不全\"}]", MT2);
		assertEquals("退回成功！", res.get("msg").getAsString());

		// MT1 再打开：到退回后的填报节点，带退回原因
		res = request("getMobilePage", "[\"0\",\"self\",\"WFP\",0,{},\"" + instance + "\"]");
		// The message names the untreading user by the display name 签名人, the same name that
		// userSignByCode returns for MT2 in ServerMethodTest.
		assertTrue(res.get("msg").getAsString(), res.get("msg").getAsString().startsWith("退回原因：资料不全\n退回人：签名人"));
		String session3 = form(res).get("id").getAsString();
		res = request("showUntreadReason", "[\"" + session3 + "\"]");
		assertTrue(res.get("msg").getAsString().contains("资料不全"));

		res = request("showFlowDiary", "[\"" + session3 + "\"]");
		// Cell 7 of the diary form holds three rows here: the start, the passed 审核 step, and the
		// current 填报 step after the untread.
		JsonArray rows = form(res).getAsJsonObject("formPatternData").getAsJsonObject("7").getAsJsonArray("list");
		assertEquals(3, rows.size());
		assertEquals("flowstart.9.png", rows.get(0).getAsJsonObject().get("STATUSNAME").getAsString());
		// OPENERID in the diary shows the display name, not the user code.
		assertEquals("签名人", rows.get(1).getAsJsonObject().get("OPENERID").getAsString());
		assertEquals("oldnode.9.png", rows.get(1).getAsJsonObject().get("STATUSNAME").getAsString());
		assertEquals("nowstart.9.png", rows.get(2).getAsJsonObject().get("STATUSNAME").getAsString());
	}
}

/*
 * Runs flow FS through FlowInstanceService and FlowInstance: fill-in node 1, then review node 2
 * with candidates fu1 and fu2, then end node 3. Results are checked in the database. Each test
 * creates a fresh instance with start(), submits with a node-to-users map built by to(), and reads
 * one node instance's run status and users through status(). The node instance numbers in the
 * assertions (1, 2, then 3, 4, 5) are the order in which the engine creates node instances within
 * one flow instance.
 */
package com.dormetia.hussar.core.workflow72.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.form.model.TreeNodeBean;
import com.dormetia.pms.platform.workflow.service.Flow;
import com.dormetia.pms.platform.workflow.service.FlowInstance;

/** 流程引擎经核心服务 FlowInstanceService(CORE.IFlowInstance)：开始 -> 审核(两人) -> 结束 */
public class FlowInstanceServiceTest {

	@BeforeClass
	public static void data() throws Exception {
		// The flow links go 1 to 2 to 3, and only the review node has configured users.
		TestEnv.data("INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME) VALUES('fu1','FU1','甲'),('fu2','FU2','乙')",
				"INSERT INTO JXD7_WF_FLOW VALUES('FS','报销')",
				"INSERT INTO JXD7_WF_FLOWNODE(FLOWID,FLOWNODEID,NODENAME,NODETYPE,USERIDS) VALUES('FS',1,'填报',4,NULL),('FS',2,'审核',1,'fu1,fu2'),('FS',3,'结束',3,NULL)",
				"INSERT INTO JXD7_WF_FLOWLINK VALUES('FS',1,2),('FS',2,3)");
	}

	/**
	 * The instance is saved before its id is returned, so later submits find it in the database.
	 */
	private static String start() throws Exception {
		FlowInstance fi = FlowInstance.create(Flow.getFlow("FS"));
		fi.save();
		return fi.getId();
	}

	/**
	 * An empty user list maps the node to null; a submit with that map assigns node 2's configured
	 * users, as status(id, 4) shows "fu1,fu2" after such a submit.
	 */
	private static HashMap<String, String[]> to(String node, String... users) {
		HashMap<String, String[]> map = new HashMap<String, String[]>();
		map.put(node, users.length == 0 ? null : users);
		return map;
	}

	/**
	 * Returns RUNSTATUS and USERIDS joined by a colon, with null users shown as empty: "0:fu2" is
	 * open for fu2, "1:" is done with no users.
	 */
	private static Object status(String id, int nodeInstanceId) throws Exception {
		return DbOper.executeQueryObject("defaultds", "SELECT RUNSTATUS||':'||IFNULL(USERIDS,'') FROM JXD7_WF_NODEINSTANCE WHERE FLOWINSTANCEID='"
				+ id + "' AND NODEINSTANCEID=" + nodeInstanceId);
	}

	@Test
	public void submitChoosesUsersThenEndsAndRunsAgain() throws Exception {
		String id = start();
		// With no user map, submit returns the candidate tree instead of Boolean: node 审核 with its
		// users as children, the second being 乙 (fu2).
		List<TreeNodeBean> choices = (List<TreeNodeBean>) FlowInstanceService.submit(id, 1, null, false);
		assertEquals("java.util.ArrayList", choices.getClass().getName());
		assertEquals("审核", choices.get(0).getText());
		assertEquals("乙", choices.get(0).getChilds()[1].getText());

		// Node instance 1 ends with status 1, and the new node instance 2 is open (0) for fu2
		// only.
		assertEquals(Boolean.TRUE, FlowInstanceService.submit(id, 1, to("2", "fu2"), false));
		assertEquals("1:", status(id, 1));
		assertEquals("0:fu2", status(id, 2));
		// The running-node list holds flow node ids, so the open review shows as "2".
		TreeNodeBean[] running = (TreeNodeBean[]) FlowInstance.getAllRunStatusNodeInstance(id).get("nodes");
		assertEquals("2", running[0].getId());
		assertEquals("乙", FlowInstance.getOperatorEndNameString(id, 2));

		// 下一节点为结束节点：直接结束；已办的节点实例不能再提交
		assertEquals(Boolean.TRUE, FlowInstanceService.submit(id, 2, null, false));
		// The flow instance's RUNSTATUS becomes 1, no nodes are left running, and resubmitting
		// node instance 2 returns FALSE instead of throwing.
		assertEquals(1, DbOper.executeQueryObject("defaultds", "SELECT RUNSTATUS FROM JXD7_WF_FLOWINSTANCE WHERE FLOWINSTANCEID='" + id + "'"));
		assertEquals(0, ((TreeNodeBean[]) FlowInstance.getAllRunStatusNodeInstance(id).get("nodes")).length);
		assertEquals(Boolean.FALSE, FlowInstanceService.submit(id, 2, null, false));

		// end2run72 reopens the ended instance at node 2 for fu1 as node instance 4, and close
		// sets it to 1 while keeping its users.
		assertEquals(Boolean.TRUE, FlowInstanceService.end2run72(id, to("2", "fu1")));
		assertEquals("0:fu1", status(id, 4));
		FlowInstanceService.close(id);
		assertEquals("1:fu1", status(id, 4));
	}

	@Test
	public void recallUntreadAndReassign() throws Exception {
		String id = start();
		FlowInstanceService.submit(id, 1, to("2", "fu1", "fu2"), false);
		// Recalling node instance 2 marks it 3 and opens node instance 3 with no users, from which
		// the next submit goes to node 2 again.
		assertTrue(FlowInstance.callbackFromCurrent(id, 2));
		assertEquals("3:fu1,fu2", status(id, 2));
		assertEquals("0:", status(id, 3));

		// The empty user list makes node 2 take its configured users fu1 and fu2.
		FlowInstanceService.submit(id, 3, to("2"), false);
		assertEquals("0:fu1,fu2", status(id, 4));
		// callBack replaces the users of open node instance 4 with fu2 alone.
		FlowInstanceService.callBack(id, to("2", "fu2"));
		assertEquals("0:fu2", status(id, 4));

		// 已被认领的节点实例不能撤回
		TestEnv.sql("UPDATE JXD7_WF_NODEINSTANCE SET OPERATORID='fu2' WHERE FLOWINSTANCEID='" + id + "' AND NODEINSTANCEID=4");
		// Once OPERATORID is set, the node instance counts as claimed, and callbackFromCurrent
		// returns false.
		assertFalse(FlowInstance.callbackFromCurrent(id, 4));

		// Sending back node instance 4 marks it 2 and opens node instance 5; the reason is stored
		// against 5, and 4 has an empty reason map.
		assertEquals(Boolean.TRUE, FlowInstanceService.untread(id, 4, null, "资料不全"));
		assertEquals("2:fu2", status(id, 4));
		assertEquals("0:", status(id, 5));
		assertEquals("资料不全", FlowInstance.getUntreadReason(id, "5").get("reason"));
		assertTrue(FlowInstance.getUntreadReason(id, "4").isEmpty());
	}

	@Test
	public void busyInstanceRejectsSecondCall() throws Exception {
		String id = start();
		// A key in the sync map marks the instance as busy, so submit throws this message. It
		// leaves the key it did not add in place. After the key is removed, submit succeeds and
		// removes the key it added itself.
		FlowInstance.getSyncmap().put(id, "");
		try {
			FlowInstanceService.submit(id, 1, null, false);
			fail();
		} catch (Exception e) {
			assertEquals("流程正在处理中，请稍后", e.getMessage());
		}
		assertTrue(FlowInstance.getSyncmap().containsKey(id));
		FlowInstance.getSyncmap().remove(id);
		assertEquals(Boolean.TRUE, FlowInstance.submit(id, 1, to("2", "fu1"), false));
		assertFalse(FlowInstance.getSyncmap().containsKey(id));
	}
}

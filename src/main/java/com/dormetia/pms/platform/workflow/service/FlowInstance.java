/*
 * Models one workflow instance, running or finished: the header row, its node instances, and
 * queued form links and untread reasons, all held in memory. Instances come from create, which
 * assigns a new start node instance to the current user, or from loadFromDb, which also reloads
 * the Flow template. submit72, untread72, callBack72, end2run72 and close change the in-memory
 * state and then call save. save updates or inserts every row and rebuilds the waiting-task rows
 * for the users of each running node instance. exec and addFormInstance change memory only and
 * need a later save. The static submit and untread forward to hussar's FlowInstanceService.
 */
package com.dormetia.pms.platform.workflow.service;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.RowSet;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.hussar.core.workflow72.bo.IFlowInstance;
import com.dormetia.hussar.core.workflow72.service.FlowInstanceService;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.form.model.TreeNodeBean;
import com.dormetia.pms.platform.organize.User;
import com.dormetia.pms.platform.tool.DateTool;
import com.dormetia.pms.platform.tool.Guid;

/**
 * 流程实例(JXD7_WF_FLOWINSTANCE)及其节点实例、表单实例、流程变量和退回原因。
 * 提交/退回的结果：Boolean(已处理)，或 ArrayList&lt;TreeNodeBean&gt;(待选择的节点及人员)。
 */
public class FlowInstance implements IFlowInstance {
	private static final String DS = "defaultds";
	/**
	 * A process-wide synchronized map handed out by getSyncmap; nothing in this class puts entries
	 * into it or reads them.
	 */
	private static final Map<String, String> syncmap = Collections.synchronizedMap(new HashMap<String, String>());

	private String id;
	private String flowId;
	/**
	 * The template loaded with the instance; goTo, untread72 and the name lookups resolve node IDs
	 * through it.
	 */
	private Flow templet;
	/** 0 运行中，1 已结束 */
	private int runStatus;
	/**
	 * The user currently holding the instance, as set by updateOpener; submit72 and untread72
	 * clear it before saving.
	 */
	private String openerId;
	private String createUserId;
	private String createDate;
	/**
	 * Kept in ascending node instance ID order, so the last element has the highest ID and
	 * addNodeInstance numbers new instances from it.
	 */
	private List<FlowNodeInstance> nodeInstances = new ArrayList<FlowNodeInstance>();
	/**
	 * Queued form links {flowFormId, formInstanceId, nodeInstanceId}, written and cleared by save.
	 */
	private List<Object[]> newFormInstances = new ArrayList<Object[]>();
	/**
	 * Queued untread reasons {nodeInstanceId, reason, userId, date}, written and cleared by save.
	 */
	private List<Object[]> newReasons = new ArrayList<Object[]>();

	/** 新建流程实例，开始节点实例由当前用户办理(保存后才写入数据库) */
	public static FlowInstance create(Flow flow) {
		FlowInstance fi = new FlowInstance();
		fi.id = Guid.create();
		fi.flowId = flow.getId();
		fi.templet = flow;
		fi.createUserId = currentUserId();
		fi.createDate = DateTool.getNow();
		// With no logged-in user the start node instance gets no user list; it is always node
		// instance 1, with 0 as its sender.
		fi.addNodeInstance(flow.getStartNode(), fi.createUserId == null ? null : new String[] { fi.createUserId }, 0,
				FlowNodeInstance.RUN);
		return fi;
	}

	public static FlowInstance load(String flowInstanceId) throws SQLException {
		return loadFromDb(flowInstanceId);
	}

	/** 从数据库载入流程实例，没有时返回null */
	public static FlowInstance loadFromDb(String flowInstanceId) throws SQLException {
		RowSet rs = DbOper.executeQuery(DS,
				"SELECT FLOWID,RUNSTATUS,OPENERID,CREATEUSERID,CREATEDATE FROM [S].JXD7_WF_FLOWINSTANCE WHERE FLOWINSTANCEID=?",
				new Object[] { flowInstanceId });
		if (!rs.next()) {
			return null;
		}
		FlowInstance fi = new FlowInstance();
		fi.id = flowInstanceId;
		fi.flowId = rs.getString("FLOWID");
		fi.runStatus = rs.getInt("RUNSTATUS");
		fi.openerId = rs.getString("OPENERID");
		fi.createUserId = rs.getString("CREATEUSERID");
		fi.createDate = rs.getString("CREATEDATE");
		// The template is reloaded with each instance so that node IDs can be resolved; an unknown
		// flow leaves templet null.
		fi.templet = Flow.getFlow(fi.flowId);
		// Node instances load in ID order, which getLastNodeInstance and addNodeInstance rely on.
		rs = DbOper.executeQuery(DS,
				"SELECT NODEINSTANCEID,FLOWNODEID,RUNSTATUS,USERIDS,OPERATORID,FROMNODEINSTANCEID,CREATEDATE,ENDDATE FROM [S].JXD7_WF_NODEINSTANCE WHERE FLOWINSTANCEID=? ORDER BY NODEINSTANCEID",
				new Object[] { flowInstanceId });
		while (rs.next()) {
			FlowNodeInstance ni = new FlowNodeInstance();
			ni.nodeInstanceId = rs.getInt("NODEINSTANCEID");
			ni.flowNodeId = rs.getInt("FLOWNODEID");
			ni.runStatus = rs.getInt("RUNSTATUS");
			ni.userIds = rs.getString("USERIDS");
			ni.operatorId = rs.getString("OPERATORID");
			ni.fromNodeInstanceId = rs.getInt("FROMNODEINSTANCEID");
			ni.createDate = rs.getString("CREATEDATE");
			ni.endDate = rs.getString("ENDDATE");
			fi.nodeInstances.add(ni);
		}
		return fi;
	}

	/** 正在处理的流程实例标记(流程实例ID -> "") */
	public static Map<String, String> getSyncmap() {
		return syncmap;
	}

	public static Object submit(String flowInstanceId, int nodeInstanceId, HashMap<String, String[]> toNodes,
			boolean isFreeSubmit) throws Exception {
		return FlowInstanceService.submit(flowInstanceId, nodeInstanceId, toNodes, isFreeSubmit);
	}

	public static Object untread(String flowInstanceId, int nodeInstanceId, HashMap<String, String[]> toNodes,
			String reason) throws Exception {
		return FlowInstanceService.untread(flowInstanceId, nodeInstanceId, toNodes, reason);
	}

	/** 撤回：当前节点实例及同批发出的节点实例都未被认领时，收回它们，由发出的节点重新办理 */
	public static boolean callbackFromCurrent(String flowInstanceId, int nodeInstanceId) throws Exception {
		FlowInstance fi = loadFromDb(flowInstanceId);
		FlowNodeInstance cur = fi == null ? null : fi.getFlowNodeInstance(nodeInstanceId);
		FlowNodeInstance from = cur == null ? null : fi.getFlowNodeInstance(cur.fromNodeInstanceId);
		// Only a running node instance with a known sender can be recalled.
		if (from == null || cur.runStatus != FlowNodeInstance.RUN) {
			return false;
		}
		List<FlowNodeInstance> sent = new ArrayList<FlowNodeInstance>();
		for (FlowNodeInstance ni : fi.nodeInstances) {
			// Every running instance sent by the same sender must be unclaimed; one claimed
			// sibling aborts the recall with nothing changed.
			if (ni.fromNodeInstanceId == from.nodeInstanceId && ni.runStatus == FlowNodeInstance.RUN) {
				if (ni.operatorId != null) {
					return false;
				}
				sent.add(ni);
			}
		}
		for (FlowNodeInstance ni : sent) {
			// Example: instance 3 sent 4 and 5, and neither is claimed. Recalling 4 marks both 4
			// and 5 CALLBACK and adds instance 6 of 3's node, with 4 as its sender, for 3's
			// claimant or, if there was none, all of 3's users.
			fi.finish(ni, FlowNodeInstance.CALLBACK);
		}
		fi.addNodeInstance(fi.templet.getNodeById(from.flowNodeId), handlers(from), nodeInstanceId, FlowNodeInstance.RUN);
		fi.save();
		return true;
	}

	/** 节点实例收到的退回原因(reason、createUser、createDate)，没有时为空Map */
	public static Map<String, String> getUntreadReason(String flowInstanceId, String nodeInstanceId)
			throws SQLException {
		Map<String, String> map = new HashMap<String, String>();
		RowSet rs = DbOper.executeQuery(DS,
				"SELECT REASON,CREATEUSERID,CREATEDATE FROM [S].JXD7_WF_UNTREADREASON WHERE FLOWINSTANCEID=? AND NODEINSTANCEID=?",
				new Object[] { flowInstanceId, Integer.valueOf(nodeInstanceId) });
		// Only the first reason row is read, and the creator ID is turned into a user name, or
		// left as the ID when no user matches.
		if (rs.next()) {
			map.put("reason", rs.getString("REASON"));
			map.put("createUser", userName(rs.getString("CREATEUSERID")));
			map.put("createDate", rs.getString("CREATEDATE"));
		}
		return map;
	}

	/** 运行中的节点实例：nodes -> TreeNodeBean[](id 为节点实例ID，text 为节点名称) */
	public static Map getAllRunStatusNodeInstance(String flowInstanceId) throws SQLException {
		FlowInstance fi = loadFromDb(flowInstanceId);
		List<TreeNodeBean> nodes = new ArrayList<TreeNodeBean>();
		if (fi != null) {
			for (FlowNodeInstance ni : fi.nodeInstances) {
				if (ni.runStatus == FlowNodeInstance.RUN) {
					nodes.add(new TreeNodeBean(String.valueOf(ni.nodeInstanceId),
							fi.templet.getNodeById(ni.flowNodeId).name, null));
				}
			}
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("nodes", nodes.toArray(new TreeNodeBean[nodes.size()]));
		return result;
	}

	/** 节点实例的办理人姓名：已认领为认领人，否则为全部办理人，逗号分隔 */
	public static String getOperatorEndNameString(String flowInstanceId, int nodeInstanceId) throws SQLException {
		FlowInstance fi = loadFromDb(flowInstanceId);
		FlowNodeInstance ni = fi == null ? null : fi.getFlowNodeInstance(nodeInstanceId);
		if (ni == null) {
			return "";
		}
		StringBuilder names = new StringBuilder();
		// handlers yields the claimant alone if there is one, otherwise the IDs in userIds as
		// split by FlowNode.split; each ID is turned into a name and the names are comma-joined.
		for (String userId : handlers(ni)) {
			names.append(names.length() > 0 ? "," : "").append(userName(userId));
		}
		return names.toString();
	}

	/**
	 * The instance-method form of loadFromDb; it returns a newly loaded object and leaves this one
	 * unchanged.
	 */
	public IFlowInstance loadFromDb72(String flowInstanceId) throws Exception {
		return loadFromDb(flowInstanceId);
	}

	/**
	 * 提交节点实例。toNodes 为 节点ID -> 人员(null 为节点的全部办理人)；为null时按流向：
	 * 只有一个下一节点且为结束节点或办理人不多于一个时直接提交，否则返回可选节点及人员
	 */
	public Object submit72(int nodeInstanceToGo, HashMap toNodes, boolean isFreeSubmit) throws Exception {
		FlowNodeInstance cur = getFlowNodeInstance(nodeInstanceToGo);
		// An unknown node instance, or one that is no longer running, is refused with FALSE and
		// nothing changes.
		if (cur == null || cur.runStatus != FlowNodeInstance.RUN) {
			return Boolean.FALSE;
		}
		if (toNodes == null) {
			List<FlowNode> next = templet.getNodeById(cur.flowNodeId).nextNodes;
			// A node with no outgoing link cannot be submitted without explicit targets.
			if (next.isEmpty()) {
				return Boolean.FALSE;
			}
			FlowNode to = next.get(0);
			// Choices are returned when there are several next nodes, or a single non-end node
			// whose getUsers gives more than one user. One next node with users u1 and u2 yields a
			// one-element list: that node as a group with u1 and u2 as its children.
			if (next.size() > 1 || (to.nodeType != FlowNode.TYPE_END && to.getUsers().length > 1)) {
				ArrayList<TreeNodeBean> choices = new ArrayList<TreeNodeBean>();
				for (FlowNode node : next) {
					choices.add(choice(node, node.getUsers()));
				}
				return choices;
			}
			toNodes = new HashMap<String, String[]>();
			// A null user array makes goTo use the node's full getUsers list.
			toNodes.put(String.valueOf(to.flowNodeId), null);
		}
		// The current user claims the instance before it is finished, unless someone already has;
		// goTo then creates the next node instances with cur as their sender.
		claim(cur);
		finish(cur, FlowNodeInstance.DONE);
		goTo(toNodes, cur, null);
		// Clearing the opener makes save write OPENERID as NULL, which releases the instance for
		// other users.
		openerId = null;
		save();
		return Boolean.TRUE;
	}

	/**
	 * 退回节点实例到本实例中已办过的节点。toNodes 为null时：只有一个可退回节点则直接退回，
	 * 否则返回可退回节点及其办理人
	 */
	public Object untread72(int nodeInstanceToGo, HashMap toNodes, String reason) throws Exception {
		FlowNodeInstance cur = getFlowNodeInstance(nodeInstanceToGo);
		if (cur == null || cur.runStatus != FlowNodeInstance.RUN) {
			return Boolean.FALSE;
		}
		Map<Integer, FlowNodeInstance> done = new LinkedHashMap<Integer, FlowNodeInstance>();
		// Candidates are flow nodes other than the current one that have a DONE instance and are
		// not end nodes. The map is keyed by flow node ID, so a later DONE instance of the same
		// node replaces the earlier one but keeps the first one's position.
		for (FlowNodeInstance ni : nodeInstances) {
			if (ni.runStatus == FlowNodeInstance.DONE && ni.flowNodeId != cur.flowNodeId
					&& templet.getNodeById(ni.flowNodeId).nodeType != FlowNode.TYPE_END) {
				done.put(ni.flowNodeId, ni);
			}
		}
		if (toNodes == null) {
			if (done.isEmpty()) {
				return Boolean.FALSE;
			}
			// Several candidates produce a choice list whose users are the handlers of each node's
			// last DONE instance.
			if (done.size() > 1) {
				ArrayList<TreeNodeBean> choices = new ArrayList<TreeNodeBean>();
				for (FlowNodeInstance ni : done.values()) {
					choices.add(choice(templet.getNodeById(ni.flowNodeId), handlers(ni)));
				}
				return choices;
			}
			toNodes = new HashMap<String, String[]>();
			// With exactly one candidate, its node ID is used with a null user list, which is
			// filled in below.
			toNodes.put(String.valueOf(done.keySet().iterator().next()), null);
		}
		Map<String, String[]> targets = new HashMap<String, String[]>();
		for (Object key : toNodes.keySet()) {
			String[] users = (String[]) toNodes.get(key);
			FlowNodeInstance last = done.get(Integer.valueOf(String.valueOf(key)));
			// Explicit users win. Otherwise the handlers of that node's last DONE instance are
			// used, and a key that is not a candidate keeps null, so goTo falls back to the node's
			// getUsers. Keys are compared by their text, so String and Integer keys both work.
			targets.put(String.valueOf(key), users != null || last == null ? users : handlers(last));
		}
		claim(cur);
		// The current instance ends as UNTREAD, and goTo attaches the reason to each running node
		// instance it creates.
		finish(cur, FlowNodeInstance.UNTREAD);
		goTo(targets, cur, reason);
		openerId = null;
		save();
		return Boolean.TRUE;
	}

	/** 再指派：运行中的节点实例改由给定人员办理 */
	public Object callBack72(Map toNodes) throws Exception {
		for (FlowNodeInstance ni : nodeInstances) {
			// Keys are flow node IDs as strings. Each running instance of a listed node is
			// reassigned to the given users with its claim cleared; instances of other nodes, and
			// finished ones, are left alone.
			String[] users = (String[]) toNodes.get(String.valueOf(ni.flowNodeId));
			if (ni.runStatus == FlowNodeInstance.RUN && users != null) {
				ni.userIds = String.join(",", users);
				ni.operatorId = null;
			}
		}
		save();
		return Boolean.TRUE;
	}

	/** 已结束的流程实例在给定节点重新运行 */
	public Object end2run72(Map toNodes) throws Exception {
		// Only a finished instance (runStatus not 0) can be restarted, and the new node instances
		// record the last node instance as their sender.
		if (runStatus == 0) {
			return Boolean.FALSE;
		}
		runStatus = 0;
		goTo(toNodes, getLastNodeInstance(), null);
		save();
		return Boolean.TRUE;
	}

	/** 关闭流程实例：结束全部运行中的节点实例 */
	public void close() throws Exception {
		// Running node instances are finished as DONE, since there is no separate closed status;
		// the instance is then marked ended and saved.
		for (FlowNodeInstance ni : nodeInstances) {
			if (ni.runStatus == FlowNodeInstance.RUN) {
				finish(ni, FlowNodeInstance.DONE);
			}
		}
		runStatus = 1;
		save();
	}

	public String getId() {
		return id;
	}

	public String getFlowId() {
		return flowId;
	}

	public Flow getTemplet() {
		return templet;
	}

	public FlowNodeInstance getFlowNodeInstance(int nodeInstanceId) {
		for (FlowNodeInstance ni : nodeInstances) {
			if (ni.nodeInstanceId == nodeInstanceId) {
				return ni;
			}
		}
		return null;
	}

	public FlowNodeInstance getLastNodeInstance() {
		return nodeInstances.isEmpty() ? null : nodeInstances.get(nodeInstances.size() - 1);
	}

	/** 节点的最后一个节点实例；该节点没有实例时为最后一个节点实例 */
	public FlowNodeInstance getLastNodeInstance(int flowNodeId) {
		// With instances [1:A, 2:B, 3:A], node A gives instance 3, and a node with no instances
		// also gives instance 3 as the overall last.
		FlowNodeInstance last = getLastNodeInstance();
		for (FlowNodeInstance ni : nodeInstances) {
			if (ni.flowNodeId == flowNodeId) {
				last = ni;
			}
		}
		return last;
	}

	/** 当前用户认领节点实例 */
	public void exec(int nodeInstanceId) {
		FlowNodeInstance ni = getFlowNodeInstance(nodeInstanceId);
		// Only records the current user as claimant in memory; nothing is stored until save.
		if (ni != null && ni.runStatus == FlowNodeInstance.RUN) {
			claim(ni);
		}
	}

	/** 占用(true)或释放(false)流程实例；已被他人占用时返回false */
	public boolean updateOpener(boolean open) throws SQLException {
		String userId = currentUserId();
		// Releasing clears the column only if this user holds it, but the in-memory opener is
		// cleared either way.
		if (!open) {
			DbOper.executeNonQuery(DS, "UPDATE [S].JXD7_WF_FLOWINSTANCE SET OPENERID=NULL WHERE FLOWINSTANCEID=? AND OPENERID=?",
					new Object[] { id, userId });
			openerId = null;
			return true;
		}
		// A single conditional UPDATE takes the instance when it is free or already held by this
		// user, and one affected row means success.
		if (DbOper.executeNonQuery(DS,
				"UPDATE [S].JXD7_WF_FLOWINSTANCE SET OPENERID=? WHERE FLOWINSTANCEID=? AND (OPENERID IS NULL OR OPENERID=?)",
				new Object[] { userId, id, userId }) > 0) {
			openerId = userId;
			return true;
		}
		RowSet rs = DbOper.executeQuery(DS, "SELECT OPENERID FROM [S].JXD7_WF_FLOWINSTANCE WHERE FLOWINSTANCEID=?",
				new Object[] { id });
		// When the instance has no row at all, the call counts as success with this user as
		// opener.
		if (!rs.next()) {
			openerId = userId;
			return true;
		}
		// Otherwise the holder's ID is kept, so getOpener can report who has the instance.
		openerId = rs.getString("OPENERID");
		return false;
	}

	public IUserBo getOpener() throws Exception {
		return openerId == null ? null : Factory.getService(Const.LAYER.CORE, IUserService.class).load(openerId);
	}

	public void addFormInstance(int flowFormId, String formInstanceId, int nodeInstanceId) {
		// Queued only; save later deletes any existing link for the same form instance and inserts
		// this one.
		newFormInstances.add(new Object[] { Integer.valueOf(flowFormId), formInstanceId, Integer.valueOf(nodeInstanceId) });
	}

	/** 保存流程实例、节点实例、表单实例和退回原因 */
	public void save() throws SQLException {
		// The header is updated by ID and inserted only when the update changes no row.
		Object[] row = { flowId, Integer.valueOf(runStatus), openerId, createUserId, createDate, id };
		if (DbOper.executeNonQuery(DS,
				"UPDATE [S].JXD7_WF_FLOWINSTANCE SET FLOWID=?,RUNSTATUS=?,OPENERID=?,CREATEUSERID=?,CREATEDATE=? WHERE FLOWINSTANCEID=?",
				row) == 0) {
			DbOper.executeNonQuery(DS,
					"INSERT INTO [S].JXD7_WF_FLOWINSTANCE(FLOWID,RUNSTATUS,OPENERID,CREATEUSERID,CREATEDATE,FLOWINSTANCEID) VALUES(?,?,?,?,?,?)",
					row);
		}
		// Node instances are saved the same way, keyed by instance ID and node instance ID, so
		// every node instance is rewritten on each save.
		for (FlowNodeInstance ni : nodeInstances) {
			row = new Object[] { flowId, Integer.valueOf(ni.flowNodeId), Integer.valueOf(ni.runStatus), ni.userIds,
					ni.operatorId, Integer.valueOf(ni.fromNodeInstanceId), ni.createDate, ni.endDate, id,
					Integer.valueOf(ni.nodeInstanceId) };
			if (DbOper.executeNonQuery(DS,
					"UPDATE [S].JXD7_WF_NODEINSTANCE SET FLOWID=?,FLOWNODEID=?,RUNSTATUS=?,USERIDS=?,OPERATORID=?,FROMNODEINSTANCEID=?,CREATEDATE=?,ENDDATE=? WHERE FLOWINSTANCEID=? AND NODEINSTANCEID=?",
					row) == 0) {
				DbOper.executeNonQuery(DS,
						"INSERT INTO [S].JXD7_WF_NODEINSTANCE(FLOWID,FLOWNODEID,RUNSTATUS,USERIDS,OPERATORID,FROMNODEINSTANCEID,CREATEDATE,ENDDATE,FLOWINSTANCEID,NODEINSTANCEID) VALUES(?,?,?,?,?,?,?,?,?,?)",
						row);
			}
		}
		for (Object[] fi : newFormInstances) {
			DbOper.executeNonQuery(DS, "DELETE FROM [S].JXD7_WF_FORMINSTANCE WHERE FLOWINSTANCEID=? AND FORMINSTANCEID=?",
					new Object[] { id, fi[1] });
			DbOper.executeNonQuery(DS,
					"INSERT INTO [S].JXD7_WF_FORMINSTANCE(FLOWINSTANCEID,FLOWFORMID,FORMINSTANCEID,NODEINSTANCEID) VALUES(?,?,?,?)",
					new Object[] { id, fi[0], fi[1], fi[2] });
		}
		// Both queues are cleared after writing, so a second save neither repeats the form-link
		// replacement nor duplicates the reasons.
		newFormInstances.clear();
		for (Object[] r : newReasons) {
			DbOper.executeNonQuery(DS,
					"INSERT INTO [S].JXD7_WF_UNTREADREASON(FLOWINSTANCEID,NODEINSTANCEID,REASON,CREATEUSERID,CREATEDATE) VALUES(?,?,?,?,?)",
					new Object[] { id, r[0], r[1], r[2], r[3] });
		}
		newReasons.clear();
		// Waiting tasks are rebuilt last, after the form links they depend on have been stored.
		saveWaitDo();
	}

	/**
	 * 待办(JXD7_XT_WAITDO)：运行中的节点实例每个办理人一行(OPERURL 为表单实例、流程、节点，各以&amp;结尾)，
	 * 不再运行的节点实例的待办删除
	 */
	private void saveWaitDo() throws SQLException {
		RowSet rs = DbOper.executeQuery(DS, "SELECT FORMINSTANCEID FROM [S].JXD7_WF_FORMINSTANCE WHERE FLOWINSTANCEID=?",
				new Object[] { id });
		// Without a stored form instance there is no URL to key tasks on, so the waiting tasks are
		// left as they are; only the first form instance row is used.
		if (!rs.next()) {
			return;
		}
		// Form F, flow W and node 7 give the OPERURL
		// h_formInstanceId=F&h_flowId=W&h_flowNodeId=7&.
		String url = "h_formInstanceId=" + rs.getString("FORMINSTANCEID") + "&h_flowId=" + flowId + "&h_flowNodeId=";
		// The (userId, url) pairs that should exist; duplicate pairs collapse into one.
		Set<List<String>> waitDos = new HashSet<List<String>>();
		for (FlowNodeInstance ni : nodeInstances) {
			if (ni.runStatus == FlowNodeInstance.RUN) {
				// Every assigned user of a running node instance gets a task, even when someone
				// has claimed it.
				for (String userId : FlowNode.split(ni.userIds)) {
					waitDos.add(Arrays.asList(userId, url + ni.flowNodeId + "&"));
				}
			}
		}
		// The LIKE prefix matches the task URLs of every node of this form and flow.
		rs = DbOper.executeQuery(DS, "SELECT SHEETID,USERID,OPERURL FROM [S].JXD7_XT_WAITDO WHERE OPERURL LIKE ?",
				new Object[] { url + "%" });
		while (rs.next()) {
			// Existing rows that appear in the wanted set are kept and removed from the set, and
			// the others are deleted; whatever remains in the set is inserted below.
			if (!waitDos.remove(Arrays.asList(rs.getString("USERID"), rs.getString("OPERURL")))) {
				DbOper.executeNonQuery(DS, "DELETE FROM [S].JXD7_XT_WAITDO WHERE SHEETID=?", new Object[] { rs.getString("SHEETID") });
			}
		}
		for (List<String> waitDo : waitDos) {
			DbOper.executeNonQuery(DS, "INSERT INTO [S].JXD7_XT_WAITDO(SHEETID,USERID,OPERURL) VALUES(?,?,?)",
					new Object[] { Guid.create(), waitDo.get(0), waitDo.get(1) });
		}
	}

	/** 保存流程实例及表单变量(变量ID -> 值、实际值、显示文本) */
	public void save(Map<String, String> formVar, Map<String, String> formVarValue, Map<String, String> formVarText,
			int flowFormId, Map formParam) throws SQLException {
		save();
		// Each variable is replaced by delete-then-insert, and its value, real value and text are
		// looked up by the same ID in the three maps.
		for (String varId : formVar.keySet()) {
			DbOper.executeNonQuery(DS, "DELETE FROM [S].JXD7_WF_VARIABLE WHERE FLOWINSTANCEID=? AND VARID=?",
					new Object[] { id, varId });
			DbOper.executeNonQuery(DS,
					"INSERT INTO [S].JXD7_WF_VARIABLE(FLOWINSTANCEID,VARID,VARVALUE,REALVALUE,VARTEXT,FLOWFORMID) VALUES(?,?,?,?,?,?)",
					new Object[] { id, varId, formVar.get(varId), formVarValue.get(varId), formVarText.get(varId),
							Integer.valueOf(flowFormId) });
		}
	}

	/** 流向各节点(节点ID -> 人员，null 为节点的全部办理人)；到结束节点时流程结束 */
	private void goTo(Map toNodes, FlowNodeInstance from, String reason) {
		for (Object key : toNodes.keySet()) {
			FlowNode node = templet.getNodeById(Integer.parseInt(String.valueOf(key)));
			String[] users = (String[]) toNodes.get(key);
			// Reaching an end node records a DONE end node instance, finishes every running node
			// instance, marks the instance ended and returns, so the remaining keys are not
			// processed.
			if (node.nodeType == FlowNode.TYPE_END) {
				addNodeInstance(node, null, from.nodeInstanceId, FlowNodeInstance.DONE);
				for (FlowNodeInstance ni : nodeInstances) {
					if (ni.runStatus == FlowNodeInstance.RUN) {
						finish(ni, FlowNodeInstance.DONE);
					}
				}
				runStatus = 1;
				return;
			}
			// A null user array means the node's getUsers list.
			FlowNodeInstance ni = addNodeInstance(node, users == null ? node.getUsers() : users, from.nodeInstanceId,
					FlowNodeInstance.RUN);
			if (reason != null) {
				// One reason row per created node instance, stamped with the current user and the
				// current time.
				newReasons.add(new Object[] { Integer.valueOf(ni.nodeInstanceId), reason, currentUserId(), DateTool.getNow() });
			}
		}
	}

	private FlowNodeInstance addNodeInstance(FlowNode node, String[] users, int fromNodeInstanceId, int status) {
		FlowNodeInstance ni = new FlowNodeInstance();
		// IDs continue from the last node instance: after instances 1 to 4 the next is 5, and the
		// first one ever is 1.
		ni.nodeInstanceId = getLastNodeInstance() == null ? 1 : getLastNodeInstance().nodeInstanceId + 1;
		ni.flowNodeId = node.flowNodeId;
		ni.userIds = users == null ? null : String.join(",", users);
		ni.fromNodeInstanceId = fromNodeInstanceId;
		ni.createDate = DateTool.getNow();
		nodeInstances.add(ni);
		// Any status other than RUN is finished at once, which stamps the end date.
		if (status != FlowNodeInstance.RUN) {
			finish(ni, status);
		}
		return ni;
	}

	private void claim(FlowNodeInstance ni) {
		// The first claimant wins, and later calls leave it unchanged.
		if (ni.operatorId == null) {
			ni.operatorId = currentUserId();
		}
	}

	private void finish(FlowNodeInstance ni, int status) {
		ni.runStatus = status;
		ni.endDate = DateTool.getNow();
	}

	/** 可选节点：节点(分组)及其人员 */
	private static TreeNodeBean choice(FlowNode node, String[] users) throws SQLException {
		String nodeId = String.valueOf(node.flowNodeId);
		TreeNodeBean bean = new TreeNodeBean(nodeId, node.name, null);
		// The node becomes a group whose children carry each user's ID and name, with the node ID
		// as their parent.
		bean.setGroup("1");
		TreeNodeBean[] childs = new TreeNodeBean[users.length];
		for (int i = 0; i < users.length; i++) {
			childs[i] = new TreeNodeBean(users[i], userName(users[i]), nodeId);
		}
		bean.setChilds(childs);
		return bean;
	}

	private static String[] handlers(FlowNodeInstance ni) {
		return ni.operatorId != null ? new String[] { ni.operatorId } : FlowNode.split(ni.userIds);
	}

	private static String userName(String userId) throws SQLException {
		RowSet rs = DbOper.executeQuery(DS, "SELECT USERNAME FROM [S].JXD7_XT_USER WHERE USERID=?", new Object[] { userId });
		// An unknown user falls back to the ID.
		return rs.next() ? rs.getString("USERNAME") : userId;
	}

	private static String currentUserId() {
		User user = User.getCurrentUser();
		// null when no user is logged in.
		return user == null ? null : user.getId();
	}
}

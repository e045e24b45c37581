/*
 * Loads a flow template from the database: the flow row, its nodes keyed by node ID in ascending
 * order, and the links that become each source node's nextNodes. FlowInstance uses the template to
 * find the start and end nodes and to resolve node IDs as an instance moves through the flow.
 */
package com.dormetia.pms.platform.workflow.service;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.RowSet;

import com.dormetia.pms.platform.data.DbOper;

/** 流程模板：JXD7_WF_FLOW、其节点 JXD7_WF_FLOWNODE 与流向 JXD7_WF_FLOWLINK */
public class Flow {
	private String id;
	/**
	 * The LinkedHashMap keeps the ascending FLOWNODEID order of the load query, so a search by
	 * type returns the lowest-numbered match.
	 */
	private Map<Integer, FlowNode> nodes = new LinkedHashMap<Integer, FlowNode>();

	/** 按流程ID读取流程，没有时返回null */
	public static Flow getFlow(String flowId) throws SQLException {
		RowSet rs = DbOper.executeQuery("defaultds", "SELECT FLOWID FROM [S].JXD7_WF_FLOW WHERE FLOWID=?",
				new Object[] { flowId });
		if (!rs.next()) {
			return null;
		}
		Flow flow = new Flow();
		flow.id = rs.getString("FLOWID");
		rs = DbOper.executeQuery("defaultds",
				"SELECT FLOWNODEID,NODENAME,NODETYPE,LIMITGROUPIDS,DEFAULTFORM,EMBRANCH,USERIDS FROM [S].JXD7_WF_FLOWNODE WHERE FLOWID=? ORDER BY FLOWNODEID",
				new Object[] { flowId });
		while (rs.next()) {
			FlowNode node = new FlowNode();
			node.flowNodeId = rs.getInt("FLOWNODEID");
			node.name = rs.getString("NODENAME");
			node.nodeType = rs.getInt("NODETYPE");
			node.limitGroups = rs.getString("LIMITGROUPIDS");
			node.defaultForm = rs.getInt("DEFAULTFORM");
			node.embranch = rs.getInt("EMBRANCH");
			node.userIds = rs.getString("USERIDS");
			flow.nodes.put(node.flowNodeId, node);
		}
		rs = DbOper.executeQuery("defaultds", "SELECT FROMNODEID,TONODEID FROM [S].JXD7_WF_FLOWLINK WHERE FLOWID=?",
				new Object[] { flowId });
		while (rs.next()) {
			FlowNode from = flow.nodes.get(rs.getInt("FROMNODEID"));
			FlowNode to = flow.nodes.get(rs.getInt("TONODEID"));
			// A link whose source or target is not a node of this flow is skipped.
			if (from != null && to != null) {
				from.nextNodes.add(to);
			}
		}
		return flow;
	}

	/** 新建流程实例所用的流程(只保存一个版本) */
	public static Flow getFlowVersion(String flowId) throws SQLException {
		// Returns the same template that getFlow reads.
		return getFlow(flowId);
	}

	public String getId() {
		return id;
	}

	public FlowNode getNodeById(int flowNodeId) {
		return nodes.get(flowNodeId);
	}

	FlowNode getStartNode() {
		return getNodeByType(FlowNode.TYPE_START);
	}

	public FlowNode getEndNode() {
		return getNodeByType(FlowNode.TYPE_END);
	}

	/**
	 * A linear scan: when several nodes share a type, the first in ID order wins, and no match
	 * gives null.
	 */
	private FlowNode getNodeByType(int type) {
		for (FlowNode node : nodes.values()) {
			if (node.nodeType == type) {
				return node;
			}
		}
		return null;
	}
}

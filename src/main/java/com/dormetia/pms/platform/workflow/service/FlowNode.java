/*
 * Holds one workflow node row: its type (start or end per the constants), its form and handler
 * settings, and the nodes it flows to. Handler IDs are kept as one comma-separated string and
 * split when asked for.
 */
package com.dormetia.pms.platform.workflow.service;

import java.util.ArrayList;
import java.util.List;

/** 流程节点(JXD7_WF_FLOWNODE 的一行) */
public class FlowNode {
	public static final int TYPE_END = 3;
	public static final int TYPE_START = 4;

	int flowNodeId;
	String name;
	int nodeType;
	String limitGroups;
	int defaultForm;
	int embranch;
	/** 节点处理人(逗号分隔的用户ID) */
	String userIds;
	/** 流向的下一节点 */
	List<FlowNode> nextNodes = new ArrayList<FlowNode>();

	public int getDefaultForm() {
		return defaultForm;
	}

	public int getEmbranch() {
		return embranch;
	}

	public String getLimitGroups() {
		return limitGroups;
	}

	String[] getUsers() {
		return split(userIds);
	}

	/** 逗号分隔的用户ID，空时为空数组 */
	static String[] split(String ids) {
		// A null or all-blank string gives an empty array; otherwise "u1,u2" gives two IDs, with
		// no trimming.
		return ids == null || ids.trim().length() == 0 ? new String[0] : ids.split(",");
	}
}

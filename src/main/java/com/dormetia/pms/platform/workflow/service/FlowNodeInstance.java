/*
 * Holds one running instance of a workflow node: its node, its run status (one of the four
 * constants), its listed and claiming handlers, the instance it came from, and its start and end
 * times.
 */
package com.dormetia.pms.platform.workflow.service;

/** 流程节点实例(JXD7_WF_NODEINSTANCE 的一行) */
public class FlowNodeInstance {
	/** 运行状态：0 当前办理，1 已办，2 已退回，3 已撤回 */
	public static final int RUN = 0;
	public static final int DONE = 1;
	public static final int UNTREAD = 2;
	public static final int CALLBACK = 3;

	int nodeInstanceId;
	int flowNodeId;
	int runStatus;
	/** 办理人(逗号分隔的用户ID) */
	String userIds;
	/** 认领(实际办理)人 */
	String operatorId;
	int fromNodeInstanceId;
	String createDate;
	String endDate;

	public int getNodeInstanceId() {
		return nodeInstanceId;
	}

	public int getFlowNodeId() {
		return flowNodeId;
	}
}

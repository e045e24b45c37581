/*
 * Declares lookups of workflow node data: the permitted group IDs for a node and the node's type,
 * both keyed by flow ID.
 */
package com.dormetia.hussar.mobile.workFlow.dao;

import java.sql.SQLException;
import java.util.List;

public interface WorkFlowDao {
	/**
	 * 根据流程ID获取流程各节点允许访问的权限组ID
	 */
	public  List<String> getFlowNodeLimitGroups(String flowID, int nodeId) throws SQLException;
	
	/**
	 * 获取流程节点类型
	 */
	public String getFlowNodeType(String flowID, String nodeID) throws SQLException;
}

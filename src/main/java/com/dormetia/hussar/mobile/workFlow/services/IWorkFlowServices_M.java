/*
 * Declares workflow services for the mobile side: resolving which permission groups may handle a
 * form session's flow for a user, and looking up a node's type.
 */
package com.dormetia.hussar.mobile.workFlow.services;

import com.dormetia.hussar.core.form72.bo.IFormSessionBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.sql.SQLException;
import java.util.List;

public interface IWorkFlowServices_M {
	/**
	 * 获取有权处理流程的权限组ID列表
	 */
	public List<String> getFormSessionPermitGroupsByFlow(IFormSessionBo formSessionBo,IUserBo user) throws Exception;
	
	/**
	 * 获取当前节点类型
	 */
	public String getNodeType(String flowID,String nodeID) throws SQLException;
}

package com.dormetia.hussar.core.workflow72.service;

import java.util.TreeMap;

/**
 * 流程表单权限的服务接口
 *
 */
public interface IWorkFlowServices {
	/***
	 * @param patternId  //模型id
	 * @param userId  //用户id
	 * @param flowNodeLimitGroups //流程节点的权限组id
	 * @param checkUser //是否按用户获取权限组
	 */
	public TreeMap getFlowFormVariableLimit(String patternId, String userId, String flowNodeLimitGroups,
			boolean checkUser) throws Exception;
}

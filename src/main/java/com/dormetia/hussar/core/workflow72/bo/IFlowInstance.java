/*
 * Declares a workflow instance that is loaded by id, then submitted, sent back with a reason,
 * called back or rerun after its end towards given target nodes, and finally closed.
 */
package com.dormetia.hussar.core.workflow72.bo;

import java.util.HashMap;
import java.util.Map;

/** 流程实例：提交、退回、再指派、结束后重办与关闭 */
public interface IFlowInstance {
	public IFlowInstance loadFromDb72(String flowInstanceId) throws Exception;

	public Object submit72(int nodeInstanceToGo, HashMap toNodes, boolean isFreeSubmit) throws Exception;

	public Object untread72(int nodeInstanceToGo, HashMap toNodes, String reason) throws Exception;

	public Object callBack72(Map toNodes) throws Exception;

	public Object end2run72(Map toNodes) throws Exception;

	public void close() throws Exception;
}

/*
 * Static entry points that load a flow instance by ID through a factory service and pass the
 * request on to that instance's workflow methods. Submit, untread and callBack share one guard:
 * under a lock on the map from FlowInstance.getSyncmap, they reject an ID that is already marked,
 * or else mark it, then load and delegate outside the lock and remove the mark in finally.
 * end2run72 and close skip this guard.
 */
package com.dormetia.hussar.core.workflow72.service;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.workflow72.bo.IFlowInstance;
import com.dormetia.pms.platform.workflow.service.FlowInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程实例的静态服务类，负责流程实例跟nodeInstance的控制
 *
 */
public class FlowInstanceService {

	/**
	 * 流程节点的提交操作
	 * @param flowInstanceId 流程实例的ID
	 * @param nInstanceToGo 要提交的节点实例ID
	 * @param toNodes 流程向它提交而产生新实例的所有节点
	 * @param isFreeSubmit 是否自由提交
	 */
	public static Object submit(String flowInstanceId,int nInstanceToGo,HashMap toNodes,boolean isFreeSubmit) throws Exception {
		Object result=null;
		// The map is shared with FlowInstance and also serves as the lock, so the check and the
		// put happen as one step for every caller.
		Map<String, String> synchLmap = FlowInstance.getSyncmap();
		// f stays true once this call holds the mark and turns false only when another call holds
		// it, so finally leaves that other call's mark in place.
		boolean f=true;
		
		try{
			//进行同步的内部操作、判断是否同一流程实例并发处理
			synchronized(synchLmap){
				// Any non-null value means the instance is busy; the stored empty string only
				// marks that the key is present.
				if(synchLmap.get(flowInstanceId) != null){
					f = false;
					throw new Exception("流程正在处理中，请稍后");
				}
				//标记该流程实例正在处理
				synchLmap.put(flowInstanceId, "");
			}
			
			// Loading and the delegated call run outside the lock, so work on other instances is
			// not blocked in the meantime.
			IFlowInstance flowInstance=loadFlowInstance(flowInstanceId);
			if(flowInstance==null)
				throw new Exception("流程实例编码错误！");
				
			result=flowInstance.submit72(nInstanceToGo,toNodes,isFreeSubmit);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			if(f){
				//释放处理标记
				synchLmap.remove(flowInstanceId);
			}
		}
		return result;
	}
	
	/**
	 * FlowInstance流程实例的退回提交
	 * @param flowInstanceId 流程实例的ID
	 * @param nInstanceToGo 要退回的节点实例ID
	 * @param toNodes 要退回的所有节点
	 * @param reson 退回原因
	 */
	public static Object untread(String flowInstanceId,int nInstanceToGo,HashMap toNodes,String reson) throws Exception {
		Object result=null;
		Map<String, String> synchLmap = FlowInstance.getSyncmap();
		boolean f=true;
		
		try{
			//进行同步的内部操作、判断是否同一流程实例并发处理
			synchronized(synchLmap){
				if(synchLmap.get(flowInstanceId) != null){
					f = false;
					throw new Exception("流程正在处理中，请稍后");
				}
				//标记该流程实例正在处理
				synchLmap.put(flowInstanceId, "");
			}
			
			IFlowInstance flowInstance=loadFlowInstance(flowInstanceId);
			if(flowInstance==null)
				throw new Exception("流程不存在！");
				
			result=flowInstance.untread72(nInstanceToGo,toNodes,reson);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			if(f){
				//释放处理标记
				synchLmap.remove(flowInstanceId);
			}
		}
		return result;
	}
	
	/**
	 * FlowInstance流程实例的流程节点的再指派操作
	 * @param flowInstanceId 流程实例的ID
	 * @param toNodes 要再指派的所有节点
	 */
	public static Object callBack(String flowInstanceId,Map toNodes) throws Exception {
		Object result=null;	
		Map<String, String> synchLmap = FlowInstance.getSyncmap();
		boolean f=true;
		
		try{
			//进行同步的内部操作、判断是否同一流程实例并发处理
			synchronized(synchLmap){
				if(synchLmap.get(flowInstanceId) != null){
					f = false;
					throw new Exception("流程正在处理中，请稍后");
				}
				//标记该流程实例正在处理
				synchLmap.put(flowInstanceId, "");
			}
			
			IFlowInstance flowInstance=loadFlowInstance(flowInstanceId);
			if(flowInstance==null)
				throw new Exception("流程不存在！");
				
			result=flowInstance.callBack72(toNodes);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			if(f){
				//释放处理标记
				synchLmap.remove(flowInstanceId);
			}
		}
		return result;
	}
	
	/**
	 * 已办时结束后的操作
	 * @param flowInstanceId 流程实例id
	 * @param toNodes
	 */
	public static Object end2run72(String flowInstanceId,Map toNodes) throws Exception {
		// This method is not guarded by the sync map, and it throws when the ID loads nothing.
		IFlowInstance flowInstance=loadFlowInstance(flowInstanceId);
		if(flowInstance!=null)
			return flowInstance.end2run72(toNodes);
		else
			throw new Exception("流程不存在！");
	}
	
	/**
	 * 关闭流程实例
	 * @param flowInstanceId 流程实例id
	 */
	public static void close(String flowInstanceId) throws Exception {
		// An ID that loads nothing is silently ignored here, unlike end2run72, which throws.
		IFlowInstance flowInstance=loadFlowInstance(flowInstanceId);
		if(flowInstance!=null)
			flowInstance.close();
	}
	
	/**
	 * 通过流程实例id从数据库载入对应的流程实例
	 * @param flowInstanceId 流程实例的id
	 * @return FlowInstance接口对象
	 */
	private static IFlowInstance loadFlowInstance(String flowInstanceId) throws Exception {
		// The factory supplies a core-layer instance that is used only to call loadFromDb72; that
		// call's result may be null, and every caller in this class checks for it.
		IFlowInstance flowInstance=Factory.getService(Const.LAYER.CORE, IFlowInstance.class);
		flowInstance=flowInstance.loadFromDb72(flowInstanceId);
		return flowInstance;
	}
}

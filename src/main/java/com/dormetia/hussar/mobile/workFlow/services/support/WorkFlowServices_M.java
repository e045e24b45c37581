/*
 * Answers workflow permission and node-type questions, using a WorkFlowDao obtained once through
 * Factory for node types and the form session's flow template for group data.
 */
package com.dormetia.hussar.mobile.workFlow.services.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.IFormSessionBo;
import com.dormetia.hussar.core.permit72.IPermitController;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.workFlow.dao.WorkFlowDao;
import com.dormetia.hussar.mobile.workFlow.services.IWorkFlowServices_M;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WorkFlowServices_M implements IWorkFlowServices_M {
	private static WorkFlowDao flowDao;
	static{
		try {
			flowDao=Factory.getDao(WorkFlowDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取当前节点类型
	 */
	@Override
	public String getNodeType(String flowID, String nodeID) throws SQLException {
		return flowDao.getFlowNodeType(flowID, nodeID);
	}
	
	/**
	 * 获取有权处理流程的权限组ID列表
	 */
	@Override
	public List<String> getFormSessionPermitGroupsByFlow( IFormSessionBo formSessionBo, IUserBo user) throws Exception {
		IPermitController permitController = Factory.getService(Const.LAYER.CORE, IPermitController.class);// 权限服务类
		String curNodeLimitGroups=formSessionBo.getFlowInstance().getTemplet().getNodeById(formSessionBo.getFlowInstance().getFlowNodeInstance(formSessionBo.getFormInstance().getFlowNodeInstanceId()).getFlowNodeId()).getLimitGroups();
		List<String> limitGroups = permitController.getLimitGroupIdByScene(user.getId(), formSessionBo.getPatternId());
		String endNodeLimitGroups =formSessionBo.getFlowInstance().getTemplet().getEndNode().getLimitGroups();
		List<String> finalGroups=new ArrayList<String>();
		List<String> flowNodeGroups=null;
		// Groups are kept only when the form is editable and the current node defines limit
		// groups; the result keeps the order of the user's scene groups, e.g. user groups [A,B,C]
		// and node groups [C,A] give [A,C].
		if (!formSessionBo.getFormInstance().isReadOnly() && !HussarString.isEmpty(curNodeLimitGroups)) {
			String[] grouparray =(String[]) HussarJson.strToArray(curNodeLimitGroups);
			if(grouparray.length>0){
				flowNodeGroups=new ArrayList<String>();
				for(String group:grouparray){
					flowNodeGroups.add(group);
				}
				if (flowNodeGroups != null && flowNodeGroups.size() > 0) {
					for (String patternGroup : limitGroups) {
						for (String flowGroup : flowNodeGroups) {
							if (patternGroup.equals(flowGroup)) {
								finalGroups.add(patternGroup);
							}
						}
					}
				}
			}
		}
		// A non-empty intersection marks the session as permitted and is returned.
		if (finalGroups.size() > 0) {
			formSessionBo.setHasPermit(true);
			return finalGroups;
		} else {
			// Otherwise hasPermit is false; with no end-node groups the result is null, else the
			// end node's groups are returned (null if the parsed array is empty) and the form is
			// made editable.
			formSessionBo.setHasPermit(false);
			if (HussarString.isEmpty(endNodeLimitGroups)) {
				return null;
			} else {
				String[] groupArray = (String[]) HussarJson.strToArray(endNodeLimitGroups);
				List<String> endNodeGroups =null;
				if (groupArray.length > 0) {
					endNodeGroups =new ArrayList<String>();
					for(String group:groupArray){
						endNodeGroups.add(group);
					}
				}
				formSessionBo.getFormInstance().setReadOnly(false);
				return endNodeGroups;
			}
		}
	}
}

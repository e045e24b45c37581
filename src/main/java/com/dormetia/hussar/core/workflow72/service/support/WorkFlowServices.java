/*
 * Works out form permissions for a flow node. It takes the permission groups available either to a
 * user in the pattern's scene or to the pattern itself, keeps those whose IDs appear in the JSON
 * array stored on the flow node, and merges their limits cell by cell over the pattern's cells.
 * The result maps path-like string keys to the limit enum's ordinal as a string, and the highest
 * ordinal wins where groups disagree. The two static helpers look the implementation up through
 * the factory and never filter by user.
 */
package com.dormetia.hussar.core.workflow72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.IPermitController;
import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;
import com.dormetia.hussar.core.permit72.bo.support.LimitValueBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.core.workflow72.service.IWorkFlowServices;
import com.dormetia.pms.platform.form.service.Form;
import com.dormetia.pms.platform.form.service.ICell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 *  IWorkFlowServices 的实现
 *
 */
public class WorkFlowServices implements IWorkFlowServices {
	
	/***
	 * 根据流程中保存的权限组ID，获取模型上的实体、属性（单属性，子属性）的真实权限
	 * @param patternId
	 * @param userId
	 * @param flowLimitGroups
	 * @param checkUser 是否按用户获取权限组
	 * @return 无有效权限组时返回null
	 */
	public TreeMap getFlowFormVariableLimit(String patternId, String userId,String flowLimitGroups,boolean checkUser) throws Exception {
		TreeMap limitMap = new TreeMap();
		ArrayList<ILimitGroupBo> realGroups = null;
		IPermitController permitController = Factory.getService(Const.LAYER.CORE, IPermitController.class);
		HashMap<String,ILimitGroupBo> limitGroups = null;
		if (checkUser) {
			limitGroups = (HashMap<String,ILimitGroupBo>)permitController.getLimitGroupMapByScene(userId, patternId);
		} else {
			limitGroups = (HashMap<String,ILimitGroupBo>)permitController.getLimitGroupByPattern(patternId);
		}
			
		// Flow group IDs that are not in limitGroups are skipped, and if none match, the method
		// returns null rather than an empty map.
		final String[] flowNodeLimitGroups = (String[]) HussarJson.strToArray(flowLimitGroups);
		realGroups = new ArrayList<ILimitGroupBo>();
		for (String group : flowNodeLimitGroups) {
			if (limitGroups.containsKey(group)) {
				realGroups.add(limitGroups.get(group));
			}
		}
		if (realGroups.size() > 0) {
			Form pattern = Form.getPattern(patternId);
			for (ICell cell : pattern.getCells()) {
				if (cell != null) {
					String cellId = String.valueOf(cell.getId());
					Const.Permit.Limit cellLimit = null;
					TreeMap childrenlimitMap = new TreeMap();
					for (ILimitGroupBo limitGroup : realGroups) {
						// A group with no limit for this cell is skipped entirely, including its
						// child limits.
						Const.Permit.Limit tempLimit = limitGroup.getLimitItem(patternId).getLimit(cellId);
						if (tempLimit == null) {
							continue;
						}
						// Enum compareTo orders by ordinal, so if two groups give limits with
						// ordinals 1 and 2, the limit with ordinal 2 is kept.
						if (tempLimit != null && (cellLimit == null || tempLimit.compareTo(cellLimit) > 0)) {
							cellLimit = tempLimit;
						}
						HashMap<String, LimitValueBo> childLimits = limitGroup.getLimitItem(patternId).getLimitValue(cellId)
								.getChildrenLimit();
						if (childLimits != null) {
							for (LimitValueBo childrenLimit : childLimits.values()) {
								// For cell 12, pattern p1 and child property name, the key is
								// ["12","p1",,"name"].
								String varchildPath = new StringBuilder().append("[\"").append(cellId).append("\",\"")
										.append(patternId).append("\",").append(",\"")
										.append(childrenLimit.getPropertyByName()).append("\"]").toString();
								int limit = childrenLimit.getLimit().ordinal();
								// Across groups, each child keeps the largest ordinal, and an
								// empty stored string is always replaced.
								if (childrenlimitMap.containsKey(varchildPath)) {
									if (HussarString.isEmpty((String) childrenlimitMap.get(varchildPath))
											|| Integer.parseInt((String) childrenlimitMap.get(varchildPath)) < limit) {
										childrenlimitMap.put(varchildPath, String.valueOf(limit));
									}
								} else {
									childrenlimitMap.put(varchildPath, String.valueOf(limit));
								}
							}
						}
					}
					if (cellLimit != null) {
						// For cell 12 and pattern p1, the key is ["12","p1"]; the TreeMap keeps
						// its keys in string order.
						String varPath = new StringBuilder().append("[\"").append(cellId).append("\",\"")
								.append(patternId).append("\"]").toString();
						int limit = cellLimit.ordinal();
						limitMap.put(varPath, String.valueOf(limit));
					}
					// Child entries are built separately for each cell and merged after that
					// cell's own entry.
					if (!childrenlimitMap.isEmpty()) {
						limitMap.putAll(childrenlimitMap);
					}
				}
			}
		}else{			
			return null;
		}
		return limitMap;
	}

	/****
	 * 获取流程中的模型单属性，子表权限
	 * @param moelId
	 * @param userId
	 * @param flowLimitGroups
	 */
	public static TreeMap getFlowFormVariableLimitFor71(String moelId,String userId,String flowLimitGroups) throws Exception {
		// This passes checkUser as false, so userId is never consulted.
		IWorkFlowServices workFlowServices = Factory.getService(Const.LAYER.CORE, IWorkFlowServices.class);
		return workFlowServices.getFlowFormVariableLimit(moelId,userId,flowLimitGroups,false);
	}
	
	/***
	 * 获取结束节点的流程权限
	 * @param moelId
	 * @param userId
	 * @param flowLimitGroups
	 */
	public static TreeMap getEndNodeFlowFormVariableLimitFor71(String moelId,String userId,String flowLimitGroups) throws Exception {
		// This makes the same call as getFlowFormVariableLimitFor71, also with checkUser false.
		IWorkFlowServices workFlowServices = Factory.getService(Const.LAYER.CORE, IWorkFlowServices.class);
		return workFlowServices.getFlowFormVariableLimit(moelId,userId,flowLimitGroups,false);
	}
}

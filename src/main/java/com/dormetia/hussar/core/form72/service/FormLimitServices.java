/*
 * Computes per-cell permission levels for a form from a caller-chosen list of permission group
 * ids, and filters such ids down to those the permit controller offers for a user and form. Both
 * methods get the IPermitController from Factory and parse the id list with HussarJson.strToArray.
 * The limit map links a path string for a cell, or for one of a cell's child properties, to a
 * Limit ordinal written as a decimal string.
 */
package com.dormetia.hussar.core.form72.service;

import com.dormetia.hussar.core.base72.Const.LAYER;
import com.dormetia.hussar.core.base72.Const.Permit.Limit;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.IPermitController;
import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;
import com.dormetia.hussar.core.permit72.bo.support.LimitValueBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.pms.platform.form.service.Form;
import com.dormetia.pms.platform.form.service.ICell;
import com.dormetia.pms.platform.organize.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class FormLimitServices {
	
	/**
	 * 根据参数调用新的7.2权限计算
	 * @param patternId 表单ID
	 * @param usedLimitGroupId 当前使用的权限组ID组
	 * @return TreeMap<String,String>
	 * @throws Exception
	 */
	public static java.util.TreeMap getCellLimitByLimitGroupFor71(String patternId, String usedLimitGroupId)throws Exception{
		
			// An empty group list yields null rather than an empty map, so callers must handle
			// both.
			if(HussarString.isEmpty(usedLimitGroupId)){
				return null;
			}
			/**
			 * TreeMap 按键排序，所以不需要特意排序。
			 */
			java.util.TreeMap limitMap = new java.util.TreeMap();
			// The scene's groups are looked up for the logged-in user, not for a user passed in as
			// in getFormCurLimitGroupIds.
			String userId = User.getCurrentUser().getId();
			
			ArrayList<ILimitGroupBo> realGroups = null;
			
			IPermitController permitController = Factory.getService(LAYER.CORE,IPermitController.class);
			HashMap<String, ILimitGroupBo> limitGroups = null;
			limitGroups = permitController.getLimitGroupMapByScene(userId,patternId);
			
			// Requested ids are kept only when the scene offers them. An id the scene lacks is
			// dropped here, but it is still used by the fallback branch below.
			String[] usedLimitGroups = (String[]) HussarJson.strToArray(usedLimitGroupId);
			realGroups = new ArrayList<ILimitGroupBo>(); 
			
			for(String group:usedLimitGroups){
				if(limitGroups.containsKey(group)){
					realGroups.add(limitGroups.get(group));
				}
			}
			// With at least one matching group, the most permissive rule wins. A cell keeps the
			// highest Limit by enum order across groups, and each child property keeps the highest
			// ordinal.
			if(realGroups.size()>0)
			{
				Form pattern = Form.getPattern(patternId);
				for(ICell cell : pattern.getCells()){
				
					if(cell != null){
						String cellId = String.valueOf(cell.getId());
						Limit cellLimit = null;
						java.util.TreeMap childrenlimitMap = new java.util.TreeMap();
						for (ILimitGroupBo limitGroup : realGroups)
						{
							Limit tempLimit = limitGroup.getLimitItem(patternId).getLimit(cellId);
							if (tempLimit != null)
							{
								// For example, groups giving a cell ordinals 1 and 3 leave
								// cellLimit at ordinal 3, whatever the group order.
								if ((cellLimit == null) || (tempLimit.compareTo(cellLimit) > 0))
								{
									cellLimit = tempLimit;
								}
							}
							// Child limits are read even when the group sets no cell-level limit;
							// only a missing limit value for the cell skips them.
							if(limitGroup.getLimitItem(patternId).getLimitValue(cellId)==null){
								continue;
							}
							HashMap<String, LimitValueBo> childLimits = limitGroup.getLimitItem(patternId).getLimitValue(cellId).getChildrenLimit();
							if(childLimits!=null)
							{	
								Iterator chileLimititer = childLimits.values().iterator();
								while(chileLimititer.hasNext())
								{
									LimitValueBo childrenLimit = (LimitValueBo)chileLimititer.next();
									
										// The child key has an empty third slot between the
										// pattern id and the property name, which keeps it apart
										// from the two-element cell key built below.
										String varchildPath = "[\""+cellId+"\",\""+patternId+"\",,\""+childrenLimit.getPropertyByName()+"\"]";
									
									int limit = childrenLimit.getLimit().ordinal();
									if (childrenlimitMap.containsKey(varchildPath))
									{
										// Stored values are strings, so the existing entry is
										// parsed back to an int before comparing; an empty stored
										// value is always replaced.
										if (HussarString.isEmpty((String)childrenlimitMap.get(varchildPath)) || (Integer.parseInt((String)childrenlimitMap.get(varchildPath)) < limit))
										{
											childrenlimitMap.put(varchildPath, String.valueOf(limit));
										}
									}
									else
									{
										childrenlimitMap.put(varchildPath, String.valueOf(limit));
									}
								}
							}
						}
						// A cell with no limit in any matched group gets no cell entry, though its
						// child entries may still be added.
						if (cellLimit != null)
						{
							String varPath = "[\"" + cellId + "\",\"" + patternId + "\"]";
							int limit = cellLimit.ordinal();
							limitMap.put(varPath, String.valueOf(limit));
						}	
						if (!childrenlimitMap.isEmpty())
					   {
						  limitMap.putAll(childrenlimitMap);
					   }
					   
					}
					
				}
			}
			else
			{
				// When none of the requested ids is in the scene, each id is loaded directly and
				// the most restrictive rule applies. Cell and child levels start at, or are capped
				// at, READONLY and fall to the lowest value found.
				ArrayList<ILimitGroupBo> patternUsedGroups = new ArrayList<ILimitGroupBo>(); 
				
				for(String group:usedLimitGroups){
					patternUsedGroups.add(permitController.getLimitGroup(group));
				}
				Form pattern = Form.getPattern(patternId);
				for(ICell cell : pattern.getCells()){
					if(cell != null){
						String cellId = String.valueOf(cell.getId());
						Limit cellLimit = Limit.READONLY;
						java.util.TreeMap childrenlimitMap = new java.util.TreeMap();
						// A group without a limit item for this form ends the whole call with null
						// and discards the entries already built for earlier cells.
						for (ILimitGroupBo limitGroup : patternUsedGroups)
						{if( limitGroup.getLimitItem(patternId)==null)
							return null;
							Limit tempLimit = limitGroup.getLimitItem(patternId).getLimit(cellId);
							if (tempLimit != null)
							{
								if(tempLimit.compareTo(cellLimit) < 0){
									cellLimit = tempLimit;
								}

								HashMap<String, LimitValueBo> childLimits = limitGroup.getLimitItem(patternId).getLimitValue(cellId).getChildrenLimit();
								if(childLimits!=null)
								{	
									Iterator chileLimititer = childLimits.values().iterator();
									while(chileLimititer.hasNext())
									{
										LimitValueBo childrenLimit = (LimitValueBo)chileLimititer.next();
										
											String varchildPath = "[\""+cellId+"\",\""+patternId+"\",,\""+childrenLimit.getPropertyByName()+"\"]";
										
										Limit limit = childrenLimit.getLimit();
										if (childrenlimitMap.containsKey(varchildPath))
										{
											if (HussarString.isEmpty((String)childrenlimitMap.get(varchildPath)) || (Integer.parseInt((String)childrenlimitMap.get(varchildPath)) > limit.ordinal()))
											{
												childrenlimitMap.put(varchildPath, String.valueOf(limit.ordinal()));
											}
										}
										else
										{
											// The first value seen for a child is capped at
											// READONLY; later values replace it only when their
											// ordinal is lower.
											if (limit.compareTo(Limit.READONLY) < 0){
												childrenlimitMap.put(varchildPath, String.valueOf(limit.ordinal()));
											}
											else
											{
												
												childrenlimitMap.put(varchildPath, String.valueOf(Limit.READONLY.ordinal()));
											}
										}
								   }
								}	
							}
						}
						
						// cellLimit starts at READONLY in this branch, so every non-null cell gets
						// an entry.
						if (cellLimit != null)
						{
							String varPath = "[\"" + cellId + "\",\"" + patternId + "\"]";
							limitMap.put(varPath, String.valueOf(cellLimit.ordinal()));
							
						}
						 if (!childrenlimitMap.isEmpty())
						   {
							  limitMap.putAll(childrenlimitMap);
						   }
						
					}
				}
				
			}
			return limitMap;
		
	}
	/**
	 * 获取表单当前可用的权限组ID
	 * @param userId 用户ID
	 * @param patternId 表单ID
	 * @param usedLimitGroupIds 所有权限组IDs
	 */
	public static ArrayList<String> getFormCurLimitGroupIds(String userId,String patternId,String usedLimitGroupIds)throws Exception {
		// Stays null when the id list is empty or parses to no entries, so null, not an empty
		// list, means nothing was requested.
		ArrayList<String> realGroupIds = null;
		IPermitController permitController = Factory.getService(LAYER.CORE,IPermitController.class);
		
			
			ArrayList<String> limitGroupIds = null;
			limitGroupIds = permitController.getLimitGroupIdByScene(userId,patternId);
			if(!HussarString.isEmpty(usedLimitGroupIds)){
				String[] usedLimitGroups = (String[]) HussarJson.strToArray(usedLimitGroupIds);
				if(usedLimitGroups != null && usedLimitGroups.length > 0){
					realGroupIds = new ArrayList<String>(); 
					// The result keeps the request order and any duplicate ids, limited to ids the
					// scene returns for this user and form.
					for(String groupId:usedLimitGroups){
						if(limitGroupIds.contains(groupId)){
							realGroupIds.add(groupId);
						}
					}					
				}
			}
		
		return realGroupIds;
	}
}

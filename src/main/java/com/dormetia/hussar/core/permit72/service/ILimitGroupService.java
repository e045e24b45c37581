/*
 * Contract for building limit groups together with their items and values. Groups can be looked up
 * by group id, by user, by entity pattern, or by user and pattern in two ways. LimitGroupService
 * implements it.
 */
package com.dormetia.hussar.core.permit72.service;

import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;

import java.util.ArrayList;
import java.util.HashMap;

public interface ILimitGroupService {
	ILimitGroupBo load(String limitGroupId) throws Exception;

	ArrayList<ILimitGroupBo> getUserLimitGroup(String userId) throws Exception;

	HashMap<String, ILimitGroupBo> getPatternLimitGroup(String patternId) throws Exception;

	ArrayList<ILimitGroupBo> getLimitGroup(String userId, String patternId) throws Exception;

	ArrayList<ILimitGroupBo> getLimitGroupByScene(String userId, String patternId) throws Exception;

	ArrayList<String> getLimitGroupIdByScene(String userId, String patternId) throws Exception;
}

/*
 * Declares the permission service used by the rest of the code: looking up a user by id alone or
 * by a key whose kind is given by ID_TYPE, checking and changing passwords, logging in and out,
 * returning the current user, and fetching roles and limit groups. Limit groups can be looked up
 * by group id, by user, by pattern, or by module and scene. Every method declares Exception, so
 * callers must handle checked failures.
 */
package com.dormetia.hussar.core.permit72;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;
import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IPermitController {
	 IUserBo getUserBo(String userId) throws Exception ;

	 /**
	  * The ID_TYPE argument says how userId is to be read, as in the matching overloads of
	  * validate, changePasswd, logout and login.
	  */
	 IUserBo getUserBo(Const.Permit.User.ID_TYPE idtype, String userId) throws Exception ;

	boolean validate(Const.Permit.User.ID_TYPE idtype, String userId, String password) throws Exception;
	
	void changePasswd(Const.Permit.User.ID_TYPE idtype, String userId, String oldPassword, String newPassword) throws Exception ;
	
	void logout(Const.Permit.User.ID_TYPE idtype, String userId) throws Exception ;
	IUserBo getCurrentUser() throws Exception ;
	boolean login(Const.Permit.User.ID_TYPE idtype, String userId, String password) throws Exception ;
	IRoleBo getRoleBo(String orgId) throws Exception ;
	ILimitGroupBo getLimitGroup(String groupId) throws Exception ;
	ArrayList<ILimitGroupBo> getLimitGroupByUser(String userId) throws Exception ;
	/**
	 * Unlike the list-returning lookups, this one hands back the groups in a map keyed by string.
	 */
	Map<String, ILimitGroupBo> getLimitGroupByPattern(String patternId) throws Exception ;
	ArrayList<ILimitGroupBo> getLimitGroup(String moduleId, String scene) throws Exception;
	ArrayList<ILimitGroupBo> getLimitGroupByScene(String modulId, String scene) throws Exception ;
	/**
	 * Gives only the group ids for a module and scene, where the neighbouring scene lookups return
	 * the group objects as a list or a map.
	 */
	ArrayList<String> getLimitGroupIdByScene(String modulId,String scene) throws Exception ;
	HashMap<String, ILimitGroupBo> getLimitGroupMapByScene(String moduleId, String scene) throws Exception ;
}

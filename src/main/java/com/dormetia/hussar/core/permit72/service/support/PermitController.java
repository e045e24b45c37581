package com.dormetia.hussar.core.permit72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.IPermitController;
import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;
import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.service.ILimitGroupService;
import com.dormetia.hussar.core.permit72.service.IUserService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 实现，IPermitController接口。
 */
public class PermitController implements IPermitController{
	
	/** 默认构造函数。*/
	public PermitController(){
		
	}
	
	/**
	 * 加载用户Bo
	 * @param userId 用户ID。
	 * @return IUserBo。
	 */
	public IUserBo getUserBo(String userId) throws Exception{
		// Gets a user Bo from the core layer and initializes it by user ID, so this overload is
		// the same as passing ID_TYPE.USERID.
		IUserBo user = Factory.getBo(Const.LAYER.CORE, IUserBo.class);
		user.init(Const.Permit.User.ID_TYPE.USERID, userId);
		return user;
	}

	/**
	 * 加载用户Bo
	 * @param idType ID类型
	 * @param userId 用户ID。
	 * @return IUserBo。
	 */
	public IUserBo getUserBo(Const.Permit.User.ID_TYPE idType, String userId) throws Exception{
		// idType decides how userId is read. init must run before the Bo is returned, because
		// callers get it already loaded.
		IUserBo user = Factory.getBo(Const.LAYER.CORE, IUserBo.class);
		user.init(idType, userId);
		return user;
	}
	
	/**
	 * 验证用户密码是否正确
	 * @param idType ID类型
	 * @param userId 用户ID。
	 * @param password 用户密码。
	 * @return true代表正确，false代表错误。
	 */
	public boolean validate(Const.Permit.User.ID_TYPE idType, String userId, String password) throws Exception{
		// The result comes only from the user Bo's own validate. No session limits, failure counts
		// or lockout checks are applied here, unlike UserService.validate.
		IUserBo user = Factory.getBo(Const.LAYER.CORE, IUserBo.class);
		user.init(idType, userId);
		if(user != null) return user.validate(password);
		return false;
	}
	
	/**
	 * 修改用户密码。
	 * @param idType ID类型
	 * @param userId 用户ID。
	 * @param oldPassword 用户的旧密码。
	 * @param newPassword 用户的新密码。
	 */
	public void changePasswd(Const.Permit.User.ID_TYPE idType, String userId, String oldPassword, String newPassword) throws Exception{
		// The password change is passed to the user service with the Bo initialized for this
		// idType and userId.
		IUserService userService = Factory.getService(Const.LAYER.CORE, IUserService.class);
		IUserBo user = Factory.getBo(Const.LAYER.CORE, IUserBo.class);
		user.init(idType, userId);
		if(user != null) userService.changePasswd(user,oldPassword, newPassword);
	}
	
	/**
	 * 登出系统
	 * @param idType ID类型
	 * @param userId userId 用户ID。
	 */
	public void logout(Const.Permit.User.ID_TYPE idType, String userId) throws Exception{
		IUserService userService = Factory.getService(Const.LAYER.CORE, IUserService.class);
		// The Bo is loaded only so the service gets the user for this idType and userId. Logging
		// out does not return a result.
		IUserBo user = Factory.getBo(Const.LAYER.CORE, IUserBo.class);
		user.init(idType, userId);
		userService.logout(user);
	}
	
	/**
	 * 获取当前用户
	 * @return 当前用户
	 */
	public IUserBo getCurrentUser() throws Exception{
		IUserService userService = Factory.getService(Const.LAYER.CORE, IUserService.class);
		return userService.getCurrentUser();
	}
	
	/**
	 * 登陆
	 * @param idType ID类型
	 * @param userId 用户ID。
	 * @param password 密码。
	 * @return 登录结果
	 */
	public boolean login(Const.Permit.User.ID_TYPE idType,String userId,String password) throws Exception{
		// The user is initialized before login so the service checks the password against the Bo
		// for this idType and userId.
		IUserService userService = Factory.getService(Const.LAYER.CORE, IUserService.class);
		IUserBo user = Factory.getBo(Const.LAYER.CORE, IUserBo.class);
		user.init(idType, userId);
		return userService.login(user,password);
	}
	
	/**
	 * 获取角色Bo
	 * @param roleId 角色ID。
	 * @return IRoleBo。
	 */
	public IRoleBo getRoleBo(String roleId) throws Exception{
		// The role Bo is initialized by role ID before it is returned.
		IRoleBo role = Factory.getBo(Const.LAYER.CORE, IRoleBo.class);
		role.init(roleId);
		return role;
	}

	/**
	 * 获取限制组Bo
	 * @param groupId 限制组ID。
	 * @return ILimitGroupBo。
	 */
	public ILimitGroupBo getLimitGroup(String groupId) throws Exception{
		// The group lookup is left entirely to the limit group service; this method adds no checks
		// of its own.
		ILimitGroupService groupService = Factory.getService(Const.LAYER.CORE, ILimitGroupService.class);
		return groupService.load(groupId);
	}
	
	/**
	 * 获取限制组Bo
	 * @param userId 用户ID
	 * @return ArrayList<ILimitGroupBo>。
	 */
	public ArrayList<ILimitGroupBo> getLimitGroupByUser(String userId) throws Exception{
		ILimitGroupService groupService = Factory.getService(Const.LAYER.CORE, ILimitGroupService.class);
		return groupService.getUserLimitGroup(userId);
	}
	
	/**
	 * 获取限制组Bo
	 * @param patternId 模式ID
	 * @return HashMap<String,ILimitGroupBo>。
	 */
	public HashMap<String,ILimitGroupBo> getLimitGroupByPattern(String patternId) throws Exception{
		ILimitGroupService groupService = Factory.getService(Const.LAYER.CORE, ILimitGroupService.class);
		return groupService.getPatternLimitGroup(patternId);
	}
	
	/**
	 * 获取限制组Bo
	 * @param userId userId
	 * @param patternId patternId
	 * @return ArrayList<ILimitGroupBo>。
	 */
	public ArrayList<ILimitGroupBo> getLimitGroup(String userId, String patternId) throws Exception{
		ILimitGroupService groupService = Factory.getService(Const.LAYER.CORE, ILimitGroupService.class);
		return groupService.getLimitGroup(userId, patternId);
	}
	
	/**
	 * 获取用户在指定场景下的限制组列表 。
	 * @param userId 用户ID 。
	 * @param scene 场景ID 。
	 * @return ArrayList<ILimitGroupBo>
	 */
	public ArrayList<ILimitGroupBo> getLimitGroupByScene(String userId,String scene) throws Exception{
		ILimitGroupService groupService = Factory.getService(Const.LAYER.CORE, ILimitGroupService.class);
		// The list keeps the order the service returns. Use getLimitGroupMapByScene for lookup by
		// group ID.
		return groupService.getLimitGroupByScene(userId, scene);
	}
	
	/**
	 * 获取用户在指定场景下的限制组ID列表 。
	 * @param userId 用户ID 。
	 * @param scene 场景ID 。
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getLimitGroupIdByScene(String userId,String scene) throws Exception{
		ILimitGroupService groupService = Factory.getService(Const.LAYER.CORE, ILimitGroupService.class);
		return groupService.getLimitGroupIdByScene(userId, scene);
	}
	
	/**
	 * 获取用户在指定场景下的限制组Map 。
	 * @param userId 用户ID 。
	 * @param scene 场景ID 。
	 * @return HashMap<String, ILimitGroupBo>
	 */
	public HashMap<String, ILimitGroupBo> getLimitGroupMapByScene(String userId,String scene) throws Exception{
		ILimitGroupService groupService = Factory.getService(Const.LAYER.CORE, ILimitGroupService.class);
		ArrayList<ILimitGroupBo> groups = groupService.getLimitGroupByScene(userId, scene);
		// The map is keyed by group ID. If two groups share an ID, the later one in the list
		// replaces the earlier. An empty list gives an empty map.
		HashMap<String, ILimitGroupBo> map = new HashMap<String, ILimitGroupBo>();
		for(int i = 0; i < groups.size(); i++){
			map.put(groups.get(i).getId(), groups.get(i));
		}
		return map;
	}
	
}

/*
 * Wraps the hussar IUserService to represent platform users by ID and name. getCurrentUser asks
 * the service for the session's user on every call. loginNoPass loads a user by account code,
 * registers it with the service, stores the wrapper in the session context under Role's key, and
 * records the ID in a process-wide set that userIsOnline reads.
 */
package com.dormetia.pms.platform.organize;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.pms.platform.base.BaseObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 平台的当前用户，经由hussar的IUserService和会话取得。
 */
public class User extends BaseObject {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(User.class);

	/** 经loginNoPass登录过的用户ID */
	private static Set<String> onlineUsers = Collections.synchronizedSet(new HashSet<String>());

	private User(IUserBo bo) {
		this.id = bo.getId();
		this.name = bo.getName();
	}

	private static IUserService service() throws Exception {
		return Factory.getService(Const.LAYER.CORE, IUserService.class);
	}

	/**
	 * 当前用户，未登录时为null。
	 */
	public static User getCurrentUser() {
		try {
			IUserBo bo = service().getCurrentUser();
			if (bo != null) return new User(bo);
		} catch (Exception e) {
			log.error("获取当前用户失败:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 不校验密码，按帐号将用户登记为会话的当前用户。
	 */
	public static boolean loginNoPass(String userCode) {
		try {
			IUserBo bo = service().load(Const.Permit.User.ID_TYPE.USERCODE, userCode);
			// A load that yields no ID, or a registration the service refuses, returns false
			// before the session or the online set is touched.
			if (bo.getId() == null || !service().register(bo)) return false;
			User user = new User(bo);
			Global.getContext().setSession(Role.CUR_USER_SESSION_KEY, user);
			onlineUsers.add(user.getId());
			return true;
		} catch (Exception e) {
			log.error("用户" + userCode + "登录失败:" + e.getMessage());
			return false;
		}
	}

	public static boolean userIsOnline(String userId) {
		return onlineUsers.contains(userId);
	}
}

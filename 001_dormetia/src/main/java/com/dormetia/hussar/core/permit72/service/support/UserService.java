/*
 * Tracks which user is current for the running thread or session, and enforces login limits before
 * a login is counted. getCurrentUser prefers a user ID stored per thread by setCurrentUser and
 * otherwise reads the user that register stored in the context session under a fixed key;
 * unregister clears that entry. validate checks a global session cap, a per-user cap and a lockout
 * after repeated wrong passwords, then raises the counters; logout lowers them. The counters are
 * instance fields shared by every caller of one instance.
 */
package com.dormetia.hussar.core.permit72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.Context;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.exception.LoginException;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.pms.platform.organize.User;
import com.dormetia.pms.platform.tool.StringTool;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * 该服务专用来管理和处理用户注册、登录、登出等操作
 * 
 */
public class UserService implements IUserService {
	/**
	 * Static, so one slot per thread is shared by all instances; it holds a user ID string, not a
	 * user object.
	 */
	private static ThreadLocal currentCoreUser = new ThreadLocal();
	
	/**
	 * 当前用户在会话中的缓存键值
	 */
	private final String CUR_USER_SESSION_KEY = "_HUSSARUSER";

	/**
	 * 当前系统的总登录数
	 */
	private int allLoginCount = 0;

	/**
	 * 以用户ID作为索引的登录次数表
	 */
	private Hashtable<String, Integer> loginCountMap = new Hashtable<String, Integer>();

	/**
	 * 以用户ID为索引的登录错误次数表
	 */
	private Hashtable<String, Integer> failedCountMap = new Hashtable<String, Integer>();

	/**
	 * 以用户ID为索引的最后一次登录错误时间
	 */
	private Hashtable<String, Calendar> failedTimeMap = new Hashtable<String, Calendar>();

	/**
	 * 构造函数
	 */
	protected UserService() {
		
	}

	/**
	 * 加载
	 */
	public IUserBo load(String userId)
			throws Exception {
		// Uses the USERID id type, so the argument is treated as a user ID.
		return this.load(Const.Permit.User.ID_TYPE.USERID, userId);
	}

	/**
	 * 加载
	 */
	public IUserBo load(Const.Permit.User.ID_TYPE idType,
			String userId) throws Exception {
		// Each call asks the factory for a new core-layer user object, and init resolves it from
		// the id type and value.
		IUserBo user = Factory.getBo(Const.LAYER.CORE, IUserBo.class);
		user.init(idType, userId);
		return user;
	}
	
	public static void setCurrentUser(String userId) {
		// An ID that StringTool treats as empty clears the thread slot, so getCurrentUser falls
		// back to the session.
		if(StringTool.isEmpty(userId)) {
			currentCoreUser.remove();
		} else {
			currentCoreUser.set(userId);
		}
	}

	/**
	 * 提取当前的用户：优先使用当前线程设置的用户ID，否则从系统环境上下文的会话中获取
	 */
	public IUserBo getCurrentUser()
			throws Exception {
		IUserBo user = null;
		// A thread-set ID wins over the session user, even if a different user is registered in
		// the session.
		String userId = (String)currentCoreUser.get();
		if( StringTool.isEmpty(userId) ) {
			// Without a context there is no session to read, so the result stays null.
			if (Global.getContext() != null) {
				user = (IUserBo) Global.getContext().getSession(this.CUR_USER_SESSION_KEY);
			}
		} else {
			// Loads a fresh object on every call rather than reusing the session copy.
			user = load(userId);
		}
		
		return user;
	}

	/**
	 * 注册用户，传入的用户是一个已经登录且验证正确的用户
	 * 
	 * @param user IUserBo
	 * @throws Exception
	 */
	public boolean register(IUserBo user)
			throws Exception {
		if (Global.getContext() != null) {
			Global.getContext().setSession(this.CUR_USER_SESSION_KEY, user);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 注销当前会话中的用户
	 */
	public boolean unregister() {
		if (Global.getContext() != null) {
			Global.getContext().setSession(this.CUR_USER_SESSION_KEY, null);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 用户登录
	 * 
	 * @throws Exception
	 */
	public boolean login(IUserBo user, String password)
			throws Exception {
		boolean success = false;
		if (user.login(password)) {
			// The return value of register is ignored, so login still reports success when there
			// is no context to store the user in.
			this.register(user);
			success = true;
			User.loginNoPass(user.getCode());
		}
		return success;
	}

	public boolean validate(IUserBo user, String password)
			throws LoginException {
		boolean result = false;
		int tmpInt = 0;

		// 统计登录次数等信息,并严格把关
		// 首先统计全部登录数量
		int maxLoginCount = Global.getParamService().getParamInt("usmaxsession");
		int userMaxLogin = Global.getParamService().getParamInt("ususermaxsession");
		// A negative parameter turns the cap off; with usmaxsession 100 and 100 counted logins,
		// the next attempt is rejected.
		if( maxLoginCount >=0 && this.allLoginCount >= maxLoginCount ) {
			// 如果当前登录数大于阈值，应该抛出异常
			throw new LoginException(LoginException.ALLLOGINUPPER);
		}
		// Only users with at least one counted login are checked; with ususermaxsession 2 and a
		// count of 2, a third login fails.
		if( userMaxLogin>=0 && this.loginCountMap.containsKey(user.getId()) ){
			tmpInt = ((Integer) this.loginCountMap.get(user.getId())).intValue();
			if( tmpInt>=userMaxLogin ) {
				throw new LoginException(LoginException.CURLOGINUPPER);
			}
		}

		// 检查密码失败的次数
		int maxTryLogin = Global.getParamService().getParamInt("pwmaxfail");
		int failedCount = 0;
		if (this.failedCountMap.containsKey(user.getId())) {
			failedCount = ((Integer) this.failedCountMap.get(user.getId())).intValue();
		}
		// 如果系统没有设置最大登录限制，就不判断是否需要停止使用了
		if (maxTryLogin > 0) {
			int banMinute = Global.getParamService().getParamInt("pwbanminute");
			Calendar banCal = Calendar.getInstance();
			// banCal is now minus pwbanminute; with 30 minutes, a last failure 10 minutes ago
			// still locks the user, while one 40 minutes ago does not.
			banCal.add(Calendar.MINUTE, -banMinute);
			if (failedCount >= maxTryLogin && ((Calendar) this.failedTimeMap.get(user.getId())).after(banCal)) {
				// 如果登录失败数已经超过阈值，而且没有过期，就抛出异常
				throw new LoginException(LoginException.FAILEDUPPER);
			}
		}
		// 提交密码验证
		try {
			user.validate(password);
		} catch (LoginException validateExp) {
			// Only WRONG failures are counted and timestamped; other failure types are rethrown
			// without changing the counters.
			if (validateExp.getType().equals(LoginException.WRONG)) {
				this.failedCountMap.put(user.getId(), failedCount + 1);
				this.failedTimeMap.put(user.getId(), Calendar.getInstance());
			}
			throw validateExp;
		}
		// 统计登录量，并清除该用户的登录错误次数
		synchronized (this) {
			// Success clears the failure count, which ends any lockout; the stored failure time is
			// left in place.
			this.failedCountMap.remove(user.getId());
			int loginCount = 1;
			if (this.loginCountMap.containsKey(user.getId())) {
				loginCount += ((Integer) this.loginCountMap.get(user.getId())).intValue();
			}
			this.loginCountMap.put(user.getId(), loginCount);
			this.allLoginCount++;
		}
		result = true;
		Context context = Global.getContext();
		Global.log(user.getId(), "用户登陆", "", "登陆成功", Const.LOGTYPE.LOGIN,
				context.getRemoteAddr());
		return result;
	}

	/**
	 * 用户登出
	 */
	public void logout(IUserBo user) {
		this.unregister();
		// 减去该用户的登录量
		synchronized (this) {
			Integer loginCount = (Integer) this.loginCountMap.get(user.getId());
			// A user with no counted login changes nothing; a count of 1 removes the entry, so
			// later cap checks skip that user.
			if (loginCount != null) {
				if (loginCount.intValue() > 1) {
					this.loginCountMap.put(user.getId(), loginCount.intValue() - 1);
				} else {
					this.loginCountMap.remove(user.getId());
				}
				this.allLoginCount--;
			}
		}
	}

	/**
	给指定用户改密码
	 */
	public void changePasswd(IUserBo user, String oldPassword, String newPassword)
			throws LoginException {
		user.changePasswd(oldPassword, newPassword);
	}

}

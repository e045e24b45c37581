package com.dormetia.hussar.core.permit72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.Context;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.exception.LoginException;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.organize.User;
import com.dormetia.pms.platform.tool.StringTool;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import javax.sql.RowSet;

/**
 * 实现，IUserService接口。
 */
public class UserService implements IUserService {
	
	/**
	 * 保存当前用户ID的ThreadLocal变量。
	 */
	private static ThreadLocal currentCoreUser = new ThreadLocal();
	
	/**
	 * 当前用户的Session对象名称。
	 */
	private final String CUR_USER_SESSION_KEY = "_HUSSARUSER";
	
	/**
	 * These counters live on this instance rather than per thread, and each map is keyed by user
	 * ID. validate writes them, and logout takes the user's login back off the counts.
	 */
	private int allLoginCount = 0;
	private Hashtable<String, Integer> loginCountMap = new Hashtable<String, Integer>();
	private Hashtable<String, Integer> failedCountMap = new Hashtable<String, Integer>();
	private Hashtable<String, Calendar> failedTimeMap = new Hashtable<String, Calendar>();
	
	/** 默认构造函数。*/
	protected UserService(){}
	
	/**
	 * 加载用户
	 * @param userId 用户ID。
	 * @return IUserBo。
	 */
	public IUserBo load(String userId) throws Exception{
		return load(Const.Permit.User.ID_TYPE.USERID, userId);
	}
	
	/**
	 * 加载用户
	 * @param idType ID类型
	 * @param userId userId 用户ID。
	 * @return IUserBo。
	 */
	public IUserBo load(Const.Permit.User.ID_TYPE idType, String userId) throws Exception{
		IUserBo user = Factory.getBo(Const.LAYER.CORE, IUserBo.class);
		user.init(idType, userId);
		return user;
	}
	
	/**
	 * 设置当前用户ID。
	 * @param userId 当前用户ID。
	 */
	public static void setCurrentUser(String userId){
		// An empty ID clears the thread-local value, so getCurrentUser falls back to the session.
		if(StringTool.isEmpty(userId)) currentCoreUser.remove();
		else currentCoreUser.set(userId);
	}
	
	/**
	 * 获取当前用户。
	 * @return IUserBo。
	 */
	public IUserBo getCurrentUser() throws Exception{
		IUserBo user = null;
		// A thread-local ID takes precedence over the session user, and that user is reloaded by
		// user ID on every call. Returns null when there is neither an ID nor a context.
		String userId = (String)currentCoreUser.get();
		if(StringTool.isEmpty(userId)){
			if(Global.getContext() != null)
				user = (IUserBo)Global.getContext().getSession(CUR_USER_SESSION_KEY);
		}else{
			user = load(userId);
		}
		return user;
	}
	
	/**
	 * 注册用户为当前用户
	 * @return 状态 成功/失败。
	 */
	public boolean register(IUserBo user) throws Exception{
		// Without a context, the user is not stored and false is returned.
		if(Global.getContext() != null){
			Global.getContext().setSession(CUR_USER_SESSION_KEY, user);
			return true;
		}else return false;
	}
	
	/**
	 * 取消注册当前用户
	 * @return 状态 成功/失败。
	 */
	public boolean unregister(){
		if(Global.getContext() != null){
			Global.getContext().setSession(CUR_USER_SESSION_KEY,null);
			return true;
		}else return false;
	}
	
	/**
	 * 用户登录。
	 */
	public boolean login(IUserBo user, String password) throws Exception{
		boolean success = false;
		// Success depends only on user.login. The result of register is not checked.
		if(user.login(password)){
			//注册用户为当前用户
			register(user);
			success = true;
			//添加用户登陆记录
			User.loginNoPass(user.getCode());
		}
		return success;
	}
	
	/**
	 * 用户验证
	 */
	public boolean validate(IUserBo user, String password) throws LoginException {
		boolean result = false;
		
		//所有用户最大登录数
		int maxLoginCount = Global.getParamService().getParamInt("usmaxsession");
		//单用户最大登录数
		int userMaxLogin = Global.getParamService().getParamInt("ususermaxsession");
		// A negative parameter turns this limit off, while 0 rejects every login. For example,
		// with usmaxsession 100, the 101st validation throws ALLLOGINUPPER.
		if(maxLoginCount >= 0){
			if(allLoginCount >= maxLoginCount){
				throw new LoginException(LoginException.ALLLOGINUPPER);
			}
		}
		if(userMaxLogin >= 0){
			if(loginCountMap.containsKey(user.getId()) 
				&& loginCountMap.get(user.getId()) >= userMaxLogin){
				throw new LoginException(LoginException.CURLOGINUPPER);	
			}
		}
		
		//失败次数
		int maxTryLogin = Global.getParamService().getParamInt("pwmaxfail");
		//失败次数统计
		int failedCount = 0;
		if(failedCountMap.containsKey(user.getId())) failedCount = failedCountMap.get(user.getId());
		// A value of 0 or less turns lockout off. For example, with pwmaxfail 5 and pwbanminute
		// 30, a fifth wrong password at 10:00 blocks logins until 10:30. Only a successful login
		// resets the count, so after the ban ends one more wrong password locks again.
		if(maxTryLogin > 0){
			//禁止分钟数
			int banMinute = Global.getParamService().getParamInt("pwbanminute");
			Calendar banCal = Calendar.getInstance();
			banCal.add(Calendar.MINUTE, -banMinute);
			if(failedCount >= maxTryLogin && failedTimeMap.get(user.getId()).after(banCal)){
				throw new LoginException(LoginException.FAILEDUPPER);
			};
		}
		
		try{
			user.validate(password);
		}catch(LoginException validateExp){
			// Only WRONG failures are counted and timestamped. Other LoginException types are
			// rethrown without being counted.
			if(validateExp.getType().equals(LoginException.WRONG)){
				failedCountMap.put(user.getId(), failedCount + 1);
				failedTimeMap.put(user.getId(), Calendar.getInstance());
			}
			throw validateExp;
		}
		
		// The counters grow only after the password check has passed, which also clears the
		// user's failure count.
		synchronized (this) {
			failedCountMap.remove(user.getId());
			int loginCount = 1;
			//统计当前用户登录数
			if(loginCountMap.containsKey(user.getId())) loginCount += loginCountMap.get(user.getId());
			loginCountMap.put(user.getId(), loginCount);
			//统计所有用户登录数
			allLoginCount++;
		}
		result = true;
		
		//记录到用户日志里面
		Context context = Global.getContext();
		// The log takes the remote address from the current context, so this path expects a
		// context to be present.
		Global.log(user.getId(), "用户登陆", "", "登陆成功", Const.LOGTYPE.LOGIN, context.getRemoteAddr());
		return result;
	}
	
	public void logout(IUserBo user){
		//取消注册当前用户
		unregister();
		synchronized (this) {
			Integer loginCount = loginCountMap.get(user.getId());
			if(loginCount != null){
				if(loginCount > 1) loginCountMap.put(user.getId(), loginCount - 1);
				else loginCountMap.remove(user.getId());
				allLoginCount--;
			}
		}
	}
	
	public void changePasswd(IUserBo user, String oldPassword, String newPassword) throws LoginException{
		user.changePasswd(oldPassword, newPassword);
	}
	
	//----------------------------------------------------------
	/**
	 * 该方法用于初始化修改密码功能的数据。
	 * 在修改密码前需要对数据进行这样的一个操作。
	 * @return boolean成功或失败，未判断是否成功，始终返回true
	 */
	public static boolean cPwdIni(){
		//建立字段NOTE
		try {
			// The ALTER fails once the column exists. The error is only printed, so repeated calls
			// still run the copy below.
			String alterSql = "ALTER TABLE JXD7_XT_USER ADD NOTE VARCHAR(36)";
			DbOper.executeNonQuery(alterSql);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		//保存原始数据
		String updataSql = "UPDATE JXD7_XT_USER SET NOTE = PASSWD WHERE NOTE ='' OR NOTE IS NULL";
		try {
			DbOper.executeNonQuery(updataSql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 本方法必须要放在cPwdIni()方法后边使用，将NOTE中保存的原始数据写回PASSWD
	 * @return boolean成功或失败，未判断是否成功，始终返回true
	 */
	public static boolean cPwdMd51(){
		// Rows with an empty NOTE keep their current PASSWD.
		String updataSql = "UPDATE JXD7_XT_USER SET PASSWD = NOTE WHERE NOTE IS NOT NULL AND NOTE <> ''";
		try {
			DbOper.executeNonQuery(updataSql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}
	//----------------------------------------------------------
	
	/**
	 * 将用户NOTE内容加密后写回PASSWD，并保存加密随机数
	 * @return boolean成功或失败，未判断是否成功，始终返回true
	 */
	public static boolean cPwdMd52(){
		List<String> sqlList = new ArrayList<String>();
		String sql = "SELECT USERID,NOTE FROM JXD7_XT_USER WHERE NOTE IS NOT NULL AND NOTE <> '' ";
		SecureRandom secureRandom = new SecureRandom();
		try {
			RowSet rs = DbOper.executeQuery(sql);
			while(rs.next()){
				/*得到原密码*/
				String note = rs.getString("NOTE");
				/*获得USERID，单引号转义后拼入SQL*/
				String userId = rs.getString("USERID");
				// Single quotes are doubled because the values are concatenated into SQL string
				// literals.
				if(userId != null) userId = userId.replace("'", "''");
				/*获得加密随机数*/
				String random = (secureRandom.nextInt(9000)+1000)+"";				
				/*使用随机数加密原密码*/
				String encryptedNote = StringTool.encryptStr2(note, random);
				if(encryptedNote != null) encryptedNote = encryptedNote.replace("'", "''");
				/*更新的sql语句*/
				String updataSql = "UPDATE JXD7_XT_USER SET PASSWD = '"+encryptedNote+"' WHERE USERID = '"+userId+"'";
				String updataNum = "UPDATE JXD7_XT_USER SET RANDOMNUMBER='"+random+"' WHERE USERID = '"+userId+"'";
				sqlList.add(updataSql);
				sqlList.add(updataNum);
			}
			// All updates are sent in one call after the loop. If reading fails partway, nothing
			// is written.
			DbOper.executeNonQuery(sqlList);
		} catch (Exception e) {
			e.printStackTrace();
			// true is returned even on failure, as with the other cPwd methods.
			return true;
		}
		return true;
	}
}

/*
 * Loads one user's record through UserDao into this object's fields and then answers login,
 * password and role questions from that snapshot. init must run first, since every other method
 * reads the fields it fills and getRoles and changePasswd pass the loaded id back to the DAO.
 * login applies two IP checks driven by parameters and then calls validate, which checks password
 * age before comparing the password. checkUser chains these steps for an object whose code and
 * password were set beforehand, then registers the user on success.
 */
package com.dormetia.hussar.core.permit72.bo.support;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Const.Permit.User.ID_TYPE;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.dao.UserDao;
import com.dormetia.hussar.core.permit72.exception.LoginException;
import com.dormetia.hussar.core.permit72.po.RolePo;
import com.dormetia.hussar.core.permit72.po.UserPo;
import com.dormetia.hussar.core.permit72.service.IRoleService;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.hussar.core.utils.Base64;
import com.dormetia.hussar.core.utils.HussarDate;
import com.dormetia.pms.platform.organize.User;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 用户信息Bo类,从数据库获取到用户信息,并存放在该实现类中
 * 
 */

public class UserBo implements IUserBo {

	/**
	 * Each instance gets its DAO from Factory when it is built; init, getRoles and changePasswd
	 * all go through it.
	 */
	protected UserDao dao = Factory.getDao(UserDao.class);


	@Expose(serialize = true, deserialize = true)
	protected String id;
	@Expose(serialize = true, deserialize = true)
	protected String name;
	@Expose(serialize = true, deserialize = true)
	protected String code;
	@Expose(serialize = true, deserialize = true)
	protected String deptId;
	@Expose(serialize = true, deserialize = true)
	protected String deptName;
	@Expose(serialize = true, deserialize = true)
	protected String compId;
	@Expose(serialize = true, deserialize = true)
	protected String compName;
	@Expose(serialize = true, deserialize = true)
	protected String password;
	private Calendar createPasswordTime;

	protected UserBo() throws Exception {

	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 从数据库初始化用户信息，对象必须先实例化然后调用该方法，否则bo类每个字段都为空
	 * 
	 * @param userId
	 *            用户id
	 */
	public void init(String userId) throws Exception {
		init(ID_TYPE.USERID, userId);
	}

	/**
	 * 
	 * 从数据库初始化用户信息，对象必须先实例化然后调用该方法，否则bo类每个字段都为空
	 * idType指定userId的类型
	 * 
	 * @param idType
	 *            userId类型
	 * @param userId
	 *            用户id
	 */
	public void init(ID_TYPE idType, String userId) throws Exception {

		// The two ENCODE types Base64-decode the value before looking it up. An idType that
		// matches no branch leaves every field as it was.
		if (ID_TYPE.USERID == idType) {
			initBoyPo(dao.getUser(userId));
		} else if (ID_TYPE.USERCODE == idType) {
			initBoyPo(dao.getUserByCode(userId));
		} else if (ID_TYPE.USERCODEENCODE == idType) {
			initBoyPo(dao.getUserByCode(Base64.decode(userId)));
		} else if (ID_TYPE.USERIDENCODE == idType) {
			initBoyPo(dao.getUser(Base64.decode(userId)));
		}
	}

	private void initBoyPo(UserPo po) {
		this.id = po.getId();
		this.name = po.getName();
		this.code = po.getCode();
		this.deptId = po.getDeptId();
		this.deptName = po.getDeptName();
		this.compId = po.getCompId();
		this.compName = po.getCompName();
		this.password = po.getPassword();
		// This holds the value the DAO reads from the PASSWORDEXPIRES column, which changePassword
		// writes with the time the password was set.
		this.createPasswordTime = HussarDate.parseCal(po.getCreatePasswordTime());
	}

	/**
	 * 取得用户所拥有的角色
	 * 
	 * @return 用户所拥有的角色Bos
	 */
	public ArrayList<IRoleBo> getRoles() throws Exception {

		ArrayList<RolePo> rolePos;
		int size;
		ArrayList<IRoleBo> roles;

		// Roles come back in the order the DAO returns them, and each one is turned into an
		// IRoleBo by the core role service.
		rolePos = this.dao.getUserRoles(this.id);
		size = rolePos.size();
		roles = new ArrayList<IRoleBo>();

		IRoleService roleService = Factory.getService(Const.LAYER.CORE,
				IRoleService.class);

		for (int i = 0; i < size; i++) {
			roles.add(roleService.load(rolePos.get(i)));
		}
		return roles;
	}

	/**
	 * 判断用户是否是本用户(id相等)
	 * 
	 * @param user
	 *            用户类
	 * @return 相同用户则返回true，否则返回false
	 */
	public boolean equals(UserBo user) {
		// This calls the other object's equals(String) with this id, so two users match when their
		// ids are equal. A null id on this side gives false.
		if (user != null)
			return user.equals(getId());
		else
			return false;
	}

	/**
	 * 判断用户是否是本用户(id相等)
	 * 
	 * @param userId
	 *            用户id
	 * @return 相同用户则返回true，否则返回false
	 */
	public boolean equals(String userId) {
		if (userId != null)
			return userId.equals(getId());
		else
			return false;
	}

	/**
	 * 验证密码
	 * 
	 * @param password
	 *            密码
	 * @return 验证通过则返回true,验证失败则返回false
	 */
	public boolean validate(String password) throws LoginException {
		Calendar now;
		boolean result;
		int passwordExpires;

		now = Calendar.getInstance();
		result = true;
		// A value of zero or less turns off the age check. With 90, now is moved back 90 days, so
		// a password set 100 days ago falls before that point and EXPIRES is thrown.
		passwordExpires = Global.getParamService().getParamInt("pwexpires");
		if (passwordExpires > 0) {
			now.add(Calendar.DAY_OF_YEAR, -passwordExpires);
			if( now.after(createPasswordTime)){
			throw new LoginException(LoginException.EXPIRES);
			}
		}
		// The age check runs first, so an expired password is refused even when it is correct.
		if (!password.equals(this.password)) {
			throw new LoginException(LoginException.WRONG);
		}
		// This method never returns false: it returns true or throws a LoginException.
		return result;
	}

	/**
	 * 改变密码
	 * 
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 */
	public void changePasswd(String oldPassword, String newPassword)
			throws LoginException {
		// Because validate throws on a wrong or expired old password, neither case reaches the
		// DAO. The cached password changes only when the DAO reports success.
		if (this.validate(oldPassword))
			if (this.dao.changePassword(this.id, newPassword, Calendar
					.getInstance())) {
				this.password = newPassword;
			}
	}

	/**
	 * 登录处理
	 * 
	 * @param password
	 *            登录密码
	 * @return 登录验证成功则返回true,验证失败则返回false
	 */
	public boolean login(String password) throws Exception {
		boolean success = false;

		String ipLimit = Global.getParam("iplimit");
		String ipLimitDisable = Global.getParam("iplimitdisable");
		String clientIp = Global.getContext().getRemoteAddr();

		boolean bLimit = false;
		// The iplimitdisable parameter is a comma-separated list of address prefixes to block. It
		// is checked before the allow list, so an address on both lists is refused. The attempt is
		// logged before the exception is thrown.
		if (ipLimitDisable.length() != 0) {
			String[] ipLimitDisableList = ipLimitDisable.split(",");
			bLimit = false;
			for (int i = 0; i < ipLimitDisableList.length; i++) {
				if (clientIp.startsWith(ipLimitDisableList[i])) {
					bLimit = true;
					break;
				}
			}
			if (bLimit == true) {
				Global.log(this.id, "", "", "禁止登录", Const.LOGTYPE.LOGIN, clientIp);
				throw new LoginException(LoginException.IPLIMIT);
			}
		}
		if (ipLimit.length() != 0) {
			String[] ipLimitList = ipLimit.split(",");
			bLimit = true;
			for (int i = 0; i < ipLimitList.length; i++) {
				if (clientIp.startsWith(ipLimitList[i])) {
					bLimit = false;
					break;
				}
			}
			if (bLimit == true) {
				Global.log(this.id, "", "", "禁止登录", Const.LOGTYPE.LOGIN, clientIp);
				throw new LoginException(LoginException.IPLIMIT);
			}
		}

		if (this.validate(password)) {
			success = true;
		}

		return success;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getCompId() {
		return compId;
	}

	public String getCompName() {
		return compName;
	}

	/**
	 * @param user
	 *            要判断的用户对象
	 * @return 是否与本用户相等，判据为用户id
	 */

	public boolean equals(IUserBo user) {
		if (user != null && this.id != null) {
			return this.id.equals(user.getId());
		} else {
			return false;
		}
	}

	/**
	 * @return 是否验证成功
	 */
	@Override
	public boolean checkUser() {
		boolean loginSucess = false;
		// The submitted password is saved first, because init replaces this.password with the
		// stored one. login then compares the submitted value against the stored value.
		String pwd = this.password;
		try {
			init(ID_TYPE.USERCODE, this.code);
			loginSucess = this.login(pwd);

			if (loginSucess) {

				IUserService userService = Factory.getService(
						Const.LAYER.CORE, IUserService.class);
				// Registration and the platform login happen only after a successful login.
				userService.register(this);
				User.loginNoPass(this.getCode());

			}

		} catch (Exception e) {

			// Any failure, including a LoginException, is printed here and ends as a false result.
			e.printStackTrace();

		}
		return loginSucess;
	}

}

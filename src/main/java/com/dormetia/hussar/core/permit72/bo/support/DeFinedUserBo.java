/*
 * A minimal IUserBo whose identity lives only in its own fields: init stores the given key as
 * either id or code according to ID_TYPE and loads nothing else. validate, checkUser and login
 * always return true, and login only keeps the password it was given. The equals overloads for an
 * IUserBo or a raw string compare against id, so a user set up by code alone never equals
 * anything.
 */
package com.dormetia.hussar.core.permit72.bo.support;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.exception.LoginException;

import java.util.ArrayList;

public class DeFinedUserBo implements IUserBo {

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

	/**
	 * Protected, so instances can be made only by subclasses or by code in the same package.
	 */
	protected DeFinedUserBo() throws Exception {

	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void init(String userId) throws Exception {
		 init(Const.Permit.User.ID_TYPE.USERID, userId);
	}

	@Override
	public void init(Const.Permit.User.ID_TYPE idtype, String userId) throws Exception {

		// USERCODE sets only code and leaves id null, so the equals overloads then return false.
		// Any other idtype, including null, leaves both fields untouched.
		if (Const.Permit.User.ID_TYPE.USERID == idtype) {
			this.id = userId;
		} else if (Const.Permit.User.ID_TYPE.USERCODE == idtype) {
			this.code = userId;
		}
	}

	@Override
	public ArrayList<IRoleBo> getRoles() throws Exception {
		
		return null;
	}

	

	/**
	 * Passes this user's id to UserBo's own equals(String); a null argument gives false without
	 * calling it.
	 */
	public boolean equals(UserBo user) {
		if(user != null)
		return user.equals(getId());
		else return false;
	}

	
	/**
	 * False for a null argument, and also when this user has no id, because String.equals(null) is
	 * false.
	 */
	public boolean equals(String userId) {
		if(userId != null)
		return userId.equals(getId());
		else return false;
	}

	
	public boolean validate(String password) throws LoginException {
		return true;
	}

	
	public void changePasswd(String oldPassword, String newPassword)
			throws LoginException {
	}

	
	public boolean login(String password) throws Exception {
		// Kept in the exposed password field as given; validate does not read it back.
		this.password = password;
		return true;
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
	 * Compares ids only, so two users that both lack an id are still not equal.
	 */
	public boolean equals(IUserBo user) {
		if(user != null){
			if(null != id)
				return id.equals(user.getId());
			else
				return false;
		}else {
			return false;
		}
	}

	
	public boolean checkUser() {
		return true;
	}

}

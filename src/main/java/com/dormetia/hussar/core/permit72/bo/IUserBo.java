/*
 * Describes a user: init sets it up from a plain user id, or from a key whose kind is given by
 * ID_TYPE, after which it answers identity, role, department and company questions and handles
 * password checks, password changes and login. equals is overloaded to compare against another
 * user or a raw user id string.
 */
package com.dormetia.hussar.core.permit72.bo;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.exception.LoginException;
import com.dormetia.hussar.core.utils.IHussarJson;

import java.util.ArrayList;

public interface IUserBo extends IHussarJson{
	void init(String userId) throws Exception ;
	void init(Const.Permit.User.ID_TYPE idtype, String userId) throws Exception ;
	ArrayList<IRoleBo> getRoles() throws Exception ;
	boolean equals(IUserBo user);
	boolean equals(String userId) ;
	boolean validate(String password) throws LoginException;
	boolean checkUser();
	void changePasswd(String oldPassword, String newPassword)
			throws LoginException;
	boolean login(String password) throws Exception;
	public String getId();
	public String getName();
	public String getCode();
	public String getDeptId();
	public String getDeptName();
	public String getCompId();
	public String getCompName() ;
	
}

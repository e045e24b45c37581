/*
 * Holds one mobile request: target class and method, arguments, user, client, context and pattern
 * ids, and extra URL parameters. It also ties the request's user and client to the session reached
 * through Global.getContext(). loadRequestUser chooses where the user comes from. With session use
 * on, it copies the user and client stored under two fixed session keys into the request.
 * Otherwise it checks the user sent with the request, then stores that user and the client in the
 * session. Every session read or write is skipped when no context exists.
 */
package com.dormetia.hussar.mobile.base.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.mobile.base.AppConfig;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class MobileRequestBo {

	/**
	 * These two keys are shared by the getCurrent and regist pairs, so a read finds only what a
	 * regist call stored under the same key.
	 */
	private static final String CUR_CLIENT_SESSION_KEY="_MOBILECLIENT";
	private static final String CUR_USER_SESSION_KEY="_MOBILEUSER";
	private static Logger log = Logger.getLogger(MobileRequestBo.class);

	@Expose(serialize = true, deserialize = true)
	private String className;
	// ---------------------------------Class发放名称--------------------------------------
	@Expose(serialize = true, deserialize = true)
	private String methodName;
	// ---------------------------------请求中的方法名称-----------------------------------
	@Expose(serialize = true, deserialize = true)
	private ArrayList<Object> params;
	// ---------------------------------请求中的方法参数--------------------------------------
	@Expose(serialize = true, deserialize = true)
	private IUserBo mobileUser;
	
	// ---------------------------------请求中包含的用户信息----------------------------------
	@Expose(serialize = true, deserialize = true)
	private MobileClientBo client;
	// ---------------------------------请求中包含的客户端信息---------------------------------
	@Expose(serialize = true, deserialize = true)
	private String contextId;
	// ---------------------------------运行环境ID---------------------------------------
	@Expose(serialize = true, deserialize = true)
	private String patternId;
	// ---------------------------------运行模式ID---------------------------------------
	@Expose(serialize = true, deserialize = true)
	private Map<String, String> urlMap;

	public Map<String, String> getUrlMap() {
		return urlMap;
	}

	// --------------------------------请求中的其它参数------------------------------------
	public void setUrlMap(Map<String, String> urlMap) {
		this.urlMap = urlMap;
	}

	/**
	 * With no map yet, the caller's map object itself is kept, so later additions write into it;
	 * otherwise its entries are merged in, and its values replace those already stored under the
	 * same keys.
	 */
	public void addUrlMap(Map<String, String> urlMap) {
		if (this.urlMap == null) {
			this.urlMap = urlMap;
		} else {
			this.urlMap.putAll(urlMap);
		}
	}

	/**
	 * Throws NullPointerException if no URL map was ever set or added.
	 */
	public String getUrlParam(String key) {
		return urlMap.get(key);
	}

	public String getPatternId() {
		return patternId;
	}

	public String getContextId() {
		return contextId;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public ArrayList<Object> getParams() {
		return params;
	}

	public void setParams(ArrayList<Object> params) {
		this.params = params;
	}

	public IUserBo getMobileUser() {
		return mobileUser;
	}

	public void setMobileUser(IUserBo mobileUser) {
		this.mobileUser = mobileUser;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public MobileClientBo getClient() {
		return client;
	}

	public void setClient(MobileClientBo client) {
		this.client = client;
	}
	
	/**
	 * Returns null both when no context exists and when nothing is stored under the client key.
	 */
	protected MobileClientBo getCurrentClient() throws Exception { 
		MobileClientBo client = null;
		if (Global.getContext() != null) {
			client=(MobileClientBo)Global.getContext().getSession(CUR_CLIENT_SESSION_KEY);
		}
		return client;
	}
	/**
	 * 将请求中的客户端注册到session中
	 * @return  注册标志
	 */
	public boolean registClient() throws Exception {
		// Stores the client carried by this request, whatever it holds; false means no context
		// existed and nothing was stored.
		if (Global.getContext() != null) {
			Global.getContext().setSession(CUR_CLIENT_SESSION_KEY, client);
			return true;
		} else {
			return false;
		}
	}
	

	protected IUserBo getCurrentUser() throws Exception {
		IUserBo user = null;
		if (Global.getContext() != null) {
			user = (IUserBo)Global.getContext().getSession(CUR_USER_SESSION_KEY);
		}
		return user;
	}

	/**
	 * 将请求中的用户注册到session中
	 * @return  注册标志
	 */
	public boolean registUser() throws Exception {
		if (Global.getContext() != null) {
			Global.getContext().setSession(CUR_USER_SESSION_KEY, mobileUser);
			return true;
		} else {
			return false;
		}
	}
	
	public boolean loadRequestUser() throws Exception{
		boolean result=false;
		// Session mode: the request's own user and client are replaced by the session copies. If
		// either copy is missing, the response published through AppConfig is set to
		// SESSIONTIMEOUT, which also sets its message, and false is returned.
		if(AppConfig.getIsUseSession()){
			if(getCurrentUser()!=null&&getCurrentClient()!=null){
				setMobileUser(getCurrentUser());
				setClient(getCurrentClient());
				result = true;
			}else{
				AppConfig.getMobileResponse().setStatuCode(MobileResponseBo.StatusCode.SESSIONTIMEOUT);
			}	
		}else{
			// Stateless mode: a missing user, or a user without a code, gives false with no status
			// change. checkUser must pass before the user and client are written to the session,
			// and the result is true even if no context existed to store them.
			if(getMobileUser()!=null&&getMobileUser().getCode()!=null){
				if(getMobileUser().checkUser()){
					registUser();
					registClient();
					result=true;
				}else{
					result=false;
				}
			}			
		}		
		return result; 
	}
}

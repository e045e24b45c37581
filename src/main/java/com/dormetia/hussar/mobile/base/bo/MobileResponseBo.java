/*
 * Collects the outcome of one mobile request: status and message, the invoked method's return
 * value, an optional next method for the client, and login data such as user, client, session id,
 * open forms, updated resources and app information. Only fields marked with Expose are meant for
 * serialization. setStatuCode pairs each status with a fixed user message and replaces any earlier
 * text, and appendMsg lets services add lines after it. The return value can be set only from
 * inside this package, where the request controller stores what the invoked method returned.
 */
package com.dormetia.hussar.mobile.base.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.mobile.form.bo.IFormSessionBo_M;
import com.dormetia.hussar.mobile.resouces.bo.MobileAppBo;
import com.dormetia.hussar.mobile.resouces.bo.ResFilesBo;

import java.util.ArrayList;

public class MobileResponseBo {
	@Expose(serialize = true, deserialize = true)
	private StatusCode statuCode = StatusCode.NORMAL;
	// --------------------------------- 响应状态---------------------------------------
	@Expose(serialize = true, deserialize = true)
	private String msg;
	// ---------------------------------信息描述---------------------------------------由相应服务填写返回，程序会自行根据StatuCode进行设置
	@Expose(serialize = true, deserialize = true)
	private int colsePageNum = 0;
	// ---------------------------------本响应关闭前面的多少个URL----------------------------------------
	@Expose(serialize = true, deserialize = true)
	private IUserBo mobileUser;
	// ---------------------------------本次请求对应的用户对象，在登陆请求中赋值,其他请求设值无效。
	// 应用程序在调用相应客户端操作时使用。
	@Expose(serialize = true, deserialize = true)
	private MobileClientBo mobileClient;
	// ---------------------------------本次请求对应的客户端对象，在登陆请求中赋值,其他请求设值无效。
	// 应用程序在调用相应客户端操作时使用。
	@Expose(serialize = true, deserialize = true)
	private String sessionId;
	// ---------------------------------本次请求对应的sessionID，在登陆请求中赋值,程序自动填入。
	// 应用程序在调用相应请求操作时使用。
	@Expose(serialize = true, deserialize = true)
	private ArrayList<IFormSessionBo_M> mobileForms;
	// ---------------------------------移动端打开的窗体信息可包含多个---------------------------------------
	@Expose(serialize = true, deserialize = true)
	private ResFilesBo resFiles;
	// ---------------------------------更新后的资源内容---------------------------------------
	@Expose(serialize = true, deserialize = true)
	private MobileAppBo app;
	// ---------------------------------应用网站的有关信息--------------------------------------- 版本和发布内容的介绍
	@Expose(serialize = true, deserialize = true)
	private MobileMethod nextMethod;
	// ---------------------------------本次请求返回后下一步的操作方法---------------------------------------
	@Expose(serialize = true, deserialize = true)
	private Object methodReturn;
	// ---------------------------------本次请求方法的返回值--------------------------------------- 

	public MobileMethod getNextMethod() {
		return nextMethod;
	}

	public void setNextMethod(MobileMethod nextMethod) {
		this.nextMethod = nextMethod;
	}

	/**
	 * The set message tells the meaning of each constant: SESSIONTIMEOUT asks the user to log in
	 * again, NOPERMIT reports a missing permission.
	 */
	public enum StatusCode {
		NORMAL, // -正常
		LOGINERROR, // -登录错误
		UNLINKMOBILE, // -登錄用戶與移動設備未綁定
		CLIENTUNVERIFY, // -移動設備未審核
		USERUNVERIFY, // -用戶未綁定移動設備
		CLIENTLOCK, // -移動設備已鎖定
		USERLOCK, // -用戶被鎖定
		USERNOTMATCHMOBILE, // -登陸用戶不匹配移動設備
		SESSIONTIMEOUT,
		NOPERMIT;
	}

	public StatusCode getStatuCode() {
		return statuCode;
	}

	public void setStatuCode(StatusCode statuCode) {
		this.statuCode = statuCode;
		// Every constant has its own case, and each case sets a fixed message; a status set later
		// replaces the earlier message rather than adding to it.
		switch (statuCode) {
		case NORMAL: // -正常
			// Leaves msg null rather than empty, because appendMsg ignores empty text.
			this.setMsg("");
			break;
		case LOGINERROR: // -登录错误信息
			setMsg("用户名或密码错误！");
			break;
		case UNLINKMOBILE: // -登陆用戶移動設備未綁定
			setMsg("您的账号和该移动设备信息已收集正在审核！");
			break;
		case CLIENTUNVERIFY: // -移動端未認證
			setMsg("正在审核您的账号和移动设备信息！");
			break;
		case USERUNVERIFY: // -用戶信息未審核
			setMsg("正在审核您的账号和该移动设备绑定信息！");
			break;
		case CLIENTLOCK: // -客戶端被鎖定
			setMsg("您的移动设备已被锁定！");
			break;
		case USERLOCK: // -用戶被鎖定
			setMsg("您的账号已被锁定无法在本机上继续使用！");
			break;
		case USERNOTMATCHMOBILE: // -登陆用户不匹配移动设备
			setMsg("您的账号和该移动设备未绑定，信息已收集正在审核！");
			break;
		case SESSIONTIMEOUT: // -session超时
			setMsg("session超时请重新登录!");
			break;
		case NOPERMIT: // 无权限
			setMsg("您没有对应权限！");
			break;
		default:
			this.setMsg("");
			break;
		}

	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		// Clearing first turns append into replace; a null or empty argument leaves the message
		// null.
		this.msg = null;
		this.appendMsg(msg);
	}

	public void appendMsg(String msg) {
		// Lines are joined with a newline: "A" followed by appendMsg("B") gives "A\nB", while null
		// or "" changes nothing.
		if (msg != null && msg.length() > 0) {
			if (this.msg!=null) {
				StringBuffer sb = new StringBuffer(this.msg);
				sb.append("\n");
				this.msg = sb.append(msg).toString();
			}else{
				this.msg = msg;
			}
		}

	}

	public int getColsePageNum() {
		return colsePageNum;
	}

	public void setColsePageNum(int colsePageNum) {
		this.colsePageNum = colsePageNum;
	}

	public IUserBo getMobileUser() {
		return mobileUser;
	}

	public void setMobileUser(IUserBo mobileUser) {
		this.mobileUser = mobileUser;
	}

	public ArrayList<IFormSessionBo_M> getMobileForms() {
		return mobileForms;
	}

	public void setMobileForms(ArrayList<IFormSessionBo_M> mobileForms) {
		this.mobileForms = mobileForms;
	}

	public ResFilesBo getResFiles() {
		return resFiles;
	}

	public void setResFiles(ResFilesBo resFiles) {
		this.resFiles = resFiles;
	}

	public MobileAppBo getApp() {
		return app;
	}

	public void setApp(MobileAppBo app) {
		this.app = app;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public MobileClientBo getMobileClient() {
		return mobileClient;
	}

	public void setMobileClient(MobileClientBo mobileClient) {
		this.mobileClient = mobileClient;
	}

	public Object getMethodReturn() {
		return methodReturn;
	}

	/**
	 * Package-private, so only classes in this package set it; the controller calls it only for
	 * non-null returns, so the field stays null when the method returned nothing.
	 */
	void setMethodReturn(Object methodReturn) {
		this.methodReturn = methodReturn;
	}

}

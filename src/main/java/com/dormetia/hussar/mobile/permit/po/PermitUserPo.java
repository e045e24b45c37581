/*
 * Plain holder linking a user ID to a phone client ID, with two flags and a registration time.
 * Unlike PermitClientPo, its boolean accessors use the get-prefix: getValId and getLocked.
 */
package com.dormetia.hussar.mobile.permit.po;

/**
 * 用户与手机的关联记录（JXD7_M_SJYH）。
 */
public class PermitUserPo {
	private String userId;
	/** 手机ID（SBID） */
	private String clientId;
	private boolean valId;
	private boolean locked;
	/** 注册时间（ZCSJ） */
	private String registerTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public boolean getValId() {
		return valId;
	}

	public void setValId(boolean valId) {
		this.valId = valId;
	}

	public boolean getLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
}

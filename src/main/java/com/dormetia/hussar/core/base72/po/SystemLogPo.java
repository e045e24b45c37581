/*
 * Holds one system operation log record as plain fields, with a getter and setter for each.
 * Nothing is checked or defaulted, so each field stays null until it is set. The fields line up
 * with the userId, patternId, instanceId, beizu, type and ip arguments that Global.log takes.
 */
package com.dormetia.hussar.core.base72.po;

import java.util.Calendar;

import com.dormetia.hussar.core.base72.Const;

/**
 * 系统操作日志（JXD7_XT_LOG）
 */
public class SystemLogPo {
	private String id;
	private String userId;
	private String patternId;
	private String instanceId;
	private String beizu;
	private String ip;
	/**
	 * The getter and setter hand over the same Calendar instance, so changing the returned object
	 * changes this record.
	 */
	private Calendar createTime;
	/**
	 * The same Const.LOGTYPE enum that Global.log takes as its operation type.
	 */
	private Const.LOGTYPE type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPatternId() {
		return patternId;
	}

	public void setPatternId(String patternId) {
		this.patternId = patternId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getBeizu() {
		return beizu;
	}

	public void setBeizu(String beizu) {
		this.beizu = beizu;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Calendar getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Calendar createTime) {
		this.createTime = createTime;
	}

	public Const.LOGTYPE getType() {
		return type;
	}

	public void setType(Const.LOGTYPE type) {
		this.type = type;
	}
}

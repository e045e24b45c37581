package com.dormetia.hussar.mobile.waitdo.bo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class WaitDoRequestBo {
	
	@Expose(serialize = true, deserialize = true)
	private String mainSessionId;
	
	@Expose(serialize = true, deserialize = true)
	private String userCode;
	
	@Expose(serialize = true, deserialize = true)
	private String resolution;
	
	@Expose(serialize = true, deserialize = true)
	private String contextId;
	/**
	 * 获取data.mainSessionId
	 * @return mainSessionId data.mainSessionId
	 */
	public String getMainSessionId() {
		return mainSessionId;
	}

	/**
	 * 设置 data.mainSessionId
	 * @param mainSessionId data.mainSessionId
	 */
	public void setMainSessionId(String mainSessionId) {
		this.mainSessionId = mainSessionId;
	}

	/**
	 * 获取data.userCode
	 * @return userCode data.userCode
	 */
	public String getUserCode() {
		return userCode;
	}

	/**
	 * 设置 data.userCode
	 * @param userCode data.userCode
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * 获取data.resolution
	 * @return resolution data.resolution
	 */
	public String getResolution() {
		return resolution;
	}

	/**
	 * 设置 data.resolution
	 * @param resolution data.resolution
	 */
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * 获取data.waitDos
	 * @return waitDos data.waitDos
	 */
	public ArrayList<WaitDoItemBo> getWaitDos() {
		return waitDos;
	}

	@Expose(serialize = true, deserialize = true)
	private ArrayList<WaitDoItemBo> waitDos;
	
	/**
	 * 获取data.contextId
	 * @return contextId data.contextId
	 */
	public String getContextId() {
		return contextId;
	}
}

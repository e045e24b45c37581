package com.dormetia.hussar.mobile.waitdo.bo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class WaitDoResponseBo {

	@Expose(serialize = true, deserialize = true)
	private String mainSessionId;
	@Expose(serialize = true, deserialize = true)
	private String waitDoSessionId;
	@Expose(serialize = true, deserialize = true)
	private boolean hasChange;
	@Expose(serialize = true, deserialize = true)
	private ArrayList<WaitDoItemBo> waitDos;
	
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
	 * 获取data.waitDoSessionId
	 * @return waitDoSessionId data.waitDoSessionId
	 */
	public String getWaitDoSessionId() {
		return waitDoSessionId;
	}
	/**
	 * 设置 data.waitDoSessionId
	 * @param waitDoSessionId data.waitDoSessionId
	 */
	public void setWaitDoSessionId(String waitDoSessionId) {
		this.waitDoSessionId = waitDoSessionId;
	}
	/**
	 * 获取data.hasChange
	 * @return hasChange data.hasChange
	 */
	public boolean isHasChange() {
		return hasChange;
	}
	/**
	 * 设置 data.hasChange
	 * @param hasChange data.hasChange
	 */
	public void setHasChange(boolean hasChange) {
		this.hasChange = hasChange;
	}
	/**
	 * 获取data.waitDos
	 * @return waitDos data.waitDos
	 */
	public ArrayList<WaitDoItemBo> getWaitDos() {
		return waitDos;
	}
	/**
	 * 设置 data.waitDos
	 * @param waitDos data.waitDos
	 */
	public void setWaitDos(ArrayList<WaitDoItemBo> waitDos) {
		this.waitDos = waitDos;
	}
}

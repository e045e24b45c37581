/*
 * Plain holder for one system parameter row: a numeric id, the name it is looked up by, its value
 * and a remark.
 */
package com.dormetia.hussar.core.base72.po;

/**
 * 系统参数（JXD7_DM_SYSTEMPARAMETER）
 */
public class SystemParamPo {
	/**
	 * A primitive int, so an id that was never set reads as 0 rather than null.
	 */
	private int paramId;
	private String paramByName;
	private String paramValue;
	private String remark;

	public int getParamId() {
		return paramId;
	}

	public void setParamId(int paramId) {
		this.paramId = paramId;
	}

	public String getParamByName() {
		return paramByName;
	}

	public void setParamByName(String paramByName) {
		this.paramByName = paramByName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

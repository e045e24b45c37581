/*
 * Read-only holder of one system parameter, filled by loadByPo; the private constructor means only
 * this class can create instances.
 */
package com.dormetia.hussar.core.base72.bo;

import com.dormetia.hussar.core.base72.po.SystemParamPo;

/**
 * <p>Module:系统参数</p>
 */

public class SystemParam {
	
	private int paramId;
	private String paramByName;
	private String paramValue;
	private String remark;
	
	
	private SystemParam(){
		
	}
	
	/**
	 * Overwrites all four fields from the given po.
	 */
	public void loadByPo(SystemParamPo po) {
		paramId=po.getParamId();
		paramByName=po.getParamByName();
		paramValue=po.getParamValue();
		remark=po.getRemark();
	}

	public int getParamId() {
		return paramId;
	}

	public String getParamByName() {
		return paramByName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public String getRemark() {
		return remark;
	}

}

/*
 * Plain holder for one phone registration record: client ID, department, IMEI, device name and two
 * flags. Each has a getter and setter, with no logic.
 */
package com.dormetia.hussar.mobile.permit.po;

/**
 * 手机登记记录（JXD7_M_SJGL）。
 */
public class PermitClientPo {
	/** 手机ID（SHEETID） */
	private String clientId;
	/** 所属部门（SSBM） */
	private String deptId;
	private String imei;
	/** 设备名称（SBNAME） */
	private String name;
	/**
	 * Both boolean flags are false until set. Their accessors use the is-prefix: isValId and
	 * isLocked.
	 */
	private boolean valId;
	private boolean locked;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isValId() {
		return valId;
	}

	public void setValId(boolean valId) {
		this.valId = valId;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}

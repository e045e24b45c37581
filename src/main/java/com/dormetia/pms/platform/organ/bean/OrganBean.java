/*
 * Holds one organisation row as a plain mutable bean of ID, name, code and display order, filled
 * column by column by OrganDao's row mapping.
 */
package com.dormetia.pms.platform.organ.bean;

/**
 * 机构信息（JXD7_XT_ORGANISE）。
 */
public class OrganBean {
	private String organId;
	private String organName;
	private String organCode;
	/**
	 * Read with getInt, so a NULL SHOWORDER arrives as 0; OrganDao sorts its lists by this column.
	 */
	private int showOrder;

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getOrganCode() {
		return organCode;
	}

	public void setOrganCode(String organCode) {
		this.organCode = organCode;
	}

	public int getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}
}

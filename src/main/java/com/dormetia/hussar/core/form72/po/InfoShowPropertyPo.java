/*
 * Holds the field meaning attached to an information-display column. meanId is fixed by the
 * constructor and has neither setter nor getter. The other values are set afterwards, only
 * propertyType can be read back, and allowMulSel is an int flag.
 */
package com.dormetia.hussar.core.form72.po;

/**
 * 信息显示列的字段含义
 */
public class InfoShowPropertyPo {
	private String meanId;
	private String dataSourceName;
	private String propertyName;
	private String propertyType;
	private String assitInfo;
	private int allowMulSel;

	public InfoShowPropertyPo(String meanId) {
		this.meanId = meanId;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public void setAssitInfo(String assitInfo) {
		this.assitInfo = assitInfo;
	}

	public void setAllowMulSel(int allowMulSel) {
		this.allowMulSel = allowMulSel;
	}
}

/*
 * Plain holder for one property of an instantiated entity: its name, note text, value and sort
 * number, linked to the instance by id. It has no logic beyond getters and setters.
 */
package com.dormetia.hussar.core.form72.platEntity72.po;

/**
 * 业务实体属性实例化po
 */
public class PlatEntityPropertyInstancePo {
	/**
	 * 业务实体实例化ID
	 */
	private String platEntityInstenceId;
	/**
	 * 属性名称
	 */
	private String propertyName;
	/**
	 * 排序号
	 */
	private int sortId;
	/**
	 * 属性备注文本
	 */
	private String propertyText;
	/**
	 * 属性值
	 */
	private String propertyValue;

	public String getPlatEntityInstenceId() {
		return platEntityInstenceId;
	}

	public void setPlatEntityInstenceId(String platEntityInstenceId) {
		this.platEntityInstenceId = platEntityInstenceId;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * sortId is a primitive int, so a property that was never given a sort number reports 0, not
	 * null.
	 */
	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getPropertyText() {
		return propertyText;
	}

	public void setPropertyText(String propertyText) {
		this.propertyText = propertyText;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
}

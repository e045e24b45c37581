/*
 * Flattens a form-cell event into rows of action and parameter. Each instance carries the event
 * keys (cellId, eventId, eventCode), one action (actionOrder, id, code, name, type) and one
 * parameter of that action (paramOrder, paramId, paramName, paramValue, paramType, defaultValue,
 * description). An event with two actions of three parameters each therefore takes six instances,
 * and the tree is rebuilt by grouping on cellId and eventId, then actionOrder, then paramOrder. A
 * negative cellId marks an event of the form itself rather than of a single cell. eventCode and
 * defaultValue have setters only here.
 */
package com.dormetia.hussar.core.form72.po;

/**
 * 元件事件的一个动作及其一个参数（JXD7_PM_CELLACTION 一行）
 */
public class FormCellEventPo {
	// 元件ID，小于0为表单事件
	private int cellId;
	// 事件ID
	private int eventId;
	// 事件编码
	private String eventCode;
	// 动作顺序
	private int actionOrder;
	// 动作ID
	private String id;
	// 动作编码
	private String code;
	// 动作名称
	private String name;
	// JS或JAVA
	private int type;
	// 参数顺序
	private int paramOrder;
	// 参数ID
	private String paramId;
	// 参数名称
	private String paramName;
	// 参数值
	private String paramValue;
	// 参数类型
	private int paramType;
	// 参数默认值
	private String defaultValue;
	// 参数描述（JSON）
	private String description;

	public int getCellId() {
		return cellId;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public int getActionOrder() {
		return actionOrder;
	}

	public void setActionOrder(int actionOrder) {
		this.actionOrder = actionOrder;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * type is a bare int that tells JS actions from Java ones; this class defines no constants for
	 * its values.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getParamOrder() {
		return paramOrder;
	}

	public void setParamOrder(int paramOrder) {
		this.paramOrder = paramOrder;
	}

	public String getParamId() {
		return paramId;
	}

	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public int getParamType() {
		return paramType;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

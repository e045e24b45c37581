/*
 * Carries the metadata of one entity property as plain fields with unchecked getters and setters;
 * nothing is computed or validated here. The SQL pattern DAO creates one instance per column row,
 * taking the id from the display order, and sets both byName and physicalName from the same column
 * id.
 */
package com.dormetia.hussar.core.entity72.po;

import com.dormetia.hussar.core.base72.Const;

/**
 * 实体属性对象
 */
public class EntityPropertyPo {
	/**
	 * 属性配置标识(数字序号)
	 */
	private int id;

	/**
	 * 属性代码(字符串)
	 */
	private String byName;

	/**
	 * 属性名称
	 */
	private String name;

	/**
	 * 字段映射
	 */
	private String physicalName;

	/**
	 * 属性长度
	 */
	private int length;

	/**
	 * 数据类型
	 */
	private Const.Entity.DataType dataType;

	/**
	 * 是否允许为空
	 */
	private boolean allowNull;

	/**
	 * 是否需要存储
	 */
	private boolean needSave;

	/**
	 * 默认值
	 */
	private Object defaultValue;

	/**
	 * 数据有效性ID
	 */
	private String[] dataValidityId;

	public int getId() {
		return id;
	}

	/**
	 * No uniqueness or range is enforced; the SQL DAO supplies SHOWORDER here.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	public boolean isAllowNull() {
		return allowNull;
	}

	public void setAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Declared as Object, though the DAO passes the column default as a String.
	 */
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String[] getDataValidityId() {
		return dataValidityId;
	}

	/**
	 * Stores the given array reference as is, so later changes to that array show through the
	 * getter.
	 */
	public void setDataValidityId(String[] dataValidityId) {
		this.dataValidityId = dataValidityId;
	}

	public Const.Entity.DataType getDataType() {
		return dataType;
	}

	public void setDataType(Const.Entity.DataType dataType) {
		this.dataType = dataType;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isNeedSave() {
		return needSave;
	}

	public void setNeedSave(boolean needSave) {
		this.needSave = needSave;
	}
}

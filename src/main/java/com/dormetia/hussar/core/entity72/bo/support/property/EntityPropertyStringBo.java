/*
 * String property that writes text to an entity instance and enforces the null flag on write. It
 * also builds defaults, producing a new GUID when the configured default is the GUID marker.
 */
package com.dormetia.hussar.core.entity72.bo.support.property;

import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.utils.Guid;

/**
 * 字符串实体属性业务逻辑对象
 */
public class EntityPropertyStringBo extends
		EntityPropertyPhysicalBo<String> {
	
	private static final String GUID = "GUID";

	/** 最大长度 */
	protected int length = 10;

	/** 默认值 */
	private String defaultValue;

	/** 私有构造 */
	private EntityPropertyStringBo() {
	}
	

	/** 从持久对象mapping */
	public void init(IEntityPatternBo pattern, EntityPropertyPo po)
			throws Exception {
		super.init(pattern, po);
		this.length = po.getLength();
		// The cast throws ClassCastException if the persisted default is not a String.
		this.defaultValue = (String)po.getDefaultValue();
	}

	/** 最大长度 */
	public int getLength() {
		return length;
	}

	/** 最大长度 */
	public void setLength(int length) {
		this.length = length;
	}

	public String getValue(EntityInstanceBo entityInstance) {
		return (String) entityInstance.getData(this.getByName());
	}

	public String setValue(Object theValue, EntityInstanceBo entityInstance)
			throws Exception {
		if (theValue != null) {
			entityInstance.setData(this.getByName(), theValue);
		} else {
			// When nulls are allowed nothing is written, so any earlier value on the instance
			// stays.
			if (this.allowNull == false) {
				throw new Exception(this.getName() + "属性不允许为空！");
			}
		}
		return (String) theValue;
	}

	public String createDefault() throws Exception {
		String result;
		// Checked on each call, so every default for a GUID property is a fresh identifier.
		if( GUID.equals(defaultValue)) {
			result = Guid.create();
		} else {
			result = defaultValue;
		}
		return result;
	}
}

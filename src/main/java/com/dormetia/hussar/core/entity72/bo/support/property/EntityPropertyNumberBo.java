/*
 * Number property that stores Float values on an entity instance, parsing stored data and the
 * configured default through toFloat. init takes the total digits from the persisted length and
 * resets scale to 0.
 */
package com.dormetia.hussar.core.entity72.bo.support.property;

import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;

/**
 * 数字实体属性业务逻辑对象
 */
public class EntityPropertyNumberBo extends
		EntityPropertyPhysicalBo<Float> {

	/** 默认值 */
	private Float defaultValue;

	/** 总位数 */
	protected int precision = 10;

	/** 小数位数 */
	protected int scale = 0;

	/** 私有构造 */
	private EntityPropertyNumberBo() {
	}

	/** 从持久对象mapping */
	public void init(IEntityPatternBo pattern, EntityPropertyPo po) throws Exception {
		super.init(pattern, po);
		this.precision = po.getLength();
		this.scale = 0;
		// Parsed once here, so a non-numeric default makes init throw NumberFormatException.
		this.defaultValue = toFloat(po.getDefaultValue());
	}

	/** 总位数 */
	public int getPrecision() {
		return precision;
	}

	/** 总位数 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/** 小数位数 */
	public int getScale() {
		return scale;
	}

	/** 小数位数 */
	public void setScale(int scale) {
		this.scale = scale;
	}

	public Float getValue(EntityInstanceBo entityInstance) {
		// Stored data may be a Float or text; either is parsed from toString, e.g. "12.5" gives
		// 12.5f.
		return toFloat(entityInstance.getData(this.getByName()));
	}

	/** 存储的值或默认值转为数字 */
	private static Float toFloat(Object value) {
		// null, "NULL" and "" all read as null.
		if (value == null || "NULL".equals(value) || "".equals(value)) {
			return null;
		} else {
			return Float.valueOf(value.toString());
		}
	}

	public Float createDefault() throws Exception {
		return defaultValue;
	}

	public Float setValue(Object theValue, EntityInstanceBo entityInstance) {
		// Any non-Float value throws ClassCastException; null is stored as 0f rather than null,
		// and that stored value is returned.
		Float value = (Float) theValue;
		if (value == null) {
			value = 0f;
		}
		entityInstance.setData(this.getByName(), value);
		return value;
	}
}

/*
 * Base for properties backed by a physical column: init runs the shared init first, then records
 * the physical name from the persisted object.
 */
package com.dormetia.hussar.core.entity72.bo.support.property;

import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;

/**
 * 物理对应实体属性业务逻辑父类
 * 
 */
public abstract class EntityPropertyPhysicalBo<T> extends
		EntityPropertyBo<T> implements IEntityPropertyBo<T> {

	private String physicalName;

	public void init(IEntityPatternBo pattern, EntityPropertyPo po)
			throws Exception {
		super.init(pattern, po);
		this.physicalName = po.getPhysicalName();
	}

	public String getPhysicalName() {
		return physicalName;
	}
}

/*
 * View property that implements the property interface directly rather than extending
 * EntityPropertyBo. init copies the id, names, physical name and owning entity from the persisted
 * object. The value methods read and write nothing: createDefault, getValue and setValue return
 * null and needSave returns false, so a view property never takes part in saving.
 */
package com.dormetia.hussar.core.entity72.bo.support.property;

import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;

/**
 * 实体视图属性业务逻辑对象
 * 
 */
public class EntityPropertyViewBo<T> implements IEntityPropertyBo<T> {

	private int id;

	private String byName;

	private String name;

	private String physicalName;

	/** 关联属性 */
	private String queryByName;

	/** 实体 */
	private String entityByName;

	/** 物理属性 */
	private EntityPropertyViewBo<T> phyisicalProperty;

	public void init(IEntityPatternBo pattern, EntityPropertyPo po)
			throws Exception {
		this.id = po.getId();
		this.byName = po.getByName();
		this.name = po.getName();
		this.physicalName = po.getPhysicalName();
		this.entityByName = pattern.getByName();
	}

	public int getId() {
		return id;
	}

	public String getByName() {
		return byName;
	}

	public String getName() {
		return name;
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public String getEntityByName() {
		return entityByName;
	}

	public T createDefault() throws Exception {
		return null;
	}

	public T getValue(EntityInstanceBo instance) {
		return null;
	}

	public boolean needSave(EntityInstanceBo instance) {
		return false;
	}

	/**
	 * The value argument is discarded and the instance is not touched.
	 */
	public T setValue(Object value, EntityInstanceBo instance)
			throws Exception {
		return null;
	}
}

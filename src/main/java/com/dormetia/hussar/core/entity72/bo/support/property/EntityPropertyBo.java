/*
 * Holds the metadata shared by entity properties and checks a property's data on an entity
 * instance by its by-name. init copies the id, names and null flag from the persisted object and
 * the owning pattern. It then loads each listed data validity through the core-layer service. The
 * getters return those copies, so init must run before them.
 */
package com.dormetia.hussar.core.entity72.bo.support.property;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.IDataValidityBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.entity72.service.IDataValidityService;

import java.util.ArrayList;

/**
 * 实体属性业务逻辑对象
 * 
 */
public abstract class EntityPropertyBo<T> implements IEntityPropertyBo<T> {

	private int id;

	private String byName;

	private String name;

	private String entityByName;

	protected boolean allowNull;

	/**
	 * Filled only by init, in the order of the ids; entries are appended, not replaced, so a
	 * second init call adds them again.
	 */
	private ArrayList<IDataValidityBo> dataValidity = new ArrayList<IDataValidityBo>();

	public void init(IEntityPatternBo pattern, EntityPropertyPo po)
			throws Exception {
		this.id = po.getId();
		this.byName = po.getByName();
		this.name = po.getName();
		this.entityByName = pattern.getByName();
		this.allowNull = po.isAllowNull();
		IDataValidityService dataValidityService = Factory
				.getService(Const.LAYER.CORE, IDataValidityService.class);
		String[] dataValidityIds = po.getDataValidityId();
		if (dataValidityIds != null) {
			for (int i = 0; i < dataValidityIds.length; i++) {
				IDataValidityBo dataValidityBo = dataValidityService
						.load(dataValidityIds[i]);
				dataValidity.add(dataValidityBo);
			}
		}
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

	public String getEntityByName() {
		return entityByName;
	}

	public boolean needSave(EntityInstanceBo entityInstance) {
		// The answer rests only on whether data is present under the by-name, not on what that
		// data is.
		if (entityInstance.hasData(this.getByName())) {
			return true;
		} else {
			return false;
		}
	}
}

/*
 * Presents a multi-entity query as an entity pattern of its own. loadByPo builds an inner pattern
 * from the same records, and the metadata getters, id and name properties, instance mapping and
 * queryInstances all delegate to it. The SQL comes from the inherited EntityQuery state.
 * loadInstance adds an id restriction to that SQL and maps the first row. saveInstance splits a
 * view instance into one instance per aliased entity, copies values along equality links in the
 * restriction, and then saves each part through its own entity. loadByPo must run before any
 * delegating call, because entityPattern is unset until then.
 */
package com.dormetia.hussar.core.entity72.bo.support.entity;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction2;
import com.dormetia.hussar.core.entity72.po.EntityPatternPo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EntityView extends EntityQuery implements IEntityPatternBo {

	private IEntityPatternBo entityPattern;

	/**
	 * Private, so other classes cannot create it with new.
	 */
	private EntityView() throws Exception {
		super();
	}

	@Override
	public void createQueryProperties(Criteria criteria, String queryByName) throws Exception {
		this.entityPattern.createQueryProperties(criteria, queryByName);
	}

	@Override
	public ArrayList<EntityInstanceBo> queryInstances(Restriction query) throws Exception {
		return this.entityPattern.queryInstances(query);
	}

	@Override
	public void loadByPo(EntityPatternPo patternPo, ArrayList<EntityPropertyPo> properties) throws Exception {
		// The view's own metadata is loaded as a pattern of its physical type from the same rows. Every
		// getter below reads from it.
		entityPattern = Factory.getBo(Const.LAYER.CORE, IEntityPatternBo.class, patternPo.getPhysicalType().name());
		entityPattern.loadByPo(patternPo, properties);
	}

	@Override
	public EntityInstanceBo createInstance(IUserBo creater) throws Exception {
		// Every selected property's default value is stored under its query name, so the data keys
		// match the view's column aliases.
		EntityInstanceBo instance = new EntityInstanceBo();

		Iterator<String> it = entityProperties.keySet().iterator();
		while (it.hasNext()) {
			String entityQueryByName = it.next();

			HashMap<String, IEntityPropertyBo<?>> properties = entityProperties.get(entityQueryByName);
			Iterator<String> itProperty = properties.keySet().iterator();
			while (itProperty.hasNext()) {
				String propertyQueryByName = itProperty.next();
				IEntityPropertyBo<?> property = properties.get(propertyQueryByName);
				instance.setData(propertyQueryByName, property.createDefault());
			}
		}
		// Id and name are read back through the inner pattern's properties from the data just
		// filled in.
		instance.setId((String) this.entityPattern.getIdProperty().getValue(instance));
		instance.setName((String) this.entityPattern.getNameProperty().getValue(instance));
		instance.setEntityPatternId(this.entityPattern.getId());
		// Marked NEW, so saving it asks each underlying entity for an insert.
		instance.setDataModify(Const.Data.Modify.NEW);
		return instance;
	}

	@Override
	public EntityInstanceBo loadInstance(IUserBo user, String entityInstanceId) throws Exception {
		// 根据id装载
		Restriction restriction = Restriction.create(Const.Entity.Query.OPERATOR.EQ, this.entityPattern.getIdProperty(),
				entityInstanceId);
		// The id equality is ANDed with the view's own restriction, so a row outside the view's
		// condition is not found.
		String sql = this.getSql(restriction);
		// first(sql) runs on "defaultds", and the inner pattern turns the row map into an
		// instance.
		return this.entityPattern.getInstance(EntityQuery.first(sql));
	}

	@Override
	public void deleteInstance(IUserBo user, EntityInstanceBo instance) throws Exception {
		instance.setDataModifyDelete();
		saveInstance(user, instance);
	}

	@Override
	public void deleteInstance(IUserBo user, String entityInstanceId) throws Exception {
		EntityInstanceBo instance = new EntityInstanceBo();
		instance.setId(entityInstanceId);
		// The id goes into the data through the inner pattern's id property as well as through
		// setId, so split-out parts can pick it up by query name.
		this.entityPattern.getIdProperty().setValue(entityInstanceId, instance);
		instance.setDataModifyDelete();
		saveInstance(user, instance);
	}

	@Override
	public void saveInstance(IUserBo user, EntityInstanceBo entityInstance) throws Exception {
		// Maps each entity alias to its share of the view instance.
		HashMap<String, EntityInstanceBo> instances = new HashMap<String, EntityInstanceBo>();

		Iterator<String> itEntities = this.entities.keySet().iterator();
		while (itEntities.hasNext()) {
			String entityQueryName = itEntities.next();
			HashMap<String, IEntityPropertyBo<?>> entityProperties = this.entityProperties.get(entityQueryName);
			Iterator<String> itProperties = entityProperties.keySet().iterator();
			EntityInstanceBo physicalInstance = new EntityInstanceBo();
			while (itProperties.hasNext()) {
				String propertyQueryName = itProperties.next();
				IEntityPropertyBo<?> property = entityProperties.get(propertyQueryName);
				// The value is read from the view instance by query name and written through the
				// entity's own property into the new part.
				property.setValue(entityInstance.getData(propertyQueryName), physicalInstance);
			}
			instances.put(entityQueryName, physicalInstance);
			// Each part inherits the view instance's flag, so for example a DELETE on the view
			// becomes a DELETE on every underlying entity.
			physicalInstance.setDataModify(entityInstance.getDataModify());
		}

		// Copies values across property-to-property equality links, so that parts agree on their
		// linking columns before they are written.
		this.setInstanceValueByRestriction(this.restriction, instances);

		itEntities = this.entities.keySet().iterator();
		while (itEntities.hasNext()) {
			String entityQueryName = itEntities.next();
			EntityInstanceBo physicalInstance = instances.get(entityQueryName);
			// Each entity saves its own part, in map iteration order.
			this.entities.get(entityQueryName).saveInstance(user, physicalInstance);
		}
	}

	/**
	 * Acts only when the top-level restriction is an EQ between two properties; any other
	 * restriction shape changes nothing. For example, with a.DEPT_ID = b.ID: if a's value is null
	 * or empty it takes b's value, otherwise b's value is overwritten with a's.
	 */
	private void setInstanceValueByRestriction(Restriction restriction, HashMap<String, EntityInstanceBo> instances)
			throws Exception {
		if (restriction instanceof Restriction2) {
			Restriction2 restriction2 = (Restriction2) restriction;
			if (restriction2.getOperator() == Const.Entity.Query.OPERATOR.EQ) {
				Object leftParamObj = restriction2.getLeft();
				Object rightParamObj = restriction2.getRight();
				if (leftParamObj instanceof IEntityPropertyBo && rightParamObj instanceof IEntityPropertyBo) {
					IEntityPropertyBo<?> leftParamProperty = (IEntityPropertyBo<?>) leftParamObj;
					String leftEntityName = leftParamProperty.getEntityByName();
					Object leftValue = leftParamProperty.getValue(instances.get(leftEntityName));

					IEntityPropertyBo<?> rightParamProperty = (IEntityPropertyBo<?>) rightParamObj;
					String rightEntityName = rightParamProperty.getEntityByName();
					// Empty means null or an empty string form.
					if (leftValue == null || leftValue.toString().length() == 0) {
						Object rightValue = rightParamProperty.getValue(instances.get(rightEntityName));
						leftParamProperty.setValue(rightValue, instances.get(leftEntityName));
					} else {
						rightParamProperty.setValue(leftValue, instances.get(rightEntityName));
					}
				}
			}
		}
	}

	/**
	 * Property lookups go to the inner pattern, not to this query's selected-property maps.
	 */
	@Override
	public IEntityPropertyBo<?> getEntityProperty(String propertyByName) {
		return this.entityPattern.getEntityProperty(propertyByName);
	}

	@Override
	public String getId() {
		return this.entityPattern.getId();
	}

	@Override
	public String getByName() {
		return this.entityPattern.getByName();
	}

	@Override
	public IEntityPropertyBo<String> getIdProperty() {
		return this.entityPattern.getIdProperty();
	}

	@Override
	public IEntityPropertyBo<String> getNameProperty() {
		return this.entityPattern.getNameProperty();
	}

	@Override
	public String getName() {
		return this.entityPattern.getName();
	}

	@Override
	public String getNotes() {
		return this.entityPattern.getNotes();
	}

	@Override
	public String getIcon() {
		return this.entityPattern.getIcon();
	}

	@Override
	public String getModuleId() {
		return this.entityPattern.getModuleId();
	}

	/**
	 * Row-to-instance mapping belongs to the inner pattern, so it uses that pattern's keys.
	 */
	@Override
	public EntityInstanceBo getInstance(HashMap<String, Object> data) {
		return this.entityPattern.getInstance(data);
	}

	@Override
	public ArrayList<EntityInstanceBo> getInstances(ArrayList<HashMap<String, Object>> list) {
		return this.entityPattern.getInstances(list);
	}

}

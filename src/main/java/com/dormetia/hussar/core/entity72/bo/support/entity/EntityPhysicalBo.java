/*
 * Maps an entity pattern onto one database table and writes instances to it. loadByPo lets the
 * parent load the pattern and its properties, then keeps the table name, physical type and
 * data-source path from the pattern record. saveInstance reads the instance's modification flag
 * and builds an INSERT, UPDATE or DELETE with one "?" placeholder per value, run through DbOper on
 * physicalPath. Both deleteInstance overloads mark the instance deleted and pass it to
 * saveInstance, so every write goes through that one method. loadByPo has to run before saving,
 * because the SQL is built from physicalName and physicalPath.
 */
package com.dormetia.hussar.core.entity72.bo.support.entity;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.entity72.bo.IEntityPhysicalBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.po.EntityPatternPo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.pms.platform.data.DbOper;

import java.util.ArrayList;

public class EntityPhysicalBo extends EntityPatternBo implements IEntityPhysicalBo {
	private Const.Entity.PhysicalType physicalType;
	private String physicalPath;
	private String physicalName;

	/**
	 * Private, so other classes cannot create it with new.
	 */
	private EntityPhysicalBo() throws Exception {
		super();
	}

	@Override
	public void loadByPo(EntityPatternPo patternPo,
			ArrayList<EntityPropertyPo> properties) throws Exception {
		// The parent loads first; the three physical fields below come only from the pattern
		// record.
		super.loadByPo(patternPo, properties);
		physicalName = patternPo.getPhysicalName();
		physicalType = patternPo.getPhysicalType();
		physicalPath = patternPo.getPhysicalPath();
	}

	@Override
	public void deleteInstance(IUserBo user, EntityInstanceBo instance)
			throws Exception {
		instance.setDataModifyDelete();
		saveInstance(user, instance);
	}
	
	@Override
	public void deleteInstance(IUserBo user, String entityInstanceId)
			throws Exception {
		// Only the id is needed, because the DELETE branch of saveInstance reads nothing but the
		// id property. The id is also set through idProperty, since saveInstance reads it with
		// idProperty.getValue and not with getId.
		EntityInstanceBo instance = new EntityInstanceBo();
		instance.setId(entityInstanceId);
		idProperty.setValue(entityInstanceId, instance);
		instance.setDataModifyDelete();
		saveInstance(user, instance);
	}

	@Override
	public void saveInstance(IUserBo opener, EntityInstanceBo entityInstance)
			throws Exception {
		StringBuffer sql = new StringBuffer(128);

		// The modification flag picks the statement; any other flag value runs nothing.
		if (Const.Data.Modify.NEW.equals(entityInstance.getDataModify())) {
			// 如果数据是新增的
			StringBuffer sqlColumnName = new StringBuffer(128);
			StringBuffer sqlColumnValue = new StringBuffer(128);
			// INSERT writes every property in propertyArray order. For example, properties ID,
			// NAME and AGE on table T give "INSERT INTO T(ID,NAME,AGE) VALUES(?,?,?)". The first
			// element is handled before the loop so that commas fall only between columns, which
			// means propertyArray must not be empty.
			Object[] values = new Object[propertyArray.length];

			sqlColumnName.append(propertyArray[0].getPhysicalName());
			sqlColumnValue.append("?");
			values[0] = propertyArray[0].getValue(entityInstance);
			for (int i = 1; i < propertyArray.length; i++) {
				sqlColumnName.append(",").append(
						propertyArray[i].getPhysicalName());
				sqlColumnValue.append(",?");
				values[i] = propertyArray[i].getValue(entityInstance);
			}

			sql.append("INSERT INTO ").append(physicalName);
			sql.append("(").append(sqlColumnName.toString()).append(
					") VALUES(").append(sqlColumnValue.toString()).append(")");

			DbOper.executeNonQuery(physicalPath, sql.toString(), values);
		} else if (Const.Data.Modify.MODIFY
				.equals(entityInstance.getDataModify())) {
			// 如果数据是更改过的
			sql.append("UPDATE ").append(physicalName).append(" SET ");
			// UPDATE sets only the properties whose needSave is true; values are collected in
			// placeholder order.
			ArrayList valueObjs = new ArrayList();

			for (int i = 0; i < propertyArray.length; i++) {
				if (propertyArray[i].needSave(entityInstance)) {
					sql.append(propertyArray[i].getPhysicalName()).append("=?")
							.append(",");
					valueObjs.add(propertyArray[i].getValue(entityInstance));
				}
			}
			// Removes the comma after the last assignment, so "UPDATE T SET A=?,B=?," becomes
			// "UPDATE T SET A=?,B=?".
			if (sql.lastIndexOf(",") == sql.length() - 1) {
				sql.deleteCharAt(sql.length() - 1);
			}
			sql.append(" WHERE ").append(idProperty.getPhysicalName())
					.append("=?");
			// The id value goes last to match the WHERE placeholder.
			valueObjs.add(idProperty.getValue(entityInstance));
			Object[] values = new Object[valueObjs.size()];
			for (int i = 0; i < valueObjs.size(); i++) {
				values[i] = valueObjs.get(i);
			}
			DbOper.executeNonQuery(physicalPath, sql.toString(), values);
		} else if (Const.Data.Modify.DELETE.equals(entityInstance
				.getDataModify())) {
			// 如果是被删除的
			sql.append("DELETE FROM ").append(physicalName);
			// Deletion matches on the id column alone.
			sql.append(" WHERE ").append(idProperty.getPhysicalName())
					.append("=?");
			DbOper.executeNonQuery(physicalPath, sql.toString(),
					new Object[] { idProperty.getValue(entityInstance) });
		}  
	}

	/**
	 * Looks the property up in propertyMap by its name.
	 */
	@Override
	public IEntityPropertyBo<?> getEntityProperty(String propertyByName) {
		return propertyMap.get(propertyByName);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getByName() {
		return byName;
	}

	@Override
	public IEntityPropertyBo<String> getIdProperty() {
		return idProperty;
	}

	@Override
	public IEntityPropertyBo<String> getNameProperty() {
		return nameProperty;
	}

	@Override
	public Const.Entity.PhysicalType getPhysicalType() {
		return physicalType;
	}

	@Override
	public String getPhysicalPath() {
		return physicalPath;
	}

	@Override
	public String getPhysicalName() {
		return physicalName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNotes() {
		return notes;
	}

	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public String getModuleId() {
		return moduleId;
	}
}

/*
 * Carries one entity pattern's metadata: ids, display names, where it is physically stored, and
 * three enum kinds. getPatternByRs in the entity DAO fills it from one JXD7_XT_SYSTABLEINFO row
 * and leaves every field null when no row matches. Apart from the setters, nothing changes it.
 */
package com.dormetia.hussar.core.entity72.po;

import com.dormetia.hussar.core.base72.Const;

/**
 * 实体模板对象
 */
public class EntityPatternPo {
	/**
	 * Filled from TABLEID, the key used by getPattern.
	 */
	private String id;
	/**
	 * Filled from TABLENAME, the key used by getPatternByName.
	 */
	private String byName;
	private String name;
	private String icon;
	private String notes;
	private String moduleId;
	/**
	 * DATAUSERNAME and TABLENAME joined with no separator, e.g. A and B give AB.
	 */
	private String physicalName;
	/**
	 * Filled from DATASOURCENAME.
	 */
	private String physicalPath;
	/**
	 * Filled from PKCOL.
	 */
	private String idProperty;
	/**
	 * Filled from SHOWNAMECOL.
	 */
	private String nameProperty;
	/**
	 * The DAO queries select the constant 0 for this column, so a loaded pattern always gets the
	 * first constant.
	 */
	private Const.Entity.PhysicalType physicalType;
	private Const.Entity.EntityType entityType;
	/**
	 * Chosen by using the TABLETYPE column as an ordinal of the enum.
	 */
	private Const.Entity.Query.TableType tableType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	public String getPhysicalPath() {
		return physicalPath;
	}

	public void setPhysicalPath(String physicalPath) {
		this.physicalPath = physicalPath;
	}

	public String getIdProperty() {
		return idProperty;
	}

	public void setIdProperty(String idProperty) {
		this.idProperty = idProperty;
	}

	public String getNameProperty() {
		return nameProperty;
	}

	public void setNameProperty(String nameProperty) {
		this.nameProperty = nameProperty;
	}

	public Const.Entity.PhysicalType getPhysicalType() {
		return physicalType;
	}

	public void setPhysicalType(Const.Entity.PhysicalType physicalType) {
		this.physicalType = physicalType;
	}

	public void setEntityType(Const.Entity.EntityType entityType) {
		this.entityType = entityType;
	}

	public Const.Entity.Query.TableType getTableType() {
		return tableType;
	}

	public void setTableType(Const.Entity.Query.TableType tableType) {
		this.tableType = tableType;
	}
}

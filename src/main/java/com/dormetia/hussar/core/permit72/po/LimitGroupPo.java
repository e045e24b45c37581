/*
 * Maps one permission-group row: an id, the alias taken from the GROUPID column, a name, the
 * owning module and a scene stored as WHERE-condition text. Each field has a plain getter and
 * setter with no checks.
 */
package com.dormetia.hussar.core.permit72.po;

/**
 * 权限组记录（JXD7_QX_PERMITGROUP）。
 */
public class LimitGroupPo {
	private String id;
	/** 权限组别名（GROUPID） */
	private String byName;
	private String name;
	private String moduleId;
	/** 适用场景（GROUPSCENE，WHERE条件文本） */
	private String scene;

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

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}
}

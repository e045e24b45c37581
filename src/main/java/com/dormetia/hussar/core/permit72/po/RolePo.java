/*
 * Holds one role row as an id and a name, with plain getters and setters.
 */
package com.dormetia.hussar.core.permit72.po;

/**
 * 角色记录（JXD7_XT_ROLE）。
 */
public class RolePo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

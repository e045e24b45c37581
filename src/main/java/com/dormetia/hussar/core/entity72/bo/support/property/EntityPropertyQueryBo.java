/*
 * Query-side property record that init fills with its by-name, the by-name it refers to in the
 * query, and a function; init does not set the id.
 */
package com.dormetia.hussar.core.entity72.bo.support.property;

import com.dormetia.hussar.core.entity72.bo.support.function.EntityFunction;

/**
 * 实体查询属性业务逻辑对象
 */
public class EntityPropertyQueryBo {

	private int id;

	private String byName;

	private EntityFunction func;

	private String queryByName;

	public int getId() {
		return id;
	}

	public String getByName() {
		return byName;
	}

	public void init(String byName, String queryByName, EntityFunction func) {
		this.byName = byName;
		this.queryByName = queryByName;
		this.func = func;
	}
}

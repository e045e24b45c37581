/*
 * Serializable base with ID, name and display-order fields visible to subclasses; only ID and name
 * have getters.
 */
package com.dormetia.pms.platform.base;

import java.io.Serializable;

/** 平台对象基类：ID、名称、排序号 */
public class BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;
	protected int showOrder;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

/*
 * Read-only pair of a CSS attribute's id and name, with no setters.
 */
package com.dormetia.hussar.core.form72.po.css;

/**
 * CSS属性
 */
public class CssAttributePo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

/*
 * Read-only pair of a CSS option's id and display name.
 */
package com.dormetia.hussar.core.form72.po.css;

/**
 * CSS属性选项
 */
public class CssOptionPo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

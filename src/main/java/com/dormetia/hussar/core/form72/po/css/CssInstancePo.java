/*
 * Holds one CSS attribute value within a skin; read-only, no setter.
 */
package com.dormetia.hussar.core.form72.po.css;

/**
 * 皮肤中CSS属性的取值
 */
public class CssInstancePo {
	private String value;

	public String getValue() {
		return value;
	}
}

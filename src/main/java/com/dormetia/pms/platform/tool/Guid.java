/*
 * Returns new ID strings from the hussar Guid utility's create method.
 */
package com.dormetia.pms.platform.tool;

public class Guid {
	public static String create() {
		return com.dormetia.hussar.core.utils.Guid.create();
	}
}

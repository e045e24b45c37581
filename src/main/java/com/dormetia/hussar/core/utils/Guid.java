/*
 * Returns a random UUID in upper case: 36 characters with hyphens.
 */
package com.dormetia.hussar.core.utils;

import java.util.UUID;

/**
 * 生成GUID：大写、带连字符的UUID
 */
public class Guid {
	public static String create() {
		return UUID.randomUUID().toString().toUpperCase();
	}
}

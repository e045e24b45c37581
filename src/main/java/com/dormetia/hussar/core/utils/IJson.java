/*
 * Lets a type write its own JSON and build a T from JSON text.
 */
package com.dormetia.hussar.core.utils;

import java.io.IOException;

/**
 * 自行完成JSON转换的对象
 */
public interface IJson<T> {
	String toJson() throws IOException;

	T fromJson(String json);
}

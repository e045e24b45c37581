package com.dormetia.hussar.core.utils;

/**
 * 标记接口：可转换为JSON的对象
 */
public interface IHussarJson {
}

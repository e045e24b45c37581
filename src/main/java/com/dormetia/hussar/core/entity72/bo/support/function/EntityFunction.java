/*
 * Turns a query function type into a function object through create. Only EQ gives an object;
 * every other type gives null.
 */
package com.dormetia.hussar.core.entity72.bo.support.function;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.entity72.bo.support.property.EntityPropertyBo;

public class EntityFunction {
	/**
	 * 根据函数类型创建函数对象
	 */
	public static EntityFunction create(Const.Entity.Query.FUNCTION func,
			EntityPropertyBo... property) {
		EntityFunction function = null;
		switch (func) {
		case EQ:
			// Only the first property is passed on, so an empty varargs array throws
			// ArrayIndexOutOfBoundsException here.
			function = new EntityFunctionEq(property[0]);
			break;
		default:
		}
		return function;
	}

	/**
	 * 求值方法
	 */
	public EntityPropertyBo<?> eval() {
		return null;
	}
}

package com.dormetia.hussar.core.entity72.bo.support.function;

/**
 * 普通函数
 */
public class EntityFunctionNormal extends EntityFunction {
	
	
	
}

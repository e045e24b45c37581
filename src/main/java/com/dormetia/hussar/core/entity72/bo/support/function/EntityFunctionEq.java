/*
 * Equality variant of EntityFunction, built by EntityFunction.create for EQ; its eval, like the
 * base one, returns null.
 */
package com.dormetia.hussar.core.entity72.bo.support.function;

import com.dormetia.hussar.core.entity72.bo.support.property.EntityPropertyBo;

public class EntityFunctionEq extends EntityFunction {

	public EntityFunctionEq(EntityPropertyBo property) {
	}
	
	public EntityPropertyBo<?> eval() {
		return null;
	}

}

/*
 * Builds an entity property business object, of unspecified value type, from a persisted property
 * record.
 */
package com.dormetia.hussar.core.entity72.service;

import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;

public interface IEntityPropertyService
{
	public IEntityPropertyBo<?> load(EntityPropertyPo po) throws Exception;
}

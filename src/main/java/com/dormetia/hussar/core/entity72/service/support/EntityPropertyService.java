/*
 * Returns the core-layer entity property business object that the Factory maps to the record's
 * data type name. The private constructor blocks direct construction from other classes.
 */
package com.dormetia.hussar.core.entity72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.entity72.service.IEntityPropertyService;

public class EntityPropertyService implements IEntityPropertyService
{
	private EntityPropertyService()
	{
	}

	@Override
	public IEntityPropertyBo<?> load(EntityPropertyPo po) throws Exception
	{
		IEntityPropertyBo<?> bo = Factory.getBo(Const.LAYER.CORE, IEntityPropertyBo.class, po.getDataType().name());
		return bo;
	}
}

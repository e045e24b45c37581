/*
 * Creates Criteria objects by asking the Factory for the core-layer implementation. The private
 * constructor blocks direct construction from other classes.
 */
package com.dormetia.hussar.core.entity72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.support.entity.Criteria;
import com.dormetia.hussar.core.entity72.service.ICriteriaService;

public class CriteriaService implements ICriteriaService
{
	private CriteriaService()
	{
	}

	@Override
	public Criteria create() throws Exception
	{
		return Factory.getBo(Const.LAYER.CORE, Criteria.class);
	}
}

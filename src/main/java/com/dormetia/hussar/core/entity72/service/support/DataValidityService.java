/*
 * Loads data validity objects by getting a core-layer business object from the Factory and letting
 * it initialise itself from an id or a name.
 */
package com.dormetia.hussar.core.entity72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.IDataValidityBo;
import com.dormetia.hussar.core.entity72.service.IDataValidityService;

public class DataValidityService implements IDataValidityService
{
	@Override
	public IDataValidityBo load(String validityId) throws Exception
	{
		IDataValidityBo bo = Factory.getBo(Const.LAYER.CORE, IDataValidityBo.class);
		// Errors raised by init reach the caller unchanged.
		bo.init(validityId);
		return bo;

	}

	@Override
	public IDataValidityBo loadByName(String name) throws Exception
	{
		IDataValidityBo bo = Factory.getBo(Const.LAYER.CORE, IDataValidityBo.class);
		bo.initByName(name);
		return bo;
	}

}

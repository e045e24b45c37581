/*
 * Hands every entity lookup to the core-layer IEntityPatternService, fetched from the Factory on
 * each call, so caching and debug behaviour come from that service. An instance query first loads
 * the pattern by name and then lets that pattern apply the restriction.
 */
package com.dormetia.hussar.core.entity72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction;
import com.dormetia.hussar.core.entity72.service.IEntityPatternService;
import com.dormetia.hussar.core.entity72.service.IEntityService;

import java.util.ArrayList;

public class EntityService implements IEntityService
{
	@Override
	public ArrayList<EntityInstanceBo> queryInstances(String entityByName, Restriction query) throws Exception
	{
		IEntityPatternService service = Factory.getService(Const.LAYER.CORE, IEntityPatternService.class);
		IEntityPatternBo bo = service.loadByName(entityByName);
		// The query runs against whatever loadByName returns, whether cached or freshly read.
		return bo.queryInstances(query);
	}

	@Override
	public IEntityPatternBo load(String entityPatternId) throws Exception
	{
		IEntityPatternService service = Factory.getService(Const.LAYER.CORE, IEntityPatternService.class);
		return service.load(entityPatternId);
	}

	@Override
	public IEntityPatternBo loadByName(String entityByName) throws Exception
	{
		IEntityPatternService service = Factory.getService(Const.LAYER.CORE, IEntityPatternService.class);
		return service.loadByName(entityByName);
	}
}

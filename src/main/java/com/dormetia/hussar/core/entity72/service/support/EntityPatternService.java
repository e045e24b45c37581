/*
 * Loads entity pattern business objects by id or by name from the DAO. The pattern's physical type
 * picks the implementation, and that object is filled from the pattern record plus its property
 * records. When the app model is "debug", every call goes to the DAO. Otherwise two shared static
 * caches of capacity 1000 are checked first, one keyed by id and one by name. A miss fills both
 * caches, so a later lookup by either key is served from memory.
 */
package com.dormetia.hussar.core.entity72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.Cache;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.dao.EntityPatternDao;
import com.dormetia.hussar.core.entity72.po.EntityPatternPo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.entity72.service.IEntityPatternService;
import com.dormetia.hussar.mobile.base.AppConfig;

import java.util.ArrayList;

public class EntityPatternService implements IEntityPatternService
{
	private static final Cache<IEntityPatternBo> cacheById = Global.createCache(IEntityPatternBo.class, 1000);

	private static final Cache<IEntityPatternBo> cacheByName = Global.createCache(IEntityPatternBo.class, 1000);

	private EntityPatternService() throws Exception
	{
		dao = Factory.getDao(EntityPatternDao.class);
	}

	/**
	 * This field is static but is assigned in the constructor, so it is set only once an instance
	 * exists; load and loadByName both depend on it.
	 */
	private static EntityPatternDao dao;

	@Override
	public IEntityPatternBo load(String entityPatternId) throws Exception
	{
		IEntityPatternBo entityPattern = null;
		// The comparison ignores case and is made on every call; debug results are never written
		// to either cache.
		if (AppConfig.getModel().equalsIgnoreCase("debug"))
		{ // DEBUG 状态
			EntityPatternPo po = dao.getPattern(entityPatternId);// 获取实体
			ArrayList<EntityPropertyPo> properties = dao.getProperty(entityPatternId);// 获取实体属性
			// The enum name of the physical type selects which IEntityPatternBo implementation the
			// Factory returns.
			entityPattern = Factory.getBo(Const.LAYER.CORE, IEntityPatternBo.class, po.getPhysicalType().name());
			entityPattern.loadByPo(po, properties);
		}
		else
		{ // RELEASE 状态
			entityPattern = cacheById.get(entityPatternId);
			if (entityPattern == null)
			{
				EntityPatternPo po = dao.getPattern(entityPatternId);// 获取实体
				ArrayList<EntityPropertyPo> properties = dao.getProperty(entityPatternId);// 获取实体属性
				entityPattern = Factory.getBo(Const.LAYER.CORE, IEntityPatternBo.class, po.getPhysicalType().name());
				entityPattern.loadByPo(po, properties);
				cacheById.set(entityPatternId, entityPattern);
				// The name key is read from the loaded object itself, so a later loadByName for
				// that name hits the cache.
				cacheByName.set(entityPattern.getByName(), entityPattern);
			}
		}
		return entityPattern;
	}

	@Override
	public IEntityPatternBo loadByName(String entityByName) throws Exception
	{
		IEntityPatternBo entityPattern = null;
		if (AppConfig.getModel().equalsIgnoreCase("debug"))
		{ // DEBUG 状态
			EntityPatternPo po = dao.getPatternByName(entityByName);// 获取实体
			ArrayList<EntityPropertyPo> properties = dao.getPropertyByName(entityByName);// 获取实体属性
			entityPattern = Factory.getBo(Const.LAYER.CORE, IEntityPatternBo.class, po.getPhysicalType().name());
			entityPattern.loadByPo(po, properties);
		}
		else
		{ // RELEASE 状态
			entityPattern = cacheByName.get(entityByName);
			if (entityPattern == null)
			{
				EntityPatternPo po = dao.getPatternByName(entityByName);// 获取实体
				ArrayList<EntityPropertyPo> properties = dao.getPropertyByName(entityByName);// 获取实体属性
				entityPattern = Factory.getBo(Const.LAYER.CORE, IEntityPatternBo.class, po.getPhysicalType().name());
				entityPattern.loadByPo(po, properties);
				cacheByName.set(entityByName, entityPattern);
				// The id key is read from the loaded object, so a later load by that id hits the
				// cache.
				cacheById.set(entityPattern.getId(), entityPattern);
			}
		}
		return entityPattern;
	}
}

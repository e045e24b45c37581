package com.dormetia.hussar.core.entity72.service;

import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction;

import java.util.ArrayList;

/**
 * 整合实体接口的服务类
 * 
 */
public interface IEntityService
{
	//根据id加载实体定义对象
	public IEntityPatternBo load(String entityId) throws Exception;

	//根据名称加载实体定义对象
	public IEntityPatternBo loadByName(String name) throws Exception;

	//根据实体名称和实例查询条件,加载符合条件的所有实例
	public ArrayList<EntityInstanceBo> queryInstances(String entityName, Restriction query) throws Exception;
}

/*
 * Two lookups for an entity pattern business object, one keyed by definition id and one by name.
 */
package com.dormetia.hussar.core.entity72.service;

import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;

public interface IEntityPatternService
{
	//根据id获取实体对象,id为实体定义id
	public IEntityPatternBo load(String entityId) throws Exception;

	//根据名称获取实体对象,名称要求全局唯一
	public IEntityPatternBo loadByName(String name) throws Exception;
}

/*
 * Loads a data validity business object either by its id or by its name.
 */
package com.dormetia.hussar.core.entity72.service;

import com.dormetia.hussar.core.entity72.bo.IDataValidityBo;

public interface IDataValidityService
{
	public IDataValidityBo load(String validityId) throws Exception;

	public IDataValidityBo loadByName(String name) throws Exception;
}

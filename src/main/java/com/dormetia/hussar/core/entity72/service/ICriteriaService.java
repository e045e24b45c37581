/*
 * Contract for getting a new Criteria object from the service layer.
 */
package com.dormetia.hussar.core.entity72.service;

import com.dormetia.hussar.core.entity72.bo.support.entity.Criteria;

public interface ICriteriaService
{
	public Criteria create() throws Exception;
}

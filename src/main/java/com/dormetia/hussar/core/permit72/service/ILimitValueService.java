/*
 * Turns one stored limit value record into a value business object.
 */
package com.dormetia.hussar.core.permit72.service;

import com.dormetia.hussar.core.permit72.bo.ILimitValue;
import com.dormetia.hussar.core.permit72.po.LimitValuePo;

public interface ILimitValueService {
	ILimitValue load(LimitValuePo valuePo) throws Exception;
}

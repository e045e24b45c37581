/*
 * Turns one stored limit item record into an item business object.
 */
package com.dormetia.hussar.core.permit72.service;

import com.dormetia.hussar.core.permit72.bo.ILimitItem;
import com.dormetia.hussar.core.permit72.po.LimitItemPo;

public interface ILimitItemService {
	ILimitItem load(LimitItemPo limitPo) throws Exception;
}

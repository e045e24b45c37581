/*
 * Gets a limit item object from Factory and fills it from the given record through init.
 * LimitGroupService calls this once for each item record before it attaches the item to a group.
 */
package com.dormetia.hussar.core.permit72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.bo.ILimitItem;
import com.dormetia.hussar.core.permit72.po.LimitItemPo;
import com.dormetia.hussar.core.permit72.service.ILimitItemService;

public class LimitItemService implements ILimitItemService {
	@Override
	public ILimitItem load(LimitItemPo limitPo) throws Exception {
		ILimitItem limitItem = Factory.getBo(Const.LAYER.CORE, ILimitItem.class);

		limitItem.init(limitPo);

		return limitItem;
	}
}

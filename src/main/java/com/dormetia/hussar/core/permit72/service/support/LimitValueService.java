/*
 * Gets a limit value object from Factory and fills it from the given record through init.
 * LimitGroupService calls this for each value record listed under an item and adds the result to
 * that item.
 */
package com.dormetia.hussar.core.permit72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.bo.ILimitValue;
import com.dormetia.hussar.core.permit72.po.LimitValuePo;
import com.dormetia.hussar.core.permit72.service.ILimitValueService;

public class LimitValueService implements ILimitValueService {
	@Override
	public ILimitValue load(LimitValuePo valuePo) throws Exception {
		ILimitValue limitValue = Factory.getBo(Const.LAYER.CORE, ILimitValue.class);
		limitValue.init(valuePo);
		return limitValue;
	}
}

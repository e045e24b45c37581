/*
 * Describes the limit on one property of an item: init fills it from a LimitValuePo, and it
 * carries a condition string, a Limit and child limits keyed by string, typed as the concrete
 * LimitValueBo.
 */
package com.dormetia.hussar.core.permit72.bo;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.bo.support.LimitValueBo;
import com.dormetia.hussar.core.permit72.po.LimitValuePo;
import com.dormetia.hussar.core.utils.IHussarJson;

import java.util.HashMap;

public interface ILimitValue extends IHussarJson{
	void init(LimitValuePo po) throws Exception;
	String getItemId();
	String getPropertyByName();
	String getDsCondition();
	Const.Permit.Limit getLimit();
	HashMap<String, LimitValueBo> getChildrenLimit() ;
}

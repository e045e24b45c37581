/*
 * Describes one limit item of a group for an entity pattern: init fills it from a LimitItemPo, and
 * limit values are added and looked up by property by-name, with getLimit giving that property's
 * Limit directly.
 */
package com.dormetia.hussar.core.permit72.bo;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.po.LimitItemPo;
import com.dormetia.hussar.core.utils.IHussarJson;

public interface ILimitItem extends IHussarJson{
	void init(LimitItemPo po) throws Exception ;
	void addLimitValue(ILimitValue limitValue);
	ILimitValue getLimitValue(String propertyByName) ;
	Const.Permit.Limit getLimit(String propertyByName);
	String getItemName();
	String getGroupId() ;
	String getEntityPatternId() ;
	Const.Permit.LimitType getLimitType() ;
	String getItemId() ;
}

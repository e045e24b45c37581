/*
 * Describes a named limit group for a module and scene: init fills it from a LimitGroupPo, and
 * limit items are added and then looked up by pattern id.
 */
package com.dormetia.hussar.core.permit72.bo;

import com.dormetia.hussar.core.permit72.po.LimitGroupPo;
import com.dormetia.hussar.core.utils.IHussarJson;

public interface ILimitGroupBo extends IHussarJson {
	void init(LimitGroupPo po) throws Exception ;
	boolean isEnabled();
	void addItem(ILimitItem item) throws Exception ;
	ILimitItem getLimitItem(String patternId) ;
	String getByName() ;
	String getName();
	String getId();
	String getModuleId();
	String getScene() ;
}

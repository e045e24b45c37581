/*
 * A role with an id and a name, filled either from a role id or from a RolePo.
 */
package com.dormetia.hussar.core.permit72.bo;

import com.dormetia.hussar.core.permit72.po.RolePo;

public interface IRoleBo {
	public String getId() ;
	public String getName();
	void init(String id) throws Exception ;
	void init(RolePo po) throws Exception ;
}

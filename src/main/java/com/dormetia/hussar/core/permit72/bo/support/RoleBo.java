/*
 * Role holding an id and a name: init by id fetches the RolePo through a RoleDao on the
 * "defaultds" data source and then copies its fields through init(RolePo).
 */
package com.dormetia.hussar.core.permit72.bo.support;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.permit72.dao.RoleDao;
import com.dormetia.hussar.core.permit72.po.RolePo;

public class RoleBo implements IRoleBo {
	private String id;
	private String name;

	public RoleBo() {
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void init(String roleId) throws Exception {
		RoleDao dao = Factory.getDao("defaultds", RoleDao.class);
		RolePo rolePo = dao.getRole(roleId);
		// init(RolePo) reads the po's fields directly, so a null po from the DAO throws
		// NullPointerException.
		init(rolePo);
	}

	public void init(RolePo rolePo) throws Exception {
			this.id = rolePo.getId();
			this.name = rolePo.getName();

	}

	
	public String toJson() {
		return null;
	}

	

}

/*
 * Extends the hussar RolePo with the owning organisation and a display order; getRoleId and
 * getRoleName just return the inherited ID and name.
 */
package com.dormetia.pms.platform.organize.model;

import com.dormetia.hussar.core.permit72.po.RolePo;

/**
 * 平台角色信息，与hussar的RolePo共用ID和名称。
 */
public class RoleBean extends RolePo {
	private String organiseId;
	/**
	 * Filled from SHOWORDER with getInt, so NULL becomes 0.
	 */
	private int showOrder;

	public String getRoleId() {
		return getId();
	}

	public String getRoleName() {
		return getName();
	}

	public String getOrganiseId() {
		return organiseId;
	}

	public void setOrganiseId(String organiseId) {
		this.organiseId = organiseId;
	}

	public int getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}
}

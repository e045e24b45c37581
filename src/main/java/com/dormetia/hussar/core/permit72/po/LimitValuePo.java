/*
 * Holder for one limit value record: an item id, a property name, a condition string, a limit
 * constant and a list of nested child values. LimitValueService passes it to ILimitValue.init.
 */
package com.dormetia.hussar.core.permit72.po;

import com.dormetia.hussar.core.base72.Const;

import java.util.ArrayList;

public class LimitValuePo {
	private String itemId;
	private String propertyByName;
	private String dsCondition;
	private Const.Permit.Limit limit;
	/**
	 * Has no default value, so it stays null until setChildrenLimit is called. Callers reading it
	 * must allow for null.
	 */
	private ArrayList<LimitValuePo> childrenLimit;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getPropertyByName() {
		return propertyByName;
	}

	public void setPropertyByName(String propertyByName) {
		this.propertyByName = propertyByName;
	}

	public String getDsCondition() {
		return dsCondition;
	}

	public void setDsCondition(String dsCondition) {
		this.dsCondition = dsCondition;
	}

	public Const.Permit.Limit getLimit() {
		return limit;
	}

	public void setLimit(Const.Permit.Limit limit) {
		this.limit = limit;
	}

	public ArrayList<LimitValuePo> getChildrenLimit() {
		return childrenLimit;
	}

	public void setChildrenLimit(ArrayList<LimitValuePo> childrenLimit) {
		this.childrenLimit = childrenLimit;
	}
}

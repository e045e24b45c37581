/*
 * Limit item set up by init from a LimitItemPo: it copies the ids, name, pattern and limit type,
 * then starts an empty map of limit values keyed by each value's property by-name. getLimit finds
 * a property in that map and returns its Limit. Only itemId, limitType and the value map carry
 * @Expose, so the name, group and pattern are left out when Gson filters on exposed fields.
 */
package com.dormetia.hussar.core.permit72.bo.support;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.bo.ILimitItem;
import com.dormetia.hussar.core.permit72.bo.ILimitValue;
import com.dormetia.hussar.core.permit72.po.LimitItemPo;

import java.util.HashMap;

public class LimitItemBo implements ILimitItem{
	@Expose(serialize = true, deserialize = true)
	private String itemId;
	private String itemName;
	private String groupId;
	private String entityPatternId;
	@Expose(serialize = true, deserialize = true)
	private Const.Permit.LimitType limitType;
	@Expose(serialize = true, deserialize = true)
	private HashMap<String, ILimitValue>  limits;

	public LimitItemBo()  {
		
	}

	@Override
	public void init(LimitItemPo po) throws Exception{
		this.itemId = po.getItemId();
		this.itemName = po.getItemName();
		this.groupId = po.getGroupId();
		this.entityPatternId = po.getEntityPatternId();
		this.limitType = po.getLimitType();
		
		// Rebuilt on every init, so running init again drops all values added before. Using
		// addLimitValue or getLimitValue before init throws NullPointerException.
		limits = new HashMap<String, ILimitValue>();

	}

	@Override
	public void addLimitValue(ILimitValue limitValue) {
		// A second value with the same property by-name replaces the first.
		limits.put(limitValue.getPropertyByName(), limitValue);
	}
	@Override
	public ILimitValue getLimitValue(String propertyByName) {
		return limits.get(propertyByName);
	}
	@Override
	public Const.Permit.Limit getLimit(String propertyByName) {
		// Looks the property up twice. A property with no value, and a value whose own Limit is
		// null, both give null.
		if(getLimitValue(propertyByName) != null)
			return getLimitValue(propertyByName).getLimit();
		else
			return null;
	}

	@Override
	public String getItemName() {
		return this.itemName;
	}

	@Override
	public String getGroupId() {
		return this.groupId;
	}

	@Override
	public String getEntityPatternId() {
		return this.entityPatternId;
	}

	@Override
	public Const.Permit.LimitType getLimitType() {
		return this.limitType;
	}


	@Override
	public String getItemId() {
		return this.itemId;
	}
	/**
	 * Returns the item's own map, so entries the caller adds or removes change this item.
	 */
	public HashMap<String, ILimitValue> getLimits(){
		return limits;
	}



}

/*
 * Limit on one property: init copies the fields from a LimitValuePo and turns the po's child list
 * into a map of LimitValueBo nodes, recursing down the whole tree. The setters let a node be built
 * or changed by hand without init. Only limit and childrenLimit carry @Expose, so itemId,
 * propertyByName and dsCondition are left out when Gson filters on exposed fields.
 */
package com.dormetia.hussar.core.permit72.bo.support;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.permit72.bo.ILimitValue;
import com.dormetia.hussar.core.permit72.po.LimitValuePo;

import java.util.ArrayList;
import java.util.HashMap;

public class LimitValueBo implements ILimitValue{
	private String itemId;
	private String propertyByName;
	private String dsCondition;
	@Expose(serialize = true, deserialize = true)
	private Const.Permit.Limit limit;
	@Expose(serialize = true, deserialize = true)
	private HashMap<String, LimitValueBo> childrenLimit;

	public LimitValueBo()  {

	}

	@Override
	public void init(LimitValuePo po) throws Exception{
		this.itemId = po.getItemId();
		this.propertyByName = po.getPropertyByName();
		this.dsCondition = po.getDsCondition();
		this.limit = po.getLimit();
	
		ArrayList<LimitValuePo> list = po.getChildrenLimit();
		// With a null or empty child list, childrenLimit stays null rather than empty, so callers
		// of getChildrenLimit must check for null.
		if (list != null && list.size() > 0) {
			this.childrenLimit = new HashMap<String, LimitValueBo>();
			for (int i = 0; i < list.size(); i++) {
				LimitValueBo limitBo = new LimitValueBo();
				// Each child's own init handles that child's children in turn, so the tree is
				// copied to full depth. Children sharing a property by-name keep only the last in
				// list order; for children a then a again, the map holds the second.
				limitBo.init(list.get(i));
				this.childrenLimit.put(limitBo.getPropertyByName(), limitBo);
			}
		}

	}

	@Override
	public String getItemId() {
		return this.itemId;
	}

	@Override
	public String getPropertyByName() {
		return this.propertyByName;
	}

	@Override
	public String getDsCondition() {
		return this.dsCondition;
	}

	@Override
	public Const.Permit.Limit getLimit() {
		return this.limit;
	}
	
	@Override
	public HashMap<String, LimitValueBo> getChildrenLimit() {
		return this.childrenLimit;
	}

	public void setPropertyByName(String propertyName){
		this.propertyByName = propertyName;
	}
	
	public void setLimit(Const.Permit.Limit limit){
		this.limit = limit;
	}


	public void setChildrenLimit(HashMap<String, LimitValueBo> childrenLimit) {
		this.childrenLimit = childrenLimit;
	}
}

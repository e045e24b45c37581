/*
 * Limit group set up by init from a LimitGroupPo: it copies the identity fields and starts an
 * empty item map, addItem files each item under its entity pattern id, and getLimitItem reads an
 * item back by that id. Only id, byName, name and the item map carry @Expose, so moduleId and
 * scene are left out when Gson filters on exposed fields.
 */
package com.dormetia.hussar.core.permit72.bo.support;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;
import com.dormetia.hussar.core.permit72.bo.ILimitItem;
import com.dormetia.hussar.core.permit72.po.LimitGroupPo;

import java.util.HashMap;

public class LimitGroupBo implements ILimitGroupBo{

	@Expose(serialize = true, deserialize = true)
	private String id;
	@Expose(serialize = true, deserialize = true)
	private String byName;
	@Expose(serialize = true, deserialize = true)
	private String name;
	private String moduleId;
	private String scene;
	@Expose(serialize = true, deserialize = true)
	private HashMap<String, ILimitItem> limitItems;
	
	public LimitGroupBo()  {

	}

	@Override
	public void init(LimitGroupPo po) throws Exception{
		this.id = po.getId();
		this.byName = po.getByName();
		this.name = po.getName();
		this.moduleId = po.getModuleId();
		this.scene = po.getScene();
		
		// A fresh map on every call, so running init again drops all items added before. Calling
		// addItem before init throws NullPointerException because the map is still null.
		this.limitItems = new HashMap<String, ILimitItem>();

	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void addItem(ILimitItem item) throws Exception {
		// A second item with the same pattern id replaces the first; an unknown id later gives
		// null from getLimitItem.
		limitItems.put(item.getEntityPatternId(), item);
	}
	
	@Override
	public ILimitItem getLimitItem(String patternId){
		return limitItems.get(patternId);
	}


	@Override
	public String getByName() {
		return this.byName;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getModuleId() {
		return this.moduleId;
	}

	@Override
	public String getScene() {
		return this.scene;
	}

}

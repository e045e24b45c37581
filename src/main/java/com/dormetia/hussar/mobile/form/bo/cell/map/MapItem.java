/*
 * Abstract base holding one Const.Form.Cell.MapItemType value, which @Expose lets Gson both write
 * to and read from JSON.
 */
package com.dormetia.hussar.mobile.form.bo.cell.map;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

/**
 * 地图元素（点、线）的基类
 */
public abstract class MapItem {
	@Expose(serialize = true, deserialize = true)
	private Const.Form.Cell.MapItemType type;

	public void setType(Const.Form.Cell.MapItemType type) {
		this.type = type;
	}
}

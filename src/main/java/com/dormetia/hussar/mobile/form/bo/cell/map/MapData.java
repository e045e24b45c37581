/*
 * Holds a map cell's item list, exposed to Gson, on top of HussarJsonObject; the setter stores the
 * given list, not a copy.
 */
package com.dormetia.hussar.mobile.form.bo.cell.map;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;

import java.util.List;

/**
 * 地图单元格数据
 */
public class MapData extends HussarJsonObject {
	@Expose(serialize = true, deserialize = true)
	private List<MapItem> mapItemList;

	public void setMapItemList(List<MapItem> mapItemList) {
		this.mapItemList = mapItemList;
	}
}

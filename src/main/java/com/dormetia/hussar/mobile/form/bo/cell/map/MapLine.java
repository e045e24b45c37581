/*
 * Map item drawn as a line: the constructor tags its type as LINE through the inherited setType,
 * and it carries a color string plus its own list of MapItem points, both exposed to Gson.
 */
package com.dormetia.hussar.mobile.form.bo.cell.map;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.util.List;

public class MapLine extends MapItem {
	@Expose(serialize = true, deserialize = true)
	private String color;
	@Expose(serialize = true, deserialize = true)
	private List<MapItem> points;

	public MapLine() {
		setType(Const.Form.Cell.MapItemType.LINE);
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public List<MapItem> getPoints() {
		return points;
	}

	public void setPoints(List<MapItem> points) {
		this.points = points;
	}
}

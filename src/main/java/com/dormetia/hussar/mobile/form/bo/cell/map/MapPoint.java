/*
 * Map item drawn as a single point: the constructor tags its type as POINT, and it carries a
 * picture string and a navigate flag that starts false, both exposed to Gson.
 */
package com.dormetia.hussar.mobile.form.bo.cell.map;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

public class MapPoint extends MapItem {
	@Expose(serialize = true, deserialize = true)
	private String pic;

	public MapPoint() {
		this.setType(Const.Form.Cell.MapItemType.POINT);
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
	@Expose(serialize = true, deserialize = true)
	private boolean navigate = false;

	public boolean isNavigate() {
		return navigate;
	}

	public void setNavigate(boolean navigate) {
		this.navigate = navigate;
	}

}

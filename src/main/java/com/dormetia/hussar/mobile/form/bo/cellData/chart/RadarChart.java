/*
 * Radar chart that adds a radius defaulting to 200, a value list and a fill flag defaulting to
 * false, with the chart type fixed to RADARCHART.
 */
package com.dormetia.hussar.mobile.form.bo.cellData.chart;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.util.List;

/**
 * 雷达图
 * 
 */
public class RadarChart extends BaseChart {

	@Expose(serialize = true, deserialize = true)
	protected int radius = 200;

	@Expose(serialize = true, deserialize = true)
	protected List<String> values;

	//--fill ("false")
	@Expose(serialize = true, deserialize = true)
	protected boolean fill=false;
	
	public RadarChart() {
		this.chartType = Const.Form.Cell.Chart.ChartType.RADARCHART;
	}

	public void setRadius(int ra) {
		this.radius = ra;
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Values are split on commas unchanged, so "1,2,3" gives three strings and empty input gives
	 * null.
	 */
	public void setValuesArray(String valuesStr) {
		values = stringToList(valuesStr, ",");
	}

	public void setValuesArray(List<String> valuesArrayList) {
		values = valuesArrayList;
	}
	
	public boolean isFill() {
		return fill;
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public List<String> getValuesStr() {
		return values;
	}

	@Override
	public String toString() {
		// Appends VS, RS and IF after the base keys, so fill shows as IF='false' by default.
		String chartStr = super.toString();
		chartStr += "  VS='" + getValuesStr() + "' ";
		chartStr += " RS='" + radius + "' ";
		chartStr += " IF='" + fill + "' ";
		return chartStr;
	}
}

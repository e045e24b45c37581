/*
 * Pie chart that adds a value list and a radius to the shared chart settings, with PIECHART set by
 * the constructor.
 */
package com.dormetia.hussar.mobile.form.bo.cellData.chart;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.util.List;

/**
 * 饼图
 *
 */
public class PieChart extends BaseChart {

    @Expose(serialize = true, deserialize = true)
	protected List<String> values;

	public PieChart() {
		this.chartType = Const.Form.Cell.Chart.ChartType.PIECHART;
	}

	/**
	 * Public and defaulting to 200, so it can be changed without setRadius.
	 */
	@Expose(serialize = true, deserialize = true)
	public int radius=200;

	public void setRadius(int ra) {
		this.radius = ra;
	}

	public int getRadius() {
		return radius;
	}
	
	/**
	 * "40,60" becomes ["40", "60"], while empty input sets values to null.
	 */
	public void setValuesArray(String valuesStr) {
		values = stringToList(valuesStr, ",");
	}

	public void setValuesArray(List<String> valuesArrayList) {
		values = valuesArrayList;
	}
	public List<String> getValuesStr() {
		return values;
	}
	
	@Override
	public String toString() {
		String chartStr = super.toString();
		chartStr += "  VS='" + getValuesStr() + "' ";
		chartStr += " RS='" + radius + "' ";
		return chartStr;
	}
}

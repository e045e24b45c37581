/*
 * Gauge chart that adds a value list plus a min and max range and an angle, with the chart type
 * fixed to DASHBOARD by the constructor.
 */
package com.dormetia.hussar.mobile.form.bo.cellData.chart;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.util.List;

/**
 * 仪表盘
 * 
 */
public class DashBoard extends BaseChart {

	@Expose(serialize = true, deserialize = true)
	protected List<String> values;
	
	/**
	 * Defaults give a 0 to 100 range over 120; setMin and setMax take any ints independently, so
	 * no ordering between them is checked here.
	 */
	@Expose(serialize = true, deserialize = true)
	protected int max=100;
	
	@Expose(serialize = true, deserialize = true)
	protected int min=0;
	
	@Expose(serialize = true, deserialize = true)
	protected int angle=120;
	
	public DashBoard() {
		this.chartType = Const.Form.Cell.Chart.ChartType.DASHBOARD;
	}

	/**
	 * Same comma split as titles: "30,70" gives ["30", "70"], and an empty string gives null.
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

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	@Override
	public String toString() {
		String chartStr = super.toString();
		chartStr += "  VS='" + getValuesStr() + "' ";
		chartStr += " MAX='" + max + "' ";
		chartStr += " MIN='" + min + "' ";
		chartStr += " AG='" + angle + "' ";
		return chartStr;
	}

}

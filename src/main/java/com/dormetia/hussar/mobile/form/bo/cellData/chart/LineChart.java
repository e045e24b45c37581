/*
 * Line chart reusing BarChart's fields, differing only in its LINECHART chart type.
 */
package com.dormetia.hussar.mobile.form.bo.cellData.chart;

import com.dormetia.hussar.core.base72.Const;

/**
 * 折线图
 *
 */
public class LineChart extends BarChart {

	public LineChart() {
		this.chartType = Const.Form.Cell.Chart.ChartType.LINECHART;
	}
}

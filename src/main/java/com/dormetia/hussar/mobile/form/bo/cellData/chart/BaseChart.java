/*
 * Holds the settings every chart shares (type, name, name alignment, colour style, titles and
 * colours) as Gson-exposed fields of a HussarJsonObject. Subclasses fix chartType in their
 * constructors, add their own value lists filled through stringToList, and append their own keys
 * to this toString.
 */
package com.dormetia.hussar.mobile.form.bo.cellData.chart;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有图表的基类
 * 
 */
public class BaseChart extends HussarJsonObject {

	/**
	 * No setter exists here, so only subclass constructors assign this, and a plain BaseChart
	 * prints CT='null'.
	 */
	@Expose(serialize = true, deserialize = true)
	protected Const.Form.Cell.Chart.ChartType chartType;

	// 图表名称
	@Expose(serialize = true, deserialize = true)
	protected String chartName;

	// 图表名称对齐方式
	@Expose(serialize = true, deserialize = true)
	protected Const.Form.Cell.Chart.Valgin chartNameValgin = Const.Form.Cell.Chart.Valgin.TOP;

	// 颜色风格
	@Expose(serialize = true, deserialize = true)
	protected Const.Form.Cell.Chart.ColorStyle colorStyle = Const.Form.Cell.Chart.ColorStyle.BEIGE;

	@Expose(serialize = true, deserialize = true)
	protected List<String> titles;

	@Expose(serialize = true, deserialize = true)
	protected int[] colors;

	public Const.Form.Cell.Chart.ChartType getChartType() {
		return chartType;
	}
	public void setChartName(String name) {
		this.chartName = name;
	}

	public String getChartName() {
		return chartName;
	}
	public void setChartValgin(Const.Form.Cell.Chart.Valgin  v) {
		this.chartNameValgin = v;
	}
	public Const.Form.Cell.Chart.Valgin  getChartValgin() {
		return this.chartNameValgin;
	}

	public void setColorStyle(Const.Form.Cell.Chart.ColorStyle  s) {
		this.colorStyle = s;
	}
	public Const.Form.Cell.Chart.ColorStyle  getColorStyle() {
		return this.colorStyle;
	}

	/**
	 * Splits on commas without trimming, so "a, b" gives ["a", " b"]; a string
	 * HussarString.isEmpty reports as empty leaves titles null, not an empty list.
	 */
	public void setTitlesArray(String titlesStr) {
		titles = stringToList(titlesStr, ",");
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through here.
	 */
	public void setTitlesArray(List<String> titlesArrayList) {
		titles = titlesArrayList;
	}

	public List<String> getTitlesStr() {
		return titles;
	}

	@Override
	public String toString() {
		// Builds short keyed pairs, for example " N='Sales'  ", which subclasses extend with their
		// own keys.
		String chartStr = "";
		chartStr += " N='" + chartName + "'  ";
		chartStr += "  NV='" + chartNameValgin + "'  ";
		chartStr += "  CT='" + getChartType() + "' ";
		chartStr += "  CS='" + colorStyle + "' ";
		chartStr += "  TS='" + getTitlesStr() + "' ";
		return chartStr;
	}

	public List<String> arrayToList(String[] array) {
		List<String> list = new ArrayList<String>();
		for (String item : array) {
			list.add(item);
		}
		return list;
	}

	/**
	 * The separator is a regular expression for String.split, so trailing empty parts are dropped:
	 * "a,b,," yields ["a", "b"].
	 */
	public List<String> stringToList(String str, String regex) {
		if (HussarString.isEmpty(str))
			return null;
		return arrayToList(str.split(regex));
	}

	public int[] getColors() {
		return colors;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

}

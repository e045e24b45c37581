/*
 * Data bean for a bar chart with series on a left and a right axis. The constructor fixes
 * chartType, and fields marked @Expose are the ones a Gson instance limited to exposed fields
 * reads and writes. Values and series names can be given as ready lists or as text: values text is
 * cut at ':*:' into groups, each handed to stringToList with a comma, and names text goes to
 * stringToList with the ':*:' pattern.
 */
package com.dormetia.hussar.mobile.form.bo.cellData.chart;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱形Bean
 */
public class BarChart extends BaseChart {
	
	@Expose(serialize = true, deserialize = true)
	protected String X_TITLE = "";
	@Expose(serialize = true, deserialize = true)
	protected String Y_LEFT_TITLE = "";
	@Expose(serialize = true, deserialize = true)
	protected String Y_RIGHT_TITLE = "";
	/**
	 * Null until a setter runs; each inner list is one ':*:' group of values.
	 */
	@Expose(serialize = true, deserialize = true)
	protected List<List<String>> left_values =null;
	@Expose(serialize = true, deserialize = true)
	protected List<List<String>> right_values =null;
	@Expose(serialize = true, deserialize = true)
	protected int itemWidth = 0;
	@Expose(serialize = true, deserialize = true)
	protected boolean showLegend= true;
	@Expose(serialize = true, deserialize = true)
	protected List<String> left_valuesName = null;
	@Expose(serialize = true, deserialize = true)
	protected List<String> right_valuesName = null;
	/**
	 * Defaults to INCLINE until one of the setters replaces it.
	 */
	@Expose(serialize = true, deserialize = true)
	protected Const.Form.Cell.Chart.TitleStytle X_TITLE_STYLE = Const.Form.Cell.Chart.TitleStytle.INCLINE;

	public String getX_TITLE() {
		return X_TITLE;
	}
	public void setX_TITLE(String x_TITLE) {
		X_TITLE = x_TITLE;
	}
	public String getY_LEFT_TITLE() {
		return Y_LEFT_TITLE;
	}
	public void setY_LEFT_TITLE(String y_LEFT_TITLE) {
		Y_LEFT_TITLE = y_LEFT_TITLE;
	}
	public String getY_RIGHT_TITLE() {
		return Y_RIGHT_TITLE;
	}
	public void setY_RIGHT_TITLE(String y_RIGHT_TITLE) {
		Y_RIGHT_TITLE = y_RIGHT_TITLE;
	}
	
	public int getItemWidth() {
		return itemWidth;
	}
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}
	
	public Const.Form.Cell.Chart.TitleStytle getX_TITLE_STYLE() {
		return X_TITLE_STYLE;
	}
	/**
	 * Indexes the enum by declaration order, so an index outside its range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setX_TITLE_STYLE(int i) {
		this.X_TITLE_STYLE = Const.Form.Cell.Chart.TitleStytle.values()[i];
	}
	public void setX_TITLE_STYLE(Const.Form.Cell.Chart.TitleStytle x_TITLE_STYLE) {
		X_TITLE_STYLE = x_TITLE_STYLE;
	}
	public void setLeft_valuesName(List<String> left_valuesName) {
		this.left_valuesName = left_valuesName;
	}
	
	public void setLeft_valuesName(String left_valuesName) {
		this.left_valuesName = stringToList(left_valuesName, ":\\*:");
	}

	public void setRight_valuesName(List<String> right_valuesName) {
		this.right_valuesName = right_valuesName;
	}

	public void setRight_valuesName(String right_valuesName) {
		this.right_valuesName = stringToList(right_valuesName, ":\\*:");
	}
	//构造函数
	public BarChart(){
		// Sets the inherited chartType to the bar-chart kind.
		chartType = Const.Form.Cell.Chart.ChartType.BARCHART;
		
	}
	/**
	 * 设置是否存在图例
	 */
	public void setShowLegend(boolean arg){
		this.showLegend = arg;
	}
	/**
	 * 获取图例
	 */
	public boolean getShowLegend(){
		return this.showLegend;
	}
	
	/**
	 *  设置柱形图数值数组 用:*: 分割 一个值也是一个数组
	 */
	public void setLeftValuesArray(String strValuesArray){
		// Replaces any earlier list. For "5:*:6,7" the split gives "5" and "6,7", so two groups
		// result; trailing empty pieces are dropped and a null argument throws
		// NullPointerException.
		List<List<String>> values =new ArrayList<List<String>>();
		for(String value : strValuesArray.split(":\\*:") ){
			values.add(stringToList(value, ","));
		}
		this.left_values = values;
	}
	public void setLeftValuesArray(List<List<String>> valuesArrayList){
		this.left_values =valuesArrayList;
	}
		
	/**
	 * Same parsing as setLeftValuesArray, stored for the right axis.
	 */
	public void setRightValuesArray(String strValuesArray){
		List<List<String>> values =new ArrayList<List<String>>();
		for(String value : strValuesArray.split(":\\*:") ){
			values.add(stringToList(value, ","));
		}
		this.right_values =values;
	}
	
	public void setRightValuesArray(List<List<String>> valuesArrayList){
		this.right_values =valuesArrayList;
	}
	
	
}

/*
 * Data bean for a chart that combines bar and line series, each drawn against a left or right
 * axis. The constructor fixes chartType, and the fields marked @Expose are the ones a Gson
 * instance limited to exposed fields reads and writes. Series values and their names can be set as
 * ready lists or as delimited text: values text is split on ':*:' into groups and each group
 * handed to stringToList with a comma, while names text goes to stringToList with the ':*:'
 * pattern. toString appends every field, in short key='value' form, to the inherited text.
 */
package com.dormetia.hussar.mobile.form.bo.cellData.chart;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.util.ArrayList;
import java.util.List;

public class BarAndLineChart extends BaseChart {
	@Expose(serialize = true, deserialize = true)
	protected String X_TITLE = "";
	 /**
	  * Defaults to INCLINE; either setter can replace it.
	  */
	 @Expose(serialize = true, deserialize = true)
	protected Const.Form.Cell.Chart.TitleStytle X_TITLE_STYLE = Const.Form.Cell.Chart.TitleStytle.INCLINE;
	@Expose(serialize = true, deserialize = true)
	protected String Y_LEFT_TITLE = "";
	@Expose(serialize = true, deserialize = true)
	protected String Y_RIGHT_TITLE = "";
	/**
	 * Zero unless set; in this class only its getter and toString read it.
	 */
	@Expose(serialize = true, deserialize = true)
	protected int itemWidth = 0;
	@Expose(serialize = true, deserialize = true)
	protected boolean showLegend= true;
	
	/**
	 * Each value list holds one inner list per ':*:' group; all stay null until a setter runs, and
	 * toString then prints null.
	 */
	@Expose(serialize = true, deserialize = true)
	protected List<List<String>> bar_left_values =null;
	@Expose(serialize = true, deserialize = true)
	protected List<List<String>> bar_right_values =null;
	/**
	 * Name lists for the four series; nothing here checks that their lengths match the value
	 * groups.
	 */
	@Expose(serialize = true, deserialize = true)
	protected List<String> bar_left_valuesName = null;
	@Expose(serialize = true, deserialize = true)
	protected List<String> bar_right_valuesName = null;
	@Expose(serialize = true, deserialize = true)
	protected List<List<String>> line_left_values =null;
	@Expose(serialize = true, deserialize = true)
	protected List<List<String>> line_right_values =null;
	@Expose(serialize = true, deserialize = true)
	protected List<String> line_left_valuesName = null;
	@Expose(serialize = true, deserialize = true)
	protected List<String> line_right_valuesName = null;
	
	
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
	public Const.Form.Cell.Chart.TitleStytle getX_TITLE_STYLE() {
		return X_TITLE_STYLE;
	}
	public void setX_TITLE_STYLE(Const.Form.Cell.Chart.TitleStytle x_TITLE_STYLE) {
		X_TITLE_STYLE = x_TITLE_STYLE;
	}
	public int getItemWidth() {
		return itemWidth;
	}
	
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}
	
	public void setBar_left_valuesName(List<String> bar_left_valuesName) {
		this.bar_left_valuesName = bar_left_valuesName;
	}
	
	/**
	 * The separator is passed as a regular-expression pattern, with the asterisk escaped so it
	 * matches ':*:' literally, the same form that String.split takes below.
	 */
	public void setBar_left_valuesName(String bar_left_valuesName) {
		this.bar_left_valuesName = stringToList(bar_left_valuesName, ":\\*:");
	}

	public void setBar_Right_valuesName(List<String> bar_right_valuesName) {
		this.bar_right_valuesName = bar_right_valuesName;
	}

	public void setBar_Right_valuesName(String bar_right_valuesName) {
		this.bar_right_valuesName = stringToList(bar_right_valuesName, ":\\*:");
	}
	
	/**
	 * Picks the constant by its position in the enum's declaration, so 0 gives the first one; an
	 * index below 0 or past the last constant throws ArrayIndexOutOfBoundsException.
	 */
	public void setX_TITLE_STYLE(int i) {
		this.X_TITLE_STYLE = Const.Form.Cell.Chart.TitleStytle.values()[i];
	}
	//构造函数
	public BarAndLineChart(){
		// Sets the inherited chartType so the bean identifies itself as the combined bar-and-line
		// kind.
		chartType = Const.Form.Cell.Chart.ChartType.BARANDLINECHART;
		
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
	public void setBarLeftValuesArray(String strValuesArray){
		// Builds a fresh list, so an earlier value is replaced, not extended. For "10,20:*:30"
		// split yields "10,20" and "30", and each piece goes to stringToList with a comma, giving
		// two groups. String.split drops trailing empty pieces, an empty string still yields one
		// empty piece, and a null argument throws NullPointerException.
		List<List<String>> values =new ArrayList<List<String>>();
		for(String value : strValuesArray.split(":\\*:") ){
			values.add(stringToList(value, ","));
		}
		this.bar_left_values = values;
	}
	public void setBarLeftValuesArray(List<List<String>> valuesArrayList){
		this.bar_left_values =valuesArrayList;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes show up in this chart.
	 */
	public List<List<String>> getBarLeftValuesStr(){
		return (List<List<String>>) bar_left_values;
	}
	
	/**
	 * Same parsing as the left bar values, stored for the right axis.
	 */
	public void setBarRightValuesArray(String strValuesArray){
		List<List<String>> values =new ArrayList<List<String>>();
		for(String value : strValuesArray.split(":\\*:") ){
			values.add(stringToList(value, ","));
		}
		this.bar_right_values =values;
	}
	public void setBarRightValuesArray(List<List<String>> valuesArrayList){
		this.bar_right_values =valuesArrayList;
	}
	public List<List<String>> getBarRightValuesStr(){
		return (List<List<String>>) bar_right_values;
	}
	/**
	 *  设置折线图数值数组 用:*: 分割 一个值也是一个数组
	 */
	public void setLineLeftValuesArray(String strValuesArray){
		List<List<String>> values =new ArrayList<List<String>>();
		for(String value : strValuesArray.split(":\\*:") ){
			values.add(stringToList(value, ","));
		}
		this.line_left_values = values;
	}
	public void setLineLeftValuesArray(List<List<String>> valuesArrayList){
		this.line_left_values =valuesArrayList;
	}
	public List<List<String>> getLineLeftValuesStr(){
		return (List<List<String>>) line_left_values;
	}
	
	public void setLineRightValuesArray(String strValuesArray){
		List<List<String>> values =new ArrayList<List<String>>();
		for(String value : strValuesArray.split(":\\*:") ){
			values.add(stringToList(value, ","));
		}
		this.line_right_values =values;
	}
	
	public void setLineRightValuesArray(List<List<String>> valuesArrayList){
		this.line_right_values =valuesArrayList;
	}
	public List<List<String>> getLineRightValuesStr(){
		return (List<List<String>>) line_right_values;
	}
	
	
	public void setLine_left_valuesName(List<String> line_left_valuesName) {
		this.line_left_valuesName = line_left_valuesName;
	}
	
	public void setLine_left_valuesName(String line_left_valuesName) {
		this.line_left_valuesName = stringToList(line_left_valuesName, ":\\*:");
	}

	public void setLine_Right_valuesName(List<String> line_right_valuesName) {
		this.line_right_valuesName = line_right_valuesName;
	}

	public void setLine_Right_valuesName(String line_right_valuesName) {
		this.line_right_valuesName = stringToList(line_right_valuesName, ":\\*:");
	}
	@Override
	public String toString() {
		// Lists print through their own toString, and null fields print as the word null.
		String chartStr = super.toString();
		
		chartStr += " X_T='" + X_TITLE + "' ";
		chartStr += " X_T_S='" + X_TITLE_STYLE + "' ";
		chartStr += " Y_L_T='" + Y_LEFT_TITLE + "' ";
		chartStr += " Y_R_T='" + Y_RIGHT_TITLE + "' ";
		chartStr += " IW='" + itemWidth + "' ";
		chartStr += " SL='" + showLegend + "' ";
		
		
		chartStr += " B_L_VS='" + getBarLeftValuesStr() + "' ";
		chartStr += " B_L_VSN='" + bar_left_valuesName + "' ";
		chartStr += " B_R_VS='" + getBarRightValuesStr() + "' ";
		chartStr += " B_R_VSN='" + bar_right_valuesName + "' ";
		
		chartStr += " L_L_VS='" + getLineLeftValuesStr() + "' ";
		chartStr += " L_L_VSN='" + line_left_valuesName + "' ";
		chartStr += " L_R_VS='" + getLineRightValuesStr() + "' ";
		chartStr += " L_R_VSN='" + line_right_valuesName + "' ";
		
		return chartStr;
	}
	
}

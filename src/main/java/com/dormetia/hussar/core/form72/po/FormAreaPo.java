/*
 * Holds one layout area of a form template: its ids and names, the parent area id, style strings
 * for base, edit, read-only and print modes, scrolling, child positioning, position, size and
 * scale. Area type, scroll and child position are set from int codes, which are turned into enum
 * constants by ordinal, while their getters return the enum. setLimit takes its enum directly, and
 * every other setter stores its value as given.
 */
package com.dormetia.hussar.core.form72.po;

import com.dormetia.hussar.core.base72.Const;

public class FormAreaPo {

	private int areaId;
	private String byName;
	private String name;
	/**
	 * There is no setter that takes the enum; this field is filled only by the int overload of
	 * setAreaType.
	 */
	private Const.Form.AreaType areaType;
	private String patternId;
	private int parentId;
	private String baseStyle;
	private String editableStyle;
	private String readonlyStyle;
	private String printStyle;
	private Const.Form.Scroll scroll;
	private Const.Form.Position childPosition;
	private int x1;
	private int y1;
	private int width;
	private int height;
	private String widthScale;
	private String heightScale;
	private String zIndex;
	private Const.Permit.Limit limit;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Const.Form.AreaType getAreaType() {
		return areaType;
	}

	public void setAreaType(int areaType) {
		// Codes above 4 fall back to 1. For example, setAreaType(7) stores values()[1], while
		// setAreaType(3) stores values()[3]. Negative codes are not adjusted, so the array lookup
		// throws ArrayIndexOutOfBoundsException.
		if(areaType > 4){
			areaType = 1;
		}
		this.areaType = Const.Form.AreaType.values()[areaType];

	}

	public String getPatternId() {
		return patternId;
	}

	public void setPatternId(String patternId) {
		this.patternId = patternId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getBaseStyle() {
		return baseStyle;
	}

	public void setBaseStyle(String baseStyle) {
		this.baseStyle = baseStyle;
	}

	public String getEditableStyle() {
		return editableStyle;
	}

	public void setEditableStyle(String editableStyle) {
		this.editableStyle = editableStyle;
	}

	public String getReadonlyStyle() {
		return readonlyStyle;
	}

	public void setReadonlyStyle(String readonlyStyle) {
		this.readonlyStyle = readonlyStyle;
	}

	public String getPrintStyle() {
		return printStyle;
	}

	public void setPrintStyle(String printStyle) {
		this.printStyle = printStyle;
	}

	public Const.Form.Scroll getScroll() {
		return scroll;
	}

	public void setScroll(int scroll) {
		// This ordinal lookup has no fallback. A code outside 0 to values().length - 1 throws
		// ArrayIndexOutOfBoundsException, and reordering the Scroll constants changes which
		// constant a stored code maps to.
		this.scroll = Const.Form.Scroll.values()[scroll];
	}

	public Const.Form.Position getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		// Uses the same unguarded ordinal mapping as setScroll, here on the Position enum.
		this.childPosition = Const.Form.Position.values()[childPosition];
	}

	public int getX1() {
		return x1;
	}

	public void setX1(int x1) {
		this.x1 = x1;
	}

	public int getY1() {
		return y1;
	}

	public void setY1(int y1) {
		this.y1 = y1;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getWidthScale() {
		return widthScale;
	}

	public void setWidthScale(String widthScale) {
		this.widthScale = widthScale;
	}

	public String getHeightScale() {
		return heightScale;
	}

	public void setHeightScale(String heightScale) {
		this.heightScale = heightScale;
	}

	/**
	 * Under JavaBeans naming, getzIndex and setzIndex expose a property called zIndex.
	 */
	public String getzIndex() {
		return zIndex;
	}

	public void setzIndex(String zIndex) {
		this.zIndex = zIndex;
	}

	public Const.Permit.Limit getLimit() {
		return limit;
	}

	public void setLimit(Const.Permit.Limit limit) {
		this.limit = limit;
	}

	
}

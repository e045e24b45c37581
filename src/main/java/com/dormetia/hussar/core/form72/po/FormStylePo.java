/*
 * Holds a form style's id and item list; getFormStyleItems returns the stored list itself, so
 * caller edits change this object.
 */
package com.dormetia.hussar.core.form72.po;

import java.util.ArrayList;

/**
 * 表单样式
 */
public class FormStylePo {
	private String styleId;
	private ArrayList<FormStyleItemPo> formStyleItems;

	public String getStyleId() {
		return styleId;
	}

	public ArrayList<FormStyleItemPo> getFormStyleItems() {
		return formStyleItems;
	}
}

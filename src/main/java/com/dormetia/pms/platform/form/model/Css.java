/*
 * Holds the style text of one named style, as cached by Form.getCss.
 */
package com.dormetia.pms.platform.form.model;

public class Css {
	private String styletext;

	public Css(String styletext) {
		this.styletext = styletext;
	}

	public String getStyletext() {
		return styletext;
	}
}

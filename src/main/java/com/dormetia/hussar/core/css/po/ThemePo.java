/*
 * Plain holder for a theme's id, code and display name, each with a getter and setter and no
 * checks.
 */
package com.dormetia.hussar.core.css.po;

/**
 * 主题
 */
public class ThemePo {
	private String themeId;
	private String themeCode;
	private String themeName;

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeCode() {
		return themeCode;
	}

	public void setThemeCode(String themeCode) {
		this.themeCode = themeCode;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
}

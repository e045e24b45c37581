/*
 * Plain data holder for one element's CSS within a theme: it carries the theme id, the element's
 * id and code, its parent's id and code, and the CSS text, with no checks or derived values.
 */
package com.dormetia.hussar.core.css.po;

public class ThemeElementInstancePo {
	private String themeId;
	private String elementId;	
	private String elementCode;
	/**
	 * The parent's id and code are set separately from the element's own, and nothing here checks
	 * that they agree with each other.
	 */
	private String parentElementId;
	private String parentElementCode;
	/**
	 * CSS text for this element under the theme, stored and returned exactly as given, with no
	 * parsing.
	 */
	private String css;
	
	/**
	 * @return 主题ID
	 */
	public String getThemeId() {
		return themeId;
	}
	/**
	 * @param themeId 主题ID
	 */
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
	/**
	 * @return 元件ID
	 */
	public String getElementId() {
		return elementId;
	}
	/**
	 * @param elementId 元件ID
	 */
	public void setElementId(String elementId) {
		this.elementId = elementId;
	}
	
	/**
	 * @return 父元件ID
	 */
	public String getParentElementId() {
		return parentElementId;
	}
	/**
	 * @param parentElementId 父元件ID
	 */
	public void setParentElementId(String parentElementId) {
		this.parentElementId = parentElementId;
	}
	/**
	 * @return css
	 */
	public String getCss() {
		return css;
	}
	/**
	 * @param css
	 */
	public void setCss(String css) {
		this.css = css;
	}
	/**
	 * @return elementCode
	 */
	public String getElementCode() {
		return elementCode;
	}
	/**
	 * @param elementCode
	 */
	public void setElementCode(String elementCode) {
		this.elementCode = elementCode;
	}
	
	/**
	 * @return parentElementCode
	 */	
	public String getParentElementCode() {
		return parentElementCode;
	}
	/**
	 * @param parentElementCode
	 */
	public void setParentElementCode(String parentElementCode) {
		this.parentElementCode = parentElementCode;
	}
	
}

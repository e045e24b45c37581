/*
 * Collects style settings keyed by FormStyleBo.Key, either from named CSS classes looked up
 * through Form.getCss() or from explicit key and value pairs. CSS text is split into declarations
 * at semicolons and each declaration at colons. Only the three font properties map to keys, so any
 * other property name in a loaded class makes the load throw.
 */
package com.dormetia.hussar.explorer.form72.service.bo;

import com.dormetia.hussar.core.form72.bo.FormStyleBo;
import com.dormetia.pms.platform.form.model.Css;
import com.dormetia.pms.platform.form.service.Form;

import java.util.HashMap;

public class FormStyleExplorerBo
{
	private static String[] cssName = new String[]
	{
			"font-size",
			"font-style",
			"font-color",
			"top",
			"left",
			"width",
			"height",
			"background-color",
			"border-width",
			"z-index"
	};
	private String id;
	private FormStyleBo core;
	/**
	 * Later puts overwrite earlier ones, so when several classes set the same property, the class
	 * added last wins.
	 */
	private HashMap<FormStyleBo.Key, Object> styles = new HashMap<FormStyleBo.Key, Object>();

	public static FormStyleExplorerBo createByCss(String styleClassName) throws Exception
	{
		FormStyleExplorerBo formStyle = new FormStyleExplorerBo();
		Css css = (Css) Form.getCss().get(styleClassName);
		if (css != null)
		{
			// Lower-casing applies to values as well as names, so a colour written "#FFAA00" is
			// stored as "#ffaa00".
			String styleText = css.getStyletext().toLowerCase();
			String[] temp = styleText.split(";");
			for (int i = 0; i < temp.length; i++)
			{
				// Skips empty or blank segments, e.g. after a trailing "; ".
				if (temp[i].trim().length() == 0)
				{
					continue;
				}
				String[] temp2 = temp[i].split(":");
				formStyle.styles.put(getKey(temp2[0].trim()), temp2[1].trim());
			}
		}
		return formStyle;
	}

	public void addCss(String styleClassName) throws Exception
	{
		// A class name with no CSS entry leaves the styles unchanged instead of failing.
		Css css = (Css) Form.getCss().get(styleClassName);
		if (css != null)
		{
			String styleText = css.getStyletext().toLowerCase();
			String[] temp = styleText.split(";");

			for (int i = 0; i < temp.length; i++)
			{
				if (temp[i].trim().length() == 0)
				{
					continue;
				}
				// Part one is the name and part two the value, so "font-size: 12px" stores
				// fontSize as "12px"; anything after a second colon is dropped.
				String[] temp2 = temp[i].split(":");
				styles.put(getKey(temp2[0].trim()), temp2[1].trim());
			}
		}
	}

	public void addCss(FormStyleBo.Key key, Object value) throws Exception
	{
		styles.put(key, value);
	}

	/**
	 * Only font-color, font-size and font-style are recognised; any other name throws with that
	 * name in the message.
	 */
	private static FormStyleBo.Key getKey(String styleName) throws Exception
	{
		FormStyleBo.Key key;
		if ("font-color".equalsIgnoreCase(styleName))
		{
			key = FormStyleBo.Key.fontColor;
		} else if ("font-size".equalsIgnoreCase(styleName))
		{
			key = FormStyleBo.Key.fontSize;
		} else if ("font-style".equalsIgnoreCase(styleName))
		{
			key = FormStyleBo.Key.fontStyle;
		} else
		{
			throw new Exception("不支持的样式名称：" + styleName);
		}

		return key;
	}
}

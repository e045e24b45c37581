/*
 * Builds a theme's two-level tree of options and attributes one instance row at a time: the
 * constructor takes the theme's id and name and files the first row, and each later addOption call
 * files one more.
 */
package com.dormetia.hussar.core.form72.bo.css;

import com.dormetia.hussar.core.form72.po.css.CssAttributePo;
import com.dormetia.hussar.core.form72.po.css.CssInstancePo;
import com.dormetia.hussar.core.form72.po.css.CssOptionPo;
import com.dormetia.hussar.core.css.po.ThemePo;

import java.util.HashMap;
import java.util.Map;

//CSS皮肤
public class CssThemeBo {
	/**
	 * 皮肤id
	 */
	private String id;

	/**
	 * 皮肤名称
	 */
	private String name;

	/**
	 * CSS属性选项
	 * 
	 * 格式为cssOptionId:cssOptionBo
	 */
	private Map<String,CssOptionBo> optionsMap = new HashMap<String,CssOptionBo>();

	public CssThemeBo(CssInstancePo cssInsPo,ThemePo cssTheme, CssOptionPo cssOptPo, CssAttributePo cssAttrPo) {
		this.id = cssTheme.getThemeId();
		this.name = cssTheme.getThemeName();
		addOption(cssInsPo,cssOptPo,cssAttrPo);
	}

	public void addOption(CssInstancePo cssInsPo,CssOptionPo cssOptPo,CssAttributePo cssAttrPo) {

		// A new option id creates that option holding this row's attribute; a known id adds the
		// attribute to the existing option, where a repeated attribute id is ignored.
		if(this.optionsMap.get(cssOptPo.getId()) == null) {
			CssOptionBo cssOptionBo = new CssOptionBo(cssInsPo,cssOptPo,cssAttrPo);
			this.optionsMap.put(cssOptPo.getId(), cssOptionBo);
		}else {
			CssOptionBo cssOptionBo = optionsMap.get(cssOptPo.getId());
			cssOptionBo.addAttribute(cssInsPo, cssAttrPo);
		}
	}

}

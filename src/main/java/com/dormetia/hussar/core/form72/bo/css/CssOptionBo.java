/*
 * Groups CSS attributes under one option, keyed by attribute id; the constructor records the
 * option's id and name and adds its first attribute.
 */
package com.dormetia.hussar.core.form72.bo.css;

import com.dormetia.hussar.core.form72.po.css.CssAttributePo;
import com.dormetia.hussar.core.form72.po.css.CssInstancePo;
import com.dormetia.hussar.core.form72.po.css.CssOptionPo;

import java.util.HashMap;
import java.util.Map;

//CSS属性选项集合
public class CssOptionBo {
	/**
	 * 
	 * CSS属性选项id
	 */
	private String id;

	private String name;

	/**
	 * CSS属性
	 * 
	 * 格式为cssAttrId:cssAttrBo
	 */
	private Map<String,CssAttributeBo> attributeMap = new HashMap<String,CssAttributeBo>();

	public CssOptionBo(CssInstancePo cssInsPo,CssOptionPo cssOptPo, CssAttributePo cssAttrPo) {
		this.id = cssOptPo.getId();
		this.name = cssOptPo.getName();
		this.addAttribute(cssInsPo,cssAttrPo);
	}

	public void addAttribute(CssInstancePo cssInsPo,CssAttributePo cssAttrPo) {
		// Only the first attribute seen for an id is kept; a later call with the same id leaves
		// the stored entry and its value unchanged rather than replacing it.
		if(this.attributeMap.get(cssAttrPo.getId()) == null) {
			CssAttributeBo cssAttrBo= new CssAttributeBo(cssInsPo,cssAttrPo);
			this.attributeMap.put(cssAttrPo.getId(), cssAttrBo);
		}
	}

}

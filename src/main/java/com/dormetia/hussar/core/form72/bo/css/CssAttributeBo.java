/*
 * Builds one CSS attribute entry, taking its id and name from an attribute record and its value
 * from an instance record.
 */
package com.dormetia.hussar.core.form72.bo.css;

import com.dormetia.hussar.core.form72.po.css.CssAttributePo;
import com.dormetia.hussar.core.form72.po.css.CssInstancePo;

//CSS属性
public class CssAttributeBo {
	/**
	 * 
	 * CSS属性id
	 */
	private String id;

	private String name;

	private String value;

	public CssAttributeBo(CssInstancePo cssInsPo, CssAttributePo cssAttrPo) {
		this.id = cssAttrPo.getId();
		this.name = cssAttrPo.getName();
		this.value = cssInsPo.getValue();
	}


}

/*
 * Holds one theme element's styles per state plus its child elements, both exposed to Gson. The
 * constructor parses the stored css text into a map from state to a map of property name to value.
 */
package com.dormetia.hussar.core.css.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.css.po.ThemeElementInstancePo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.HashMap;
import java.util.Map;

public class ThemeElementInstanceBo {

	@Expose(serialize = true, deserialize = true)
	private Map<String, Map<String, String>> css;

	@Expose(serialize = true, deserialize = true)
	private Map<String, ThemeElementInstanceBo> childs;

	public ThemeElementInstanceBo() {
		this.childs = new HashMap<String, ThemeElementInstanceBo>();
		this.css = new HashMap<String, Map<String, String>>();
	}

	/**
	 * If css is empty, css and childs both stay null; addChild then creates childs on first use.
	 */
	public ThemeElementInstanceBo(ThemeElementInstancePo elementInstancePo) {
		String cssStr = elementInstancePo.getCss();
		if (!HussarString.isEmpty(cssStr)) {
			Map<String, Map<String, String>> cssMap = new HashMap<String, Map<String, String>>();
			// [[状态,样式],[状态,样式]]，每一项为一个长度为2的数组
			Object[] cssArray = HussarJson.strToArray(cssStr);
			for (Object cssItem : cssArray) {
				if (cssItem != null) {
					String[] cssItemArray = (String[]) cssItem;
					String status = cssItemArray[0];
					String cssCode = cssItemArray[1];
					// 样式的格式为color:red;font-size:12px;font-weight:blod
					String[] attrs = cssCode.split(";");
					Map<String, String> cssAttrMap = new HashMap<String, String>();
					for (String attr : attrs) {
						if (!HussarString.isEmpty(attr)) {
							String[] value = attr.split(":");
							// 防止分割错误抛出异常
							if (value.length == 2) {
								cssAttrMap.put(value[0], value[1]);
							} else if (value.length == 1) {
								cssAttrMap.put(value[0], "");
							}
						}
					}
					// A repeated state replaces the earlier one.
					cssMap.put(status, cssAttrMap);
				}
			}
			this.css = cssMap;
		}

	}

	public void addChild(String key, ThemeElementInstanceBo child) {
		if (this.childs == null) {
			this.childs = new HashMap<String, ThemeElementInstanceBo>();
		}
		this.childs.put(key, child);
	}

}

/*
 * Turns one theme row and its element-instance rows into a Gson-serializable theme whose elements
 * form a tree keyed by element code. The constructor walks the rows once in list order, so a
 * parent row must come before its children for them to attach to it.
 */
package com.dormetia.hussar.core.css.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.css.po.ThemeElementInstancePo;
import com.dormetia.hussar.core.css.po.ThemePo;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeBo {
	@Expose(serialize = true, deserialize = true)
	private String themeCode;
	@Expose(serialize = true, deserialize = true)
	private String themeName;
	@Expose(serialize = true, deserialize = true)
	private Map<String, ThemeElementInstanceBo> themeElements;

	public ThemeBo(ThemePo themePo, List<ThemeElementInstancePo> themeElementInstancePos) {
		// Created before the early return so that a theme without rows still serializes an empty
		// map, not null.
		this.themeElements = new HashMap<String, ThemeElementInstanceBo>();
		this.themeCode = themePo.getThemeCode();
		this.themeName = themePo.getThemeName();
		// 如果没有配置单元，则返回空
		if (themeElementInstancePos == null || themeElementInstancePos.size() <= 0) {
			return;
		}
		// 树形结构,由于有排序可以使用树的先序遍历
		for (ThemeElementInstancePo elementInstancePo : themeElementInstancePos) {
			// 需要将css转换成对象的形式，将其子单元放进去
			ThemeElementInstanceBo themeElement = new ThemeElementInstanceBo(elementInstancePo);
			if (HussarString.isEmpty(elementInstancePo.getParentElementId())) {
				// 一级单元
				this.themeElements.put(elementInstancePo.getElementCode(), themeElement);
			} else {
				// Only the top-level map is searched, so the parent must be a top-level row seen
				// earlier.
				ThemeElementInstanceBo parentThemeElement = this.themeElements.get(elementInstancePo.getParentElementCode());
				if (parentThemeElement != null) {
					parentThemeElement.addChild(elementInstancePo.getElementCode(), themeElement);
				} else {
					// No parent yet: an empty element stored under the parent code holds this
					// child, and later siblings find it through the get above.
					ThemeElementInstanceBo emptyThemeElement = new ThemeElementInstanceBo();
					emptyThemeElement.addChild(elementInstancePo.getElementCode(), themeElement);
					this.themeElements.put(elementInstancePo.getParentElementCode(), emptyThemeElement);
				}
			}
		}
	}

	public String getThemeCode() {
		return themeCode;
	}

	public String getThemeName() {
		return themeName;
	}
}

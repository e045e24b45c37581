/*
 * Declares CSS reads: the instance rows for one CSS id, one theme by id, and all themes, options
 * and attributes as maps; no method declares a checked exception.
 */
package com.dormetia.hussar.core.form72.dao;

import com.dormetia.hussar.core.form72.po.css.CssAttributePo;
import com.dormetia.hussar.core.form72.po.css.CssInstancePo;
import com.dormetia.hussar.core.form72.po.css.CssOptionPo;
import com.dormetia.hussar.core.css.po.ThemePo;

import java.util.ArrayList;
import java.util.Map;

public interface CssDao {

	public ArrayList<CssInstancePo> getCssInstancePo(String cssId);

	public ThemePo getCssThemePo(String themeId);

	public Map<String,ThemePo> getCssThemePos();

	public Map<String,CssOptionPo> getCssOptionPos();

	public Map<String,CssAttributePo> getCssAttributePos();
}

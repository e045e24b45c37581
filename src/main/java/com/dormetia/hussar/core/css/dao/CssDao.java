/*
 * Data-access contract for CSS themes: it reads themes and their element instances, and replaces
 * or reads the attribute and status links of scenes and cell types, with saves reporting success
 * as a boolean.
 */
package com.dormetia.hussar.core.css.dao;

import com.dormetia.hussar.core.css.po.ThemeElementInstancePo;
import com.dormetia.hussar.core.css.po.ThemePo;

import java.sql.SQLException;
import java.util.List;

public interface CssDao {
	public List<ThemePo> getThemePos() throws SQLException;

	public List<ThemeElementInstancePo> getThemeElementInstancePos(String themeId) throws SQLException;

	public boolean saveSenceAttrs(String sences, Object[] attrs);

	public List getAttrs(String senceId);

	public boolean saveCellStatus(String cellTypeId, Object[] status);

	public List getStatus(String cellTypeId);

	public boolean saveSenceStatus(String sceneId, Object[] statusId, Object[] statusName);

	public List getSenceStatus(String sceneId);
}

/*
 * Wraps a form pattern loaded through the Factory and exposes its cells as ICell ids. It also
 * keeps one class-wide map of style names to styles, read from JXD7_PM_CSS once.
 */
package com.dormetia.pms.platform.form.service;

import java.util.HashMap;
import java.util.Map;

import javax.sql.RowSet;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.IFormCellBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.form.model.Css;

/** 表单模板：由 FormPatternBo 加载，本类只转交 */
public class Form {
	/**
	 * Shared by all instances; filled on the first successful getCss call and never refreshed.
	 */
	private static Map<String, Css> css;
	private IFormPatternBo pattern;

	public static Form getPattern(String patternId) throws Exception {
		Form form = new Form();
		form.pattern = Factory.getBo(Const.LAYER.CORE, IFormPatternBo.class).load(patternId);
		return form;
	}

	/** 模板的全部元件，下标为元件id(空位为null) */
	public ICell[] getCells() {
		IFormCellBo[] all = pattern.getAllCellArray();
		ICell[] cells = new ICell[all == null ? 0 : all.length];
		for (int i = 0; i < cells.length; i++) {
			final IFormCellBo cell = all[i];
			if (cell != null) {
				cells[i] = () -> cell.getId();
			}
		}
		return cells;
	}

	/** 样式类名 -> 样式(JXD7_PM_CSS) */
	public static synchronized Map getCss() throws Exception {
		if (css == null) {
			Map<String, Css> map = new HashMap<String, Css>();
			RowSet rs = DbOper.executeQuery("defaultds", "SELECT CSSNAME,STYLETEXT FROM [S].JXD7_PM_CSS");
			while (rs.next()) {
				map.put(rs.getString("CSSNAME"), new Css(rs.getString("STYLETEXT")));
			}
			css = map;
		}
		return css;
	}
}

/*
 * Holds a form style: an id plus a map from the fixed Key set of style properties to values. Each
 * value comes from a style item's name and value through init. The instance create method returns
 * styles keyed by style id, so a later style with the same id replaces an earlier one. The static
 * create returns null for a null or empty id.
 */
package com.dormetia.hussar.core.form72.bo;

import com.dormetia.hussar.core.form72.bo.container.FormPatternBo;
import com.dormetia.hussar.core.form72.po.FormStyleItemPo;
import com.dormetia.hussar.core.form72.po.FormStylePo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 窗体样式信息
 * 
 * @see FormStylePo
 * 
 */
public class FormStyleBo {
	/** 窗体样式ID */
	private String id;
	/**
	 * Keys are restricted to the Key enum; values are stored as read from the style items, without
	 * conversion.
	 */
	private HashMap<Key, Object> styles = new HashMap();

	public static enum Key {
		fontSize, fontStyle, fontColor, left, top, width, height, backgroundColor, borderWidth, zIndex
	}

	private FormStyleBo() {

	}

	/**
	 * 读取窗体所有样式信息
	 * 
	 * @param formPattern
	 * @return
	 */
	public HashMap<String, FormStyleBo> create(FormPatternBo formPattern) {
		HashMap<String, FormStyleBo> formStyleBos = new HashMap<String, FormStyleBo>();

		ArrayList<FormStylePo> formStylePos = null;
		for (int i = 0; i < formStylePos.size(); i++) {
			FormStyleBo formStyleBo = new FormStyleBo();
			FormStylePo style = formStylePos.get(i);
			formStyleBo.init(style);
			formStyleBos.put(formStyleBo.id, formStyleBo);
		}
		return formStyleBos;
	}

	/**
	 * 读取单个窗体样式信息
	 * 
	 * @param styleId
	 * @return
	 */
	public static FormStyleBo create(String styleId) {
		if (styleId == null || styleId.length() == 0) {
			return null;
		}
		HashMap<String, FormStyleBo> formStyleBos = new HashMap<String, FormStyleBo>();
		FormStyleBo formStyleBo = new FormStyleBo();
		FormStylePo style = null;
		formStyleBo.init(style);
		return formStyleBo;
	}

	private void init(FormStylePo style) {
		this.id = style.getStyleId();
		ArrayList<FormStyleItemPo> styleItems = style.getFormStyleItems();
		for (int j = 0; j < styleItems.size(); j++) {
			FormStyleItemPo styleItem = styleItems.get(j);
			// An item whose name repeats an earlier one overwrites its value.
			this.styles.put(getKey(styleItem.getStyleItemName()), styleItem.getStyleItemValue());
		}
	}

	private static Key getKey(String styleName) {
		// Enum.valueOf is case-sensitive: a name outside Key throws IllegalArgumentException, and
		// a null name throws NullPointerException.
		Key key = Key.valueOf(styleName);
		return key;
	}
}

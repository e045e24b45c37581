/*
 * Pairs a size value with its scale as ints; @Expose keeps both fields when Gson serialises only
 * exposed fields.
 */
package com.dormetia.hussar.core.form72.po;

import com.google.gson.annotations.Expose;

/**
 * 尺寸：数值及其缩放比例
 */
public class FormScale {
	@Expose(serialize = true, deserialize = true)
	private int value;
	@Expose(serialize = true, deserialize = true)
	private int scale;

	public void setValue(int value) {
		this.value = value;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}
}

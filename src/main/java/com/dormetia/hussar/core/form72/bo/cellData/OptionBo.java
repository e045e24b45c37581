/*
 * A drop-down option pairing its display text with its value, with both marked for Gson in both
 * directions.
 */
package com.dormetia.hussar.core.form72.bo.cellData;

import com.google.gson.annotations.Expose;

/**
 * 下拉选项：显示文本与值
 */
public class OptionBo
{
	@Expose(serialize = true, deserialize = true)
	private String text;
	@Expose(serialize = true, deserialize = true)
	private String value;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}

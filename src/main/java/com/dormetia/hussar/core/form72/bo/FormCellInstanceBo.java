/*
 * Holds a form cell's text and value strings. The appenders treat a null field as empty, and an
 * equality check compares the two fields one by one.
 */
package com.dormetia.hussar.core.form72.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.utils.IHussarJson;

/**
 * <p>
 * FormInstance文档单元实体类型
 * </p>
 * <p>
 * 保存文档单元实体的信息
 * </p>
 * 
 */
public class FormCellInstanceBo implements IHussarJson
{

	@Expose(serialize = true, deserialize = true)
	private String text; // 单元格中的文字信息(主要用于普通格保存)

	@Expose(serialize = true, deserialize = true)
	private String value; // 单元格的值信息(主要在配置格中存储json化后的值)

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void addText(String text)
	{
		// For example, a null text followed by addText("ab") gives "ab"; a null argument is
		// appended as the string "null" by Java concatenation.
		this.text = (this.text == null ? "" : this.text) + text;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void addValue(String value)
	{
		this.value = (this.value == null ? "" : this.value) + value;
	}

	/**
	 * 判断两个实体是否相等
	 * 
	 * @param obj
	 * @return
	 */
	public boolean equals(FormCellInstanceBo obj)
	{
		if (obj == null)
		{
			if (this == null)
			{
				return true;
			}
			return false;
		}
		// The same reference, including both null, passes; otherwise a null here or differing
		// content fails, so null against "" returns false.
		if (this.text != obj.getText())
		{
			if (this.text == null || !this.text.equals(obj.getText()))
			{
				return false;
			}
		}
		if (this.value != obj.getValue())
		{
			if (this.value == null || !this.value.equals(obj.getValue()))
			{
				return false;
			}
		}
		return true;
	}
}

/*
 * One style setting kept as a name and a value, both strings, with plain accessors that do no
 * checking.
 */
package com.dormetia.hussar.core.form72.po;

public class FormStyleItemPo
{
	private String styleItemName;
	private String styleItemValue;

	public String getStyleItemName()
	{
		return styleItemName;
	}

	public void setStyleItemName(String styleItemName)
	{
		this.styleItemName = styleItemName;
	}

	public String getStyleItemValue()
	{
		return styleItemValue;
	}

	public void setStyleItemValue(String styleItemValue)
	{
		this.styleItemValue = styleItemValue;
	}
}

/*
 * Describes one column of a list-style display: its names, order, width, type, alignment, event
 * settings, validation means, data limit, and column-style and title-display enums. Most fields
 * carry Gson's @Expose for both directions. styleId, columnId, eventInfo, eventName and eventArg
 * do not, so a Gson instance set to honour @Expose leaves those five out. Most setters store
 * values unchanged, but setColumnType and setHAlign translate their input, and getColumnWidth
 * never returns null.
 */
package com.dormetia.hussar.core.form72.po;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.utils.IHussarJson;

public class ListStyleColumnDataPo implements IHussarJson
{
	private String styleId;
	private String columnId;
	@Expose(serialize = true, deserialize = true)
	private String asName;
	@Expose(serialize = true, deserialize = true)
	private String showName;
	@Expose(serialize = true, deserialize = true)
	private int showOrder;
	@Expose(serialize = true, deserialize = true)
	private String meanId;
	@Expose(serialize = true, deserialize = true)
	private String verifyMeans[];
	@Expose(serialize = true, deserialize = true)
	private String columnWidth;
	@Expose(serialize = true, deserialize = true)
	private int columnType;
	@Expose(serialize = true, deserialize = true)
	private int cellStyle;
	private String eventInfo;
	/**
	 * eventName starts as an empty string, while eventInfo and eventArg start as null.
	 */
	private String eventName = "";
	private String eventArg;
	
	@Expose(serialize = true, deserialize = true)
	private String hAlign;
	@Expose(serialize = true, deserialize = true)
	private String assitInfo;
	
	@Expose(serialize = true, deserialize = true)
	private int dataLimit = 0;
	@Expose(serialize = true, deserialize = true)
	private Const.Form.Cell.List.COLUMNSTYLE columnStyle;
	@Expose(serialize = true, deserialize = true)
	private Const.Form.Cell.List.DISPLAYTITLE display;
	


	public int getCellStyle()
	{
		return cellStyle;
	}

	public void setCellStyle(int cellStyle)
	{
		this.cellStyle = cellStyle;
	}

	public int getColumnType()
	{
		return columnType;
	}

	/**
	 * Type 8 is stored as type 0 with dataLimit set to 1. Any other value is stored unchanged and
	 * leaves dataLimit alone. Example: setColumnType(8) makes getColumnType() return 0 and
	 * getDataLimit() return 1. A later setDataLimit call still overrides the limit.
	 */
	public void setColumnType(int columnType)
	{
		if (columnType == 8)
		{
			this.columnType = 0;
			this.setDataLimit(1);
		} 
		else
		{
			this.columnType = columnType;
		}
	}

	public String getColumnWidth()
	{
		// A null width is read back as an empty string, but the field itself keeps the null.
		if (columnWidth == null)
			return "";
		else
			return columnWidth;
	}

	public void setColumnWidth(String columnWidth)
	{
		this.columnWidth = columnWidth;
	}

	public String getEventArg()
	{
		return eventArg;
	}

	public void setEventArg(String eventArg)
	{
		this.eventArg = eventArg;
	}

	public String getEventInfo()
	{
		return eventInfo;
	}

	public void setEventName(String EventName)
	{
		this.eventName = EventName;
	}

	public String getEventName()
	{
		return eventName;
	}

	public void setEventInfo(String eventInfo)
	{
		this.eventInfo = eventInfo;
	}

	public String getMeanId()
	{
		return meanId;
	}

	
	public String getAssitInfo() 
	{
		return assitInfo;
	}

	public void setAssitInfo(String h_assitInfo) 
	{
		this.assitInfo = h_assitInfo;
	}

	public void setMeanId(String meanId)
	{
		this.meanId = meanId;
	}

	public String getColumnId()
	{
		return columnId;
	}

	public void setColumnId(String columnId)
	{
		this.columnId = columnId;
	}

	public String getHAlign()
	{
		return hAlign;
	}

	// 水平对齐方式
	public void setHAlign(int align)
	{
		// Maps 0, 1 and 2 to "center", "left" and "right", and any other number also gives
		// "center". getHAlign returns null until this method has run.
		switch (align)
		{
			case 0:
				hAlign = "center";
				break;
			case 1:
				hAlign = "left";
				break;
			case 2:
				hAlign = "right";
				break;
			default:
				hAlign = "center";
				break;
		}
	}

	public String getShowName()
	{
		return showName;
	}

	public void setShowName(String showName)
	{
		this.showName = showName;
	}

	public int getShowOrder()
	{
		return showOrder;
	}

	public void setShowOrder(int showOrder)
	{
		this.showOrder = showOrder;
	}

	public String getStyleId()
	{
		return styleId;
	}

	public void setStyleId(String styleId)
	{
		this.styleId = styleId;
	}
	
	public String getAsName()
	{
		return asName;
	}

	public void setAsName(String asName)
	{
		this.asName = asName;
	}
	
	public int getDataLimit()
	{
		return dataLimit;
	}

	public void setDataLimit(int Limit)
	{
		this.dataLimit = Limit;
	}

	public String[] getVerifyMeans()
	{
		return verifyMeans;
	}

	/**
	 * The array is kept by reference, so changes to the caller's array show through
	 * getVerifyMeans.
	 */
	public void setVerifyMeans(String[] verifyMeans)
	{
		this.verifyMeans = verifyMeans;
	}

	public Const.Form.Cell.List.COLUMNSTYLE getColumnStyle()
	{
		return columnStyle;
	}

	public void setColumnStyle(Const.Form.Cell.List.COLUMNSTYLE columnStyle)
	{
		this.columnStyle = columnStyle;
	}

	public Const.Form.Cell.List.DISPLAYTITLE getDisplay()
	{
		return display;
	}

	public void setDisplay(Const.Form.Cell.List.DISPLAYTITLE display)
	{
		this.display = display;
	}

}

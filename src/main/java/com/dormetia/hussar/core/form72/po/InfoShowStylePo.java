/*
 * Holds one information-display style: its id and name, the table it belongs to, layout numbers
 * such as row height, title width and a two-column flag, the column map, and the fields that link
 * an attached table. The constructor sets only the style id. Every other member is a plain
 * accessor pair with no checks.
 */
package com.dormetia.hussar.core.form72.po;

import java.util.Map;

public class InfoShowStylePo //信息显示无格样式类
{
	public InfoShowStylePo(String styleId)
	{
		this.styleId = styleId;
	}
	
    /**
     * Starts at 0, as isDefault does. rowHeight, styleType and titleWidth also start at 0 by Java
     * default.
     */
    private int isTwoColumn = 0;//是否两列显示
    private int rowHeight; //列表无格高度
    private int styleType; //列表无格类型[无格、列表无格]
    private int isDefault = 0; //列表无格是否默认
    private String styleId; //列表无格Id
    private String styleName; //列表无格名称
    private String tableId; //关联的表Id
    private int titleWidth; //标题宽度
    /**
     * A raw Map with no type parameters. setColumns stores the caller's map itself, so changes
     * made through either reference are seen by both.
     */
    private Map columns; //列表列

    //附表信息开始
    
    private String attStyleId;//附表样式ID
    /**
     * Left null until set, as are attStyleId, attachCol and attachTable. The constructor does not
     * touch the attached-table fields.
     */
    private String colId;//关联的字段id
    private String attachCol;//关联字段
    private String attachTable;//附表表名
    
    
    public String getAttachCol() {
		return attachCol;
	}

	public void setAttachCol(String attachCol) {
		this.attachCol = attachCol;
	}

	public String getAttachTable() {
		return attachTable;
	}

	public void setAttachTable(String attachTable) {
		this.attachTable = attachTable;
	}

	public String getColId() {
		return colId;
	}

	public void setColId(String colId) {
		this.colId = colId;
	}

	public String getAttStyleId() {
		return attStyleId;
	}

	public void setAttStyleId(String attStyleId) {
		this.attStyleId = attStyleId;
	}

    public int getIsDefault()
    {
        return isDefault;
    }

    public void setIsDefault(int isDefault)
    {
        this.isDefault = isDefault;
    }

    public int getIsTwoColumn()
    {
        return isTwoColumn;
    }

    /**
     * The parameter is named isTwoRow, but the value is stored in isTwoColumn.
     */
    public void setIsTwoColumn(int isTwoRow)
    {
        this.isTwoColumn = isTwoRow;
    }

    public int getRowHeight()
    {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight)
    {
        this.rowHeight = rowHeight;
    }

    public String getStyleId()
    {
        return styleId;
    }

    public void setStyleId(String styleId)
    {
        this.styleId = styleId;
    }

    public String getStyleName()
    {
        return styleName;
    }

    public void setStyleName(String styleName)
    {
        this.styleName = styleName;
    }

    public int getStyleType()
    {
        return styleType;
    }

    public void setStyleType(int styleType)
    {
        this.styleType = styleType;
    }

    public String getTableId()
    {
        return tableId;
    }

    public void setTableId(String tableId)
    {
        this.tableId = tableId;
    }

    public int getTitleWidth()
    {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth)
    {
        this.titleWidth = titleWidth;
    }

    public Map getColumns()
    {
        return columns;
    }

    public void setColumns(Map columnsInfo)
    {
        this.columns = columnsInfo;
    }

}

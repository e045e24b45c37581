/*
 * Carries one information-display table cell from a form pattern to storage: layout and CSS
 * settings, the column list and hidden columns, field values for the main and attached tables, and
 * metadata of the main table. setTableId(id, true), which the one-argument constructor calls,
 * looks up the table through Table.getTable and copies in its data source, user, table name and
 * key column. save() gets a FormCellDao from Factory when none is held, loads the column list from
 * the DAO when none was set, encrypts the values of Password-type columns in data in place, and
 * then passes the whole object to the DAO to store. Both paths create the DAO lazily and then
 * reuse it.
 */
package com.dormetia.hussar.core.form72.po;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.dao.FormCellDao;
import com.dormetia.pms.platform.form.service.FieldValue;
import com.dormetia.pms.platform.table.model.TableBean;
import com.dormetia.pms.platform.table.service.Table;
import com.dormetia.pms.platform.tool.StringTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class InfoShowTablePo 
{	
	private static final long serialVersionUID = 1L;
	//名称
    private String name;
    //高度
    private String height;
	//列表字段Id值
    private TreeMap columnValues;
    //信息显示无格样式对应的实体类
    private InfoShowStylePo infoShowStyle;
    //单元格对应的ID
    private int cellId;
    //无格所属模板ID
    private String patternId;
    //Css样式
    private String cssClass = "mainCss1";
    //标题的Css样式
    private String titleClass;
    //内容区Css样式
    private String contentClass = "";
    private String jsTableName;
    //定位方式
    private String position;
    //定位Top
    private int styleTop;
    //定位Left
    private int styleLeft;

    //宽度
    private String width;
    
    //主键
    private String keyColumn;
    //隐藏的列信息
    private List hiddenColumns;
    
    //附表Html
    private String attTableHtml;
    //附表Id值对应的名称
    private String attTableName;
    //附表Cell的ID值
    private int attCellId = -1;
    //附表数据的Id值
    private TreeMap attColumnValues;

    //附表内容字段
    private List attColumns;
    
    // 获取列表
    private List columns;
    // 字段值
    private FieldValue[] data;

    // 附件字段值
    private FieldValue[] attachData;

    // 样式Id
    private String styleId;
    
    // 编辑方式
    private int editType;
    
    //表信息
    private String tableId = "";//表Id
    private String tableName = "";//表名

    //主表的数据源和用户
    private String dataSourceName;
    private String dataUserName;

    //主键值
    private String keyValue;

    //附表Id
    private String attTableId;
    private  String attSheetId;
    //附表样式Id
    private String attStyleId;
    //关联的字段id
    private String colId;
    //关联字段
    private String attachCol;
    
    /**
     * Created on first use by save or setTableId(String, boolean) through Factory. If Factory
     * throws, the exception is printed and the field stays null.
     */
    private FormCellDao dao;
    private String pkCol;
    
    


	public String getPkCol() {
		return pkCol;
	}

	public void setPkCol(String pkCol) {
		this.pkCol = pkCol;
	}

	/**
	 * Sets the starting layout values. Until they are replaced, callers see cellId -1 and a null
	 * column list, and a null column list makes save load the columns from the DAO.
	 */
	public InfoShowTablePo()
    {
        this.height = "360";//高度；
        this.width = "width";//宽度
        this.columns = null;//字段列表集合
        this.infoShowStyle = null;
        this.cellId = -1;
        this.name = "";//名称；
    }

    /**
     * Runs the defaults first and then reads the table's metadata at once, so any exception from
     * that lookup reaches whoever builds the object.
     */
    public InfoShowTablePo(String tableId) throws Exception
    {
        this();
        this.setTableId(tableId, true);
    }

    /**
     * Returns the DAO's result from saveInfoShowTable. Before that it only fills in the columns
     * and encrypts password values. data must be non-null whenever any column has the Password
     * type, because each such column scans data.
     */
    public boolean save()
    {	
    	// Get the DAO lazily, the same way setTableId(String, boolean) does.
    	if (dao == null)
        {
    		try
            {
                dao = Factory
                        .getDao(FormCellDao.class);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    	// A list set beforehand is kept as is.
    	if(columns==null)
    		columns = dao.getInfoShowColumn(tableId, styleId);
    	
    	//对密码类型字段进行加密
    	for ( int i = 0 ; i< columns.size() ; i++ )
        {
    		InfoShowColumnPo column = (InfoShowColumnPo) columns.get(i);
    		// Only an exact, case-sensitive "Password" property type counts. Columns with no
    		// property or no type are skipped.
    		if( column.getInfoShowProperty()  != null && column.getInfoShowProperty().getPropertyType() != null
    				&& column.getInfoShowProperty().getPropertyType().equals("Password"))
    		{
    			for ( int j = 0 ; j< data.length ; j++ )
    			{
    				// Only the first data entry whose field equals the column id is replaced, and
    				// then the scan stops. Example: columns [title: Text, pwd: Password] with data
    				// [title="a", pwd="x"] leave title as "a" and set pwd to
    				// StringTool.encryptStr("x"). data still holds the encrypted value after save
    				// returns.
    				if( data[j].getField().equals( column.getColumnId() ))
    				{
    					data[j].setValue( StringTool.encryptStr( data[j].getValue() ));
    					break;
    				}
    			}
    		}
        }

        return dao.saveInfoShowTable(this);
    }

    /**
     * Static form that only calls table.save() and returns its result.
     */
    public static boolean save(InfoShowTablePo table)
    {
        boolean isSuccess = false;
        isSuccess = table.save();

        return isSuccess;
    }

    /**
     * Rebuilds hiddenColumns from scratch and moves every column whose isVisible is 2 out of
     * columns. This changes the columns list in place, and that list may be the one passed to
     * setColumns. The loop runs backward so that each removal shifts only entries already checked.
     * Example: columns [A(1), B(2), C(0), D(2)] become [A, C], and hiddenColumns becomes [D, B],
     * the reverse of their original order.
     */
    private void dispatchHiddenColumns()
    {
        hiddenColumns = new ArrayList();
        for ( int i = columns.size() - 1 ; i >= 0 ; i-- )
        {
            InfoShowColumnPo tmp = (InfoShowColumnPo) columns.get(i);
            if (tmp.getIsVisible() == 2)
            {
                hiddenColumns.add(tmp);
                columns.remove(i);
            }
        }
    }

    public int getCellId()
    {
        return cellId;
    }

    public void setCellId(int cellId)
    {
        this.cellId = cellId;
    }

    public List getColumns()
    {
        return columns;
    }

    public void setColumns(List columns)
    {
        this.columns = columns;
    }

    public String getContentClass()
    {
        return contentClass;
    }

    public void setContentClass(String contentClass)
    {
        this.contentClass = contentClass;
    }

    public String getCssClass()
    {
        return cssClass;
    }

    public void setCssClass(String cssClass)
    {
        this.cssClass = cssClass;
    }

    public String getHeight()
    {
        return height;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }

    public InfoShowStylePo getInfoShowStyle()
    {
        return infoShowStyle;
    }

    public void setInfoShowStyle(InfoShowStylePo infoShowStyle)
    {
        this.infoShowStyle = infoShowStyle;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPatternId()
    {
        return patternId;
    }

    public void setPatternId(String patternId)
    {
        this.patternId = patternId;
    }

    public String getTableId()
    {
        return tableId;
    }

    public void setTableId(String tableId)
    {
    	this.tableId = tableId;
    }

    /**
     * Stores the id first, so the id is kept even if the lookup throws. With read false this
     * behaves like setTableId(String). With read true it overwrites the data source, user, table
     * name and key column with the table's values.
     */
    public void setTableId(String tableId, boolean read) throws SQLException
    {
        this.setTableId(tableId);
        if (read)
        {
        	if (dao == null)
            {
        		try
                {
                    dao = Factory
                            .getDao(FormCellDao.class);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        	// The declared SQLException can only come from this lookup. If it throws, none of the
        	// metadata setters below run, and the fields keep their earlier values.
        	TableBean table = Table.getTable(tableId);
        	this.setDataSourceName(table.getDataSourceName());
        	// setDataUserName turns a null user into an empty string, while setDataSourceName
        	// keeps a null as it is.
        	this.setDataUserName(table.getDataUserName());
        	this.setTableName(table.getTableName());
        	this.setPkCol(table.getPkCol());
        }
    }

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String getTitleClass()
    {
        return titleClass;
    }

    public void setTitleClass(String titleClass)
    {
        this.titleClass = titleClass;
    }

    public String getWidth()
    {
        return width;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public int getStyleLeft()
    {
        return styleLeft;
    }

    public void setStyleLeft(int styleLeft)
    {
        this.styleLeft = styleLeft;
    }

    public int getStyleTop()
    {
        return styleTop;
    }

    public void setStyleTop(int styleTop)
    {
        this.styleTop = styleTop;
    }

    public int getEditType()
    {
        return editType;
    }

    public void setEditType(int editType)
    {
        this.editType = editType;
    }

    public String getKeyValue()
    {
        return keyValue;
    }

    public void setKeyValue(String keyValue)
    {
        this.keyValue = keyValue;
    }

    public TreeMap getColumnValues()
    {
        return columnValues;
    }

    public void setColumnValues(TreeMap columnValues)
    {
        this.columnValues = columnValues;
    }

    public String getAttTableHtml()
    {
        return attTableHtml;
    }

    public void setAttTableHtml(String attTableHtml)
    {
        this.attTableHtml = attTableHtml;
    }

    public int getAttCellId()
    {
        return attCellId;
    }

    public void setAttCellId(int attCellId)
    {
        this.attCellId = attCellId;
    }

    public TreeMap getAttColumnValues()
    {
        return attColumnValues;
    }

    public void setAttColumnValues(TreeMap attColumnValues)
    {
        this.attColumnValues = attColumnValues;
    }
    
    public String getAttTableId()
    {
        return attTableId;
    }

    public void setAttTableId(String attTableId)
    {
        this.attTableId = attTableId;
    }

    public String getAttSheetId() {
		return attSheetId;
	}

	public void setAttSheetId(String sheetId) {
		this.attSheetId = sheetId;
	}

	public List getAttColumns()
    {
        return attColumns;
    }

    public void setAttColumns(List attColumns)
    {
        this.attColumns = attColumns;
    }

    public String getAttTableName()
    {
        return attTableName;
    }

    public void setAttTableName(String attTableName)
    {
        this.attTableName = attTableName;
    }

    public String getKeyColumn() {
		return keyColumn;
	}

	public void setKeyColumn(String keyColumn) {
		this.keyColumn = keyColumn;
	}

	/**
	 * @return the attachCol
	 */
	public String getAttachCol() {
		return attachCol;
	}

	/**
	 * @return the attachData
	 */
	public FieldValue[] getAttachData() {
		return attachData;
	}

	/**
	 * @return the attStyleId
	 */
	public String getAttStyleId() {
		return attStyleId;
	}

	/**
	 * @return the colId
	 */
	public String getColId() {
		return colId;
	}

	/**
	 * @return the data
	 */
	public FieldValue[] getData() {
		return data;
	}

	/**
	 * @return the hiddenColumns
	 */
	public List getHiddenColumns() {
		return hiddenColumns;
	}

	/**
	 * @return the jsTableName
	 */
	public String getJsTableName() {
		return jsTableName;
	}

	/**
	 * @return the styleId
	 */
	public String getStyleId() {
		return styleId;
	}

	/**
	 * 数据源
	 * @return 数据源；为{@code null}时返回空串
	 */
	public String getDataSourceName() {
		return dataSourceName==null?"":dataSourceName;
	}

	/**
	 * 用户账号
	 * @return 用户账号
	 */
	public String getDataUserName() {
		return dataUserName==null?"":dataUserName;
	}

	/**
	 * 设置数据源
	 * @param dataSourceName 数据源
	 */
	public void setDataSourceName(String dataSourceName) {
		// A null stays in the field. Only getDataSourceName replaces it with an empty string, and
		// only on read.
		this.dataSourceName = dataSourceName;
	}

	/**
	 * 设置数据库登陆账号
	 * @param dataUserName 数据库登陆账号
	 */
	public void setDataUserName(String dataUserName) {
		// Unlike the data source, a null user is replaced with an empty string when written, so
		// once this setter has run the field never holds null.
		this.dataUserName = dataUserName==null?"":dataUserName;
	}
}

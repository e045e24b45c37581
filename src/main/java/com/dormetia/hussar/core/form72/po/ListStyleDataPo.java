/*
 * Holds list-style settings: id, name, table, sort fields, filter, paging, data loading, auto
 * height and a linked view. Several setters take integers and treat only 1 as true. headerSort and
 * loadData are converted when set, while allowPage and isAutoHeight keep the integer and are
 * converted when read.
 */
package com.dormetia.hussar.core.form72.po;

import com.dormetia.hussar.core.utils.HussarJson;

public class ListStyleDataPo {

	/**
	 * 列表无格样式ID
	 */
	private String styleId;

	/**
	 * 列表无格样式名称
	 */
	private String styleName;
	
	/**
	 * 关联的表ID
	 */
	private String tableId;
	
	/**
	 * 排序字段
	 */
	private Object[] orderField;
	
	/**
	 * 过滤单
	 */
	private String filterSql;
	
	/**
	 * 列头排序
	 */
	private boolean headerSort;
	
	/**
	 * 分页条数
	 */
	private int pageDataSize;
	
	/**
	 * 是否分页
	 */
	private int allowPage;
	
	/**
	 * 是否加载数据
	 */
	private boolean loadData;
	
	/**
	 * 是否使用高度自适应
	 */
	private int isAutoHeight;
	
	private String linkViewId;
	
	/**
	 * True only for exactly 1. For example, 0, 2 and -1 all give false.
	 */
	public boolean getIsAutoHeight()
	{
		if(this.isAutoHeight==1)
		{
			return true;
		}else
		{
			return false;
		}		
	}

	public void setIsAutoHeight(int isAutoHeight)
	{
		this.isAutoHeight = isAutoHeight;
	}
	
	public String getFilterSql()
	{
		return filterSql;
	}

	public void setFilterSql(String filterSql)
	{
		this.filterSql = filterSql;
	}

	public boolean isHeaderSort()
	{
		return headerSort;
	}

	/**
	 * Stored as a boolean at once, so only 1 gives true and the original integer is lost.
	 */
	public void setHeaderSort(int headerSort)
	{
		this.headerSort = (1 == headerSort);
	}
	
	public Object[] getOrderField() {
		return orderField;
	}

	/**
	 * HussarJson.strToArray parses the string into an Object array. The getter returns that array,
	 * not the original string.
	 */
	public void setOrderField(String orderField) {
		this.orderField = HussarJson.strToArray(orderField);
	}

	public int getPageDataSize()
	{
		return pageDataSize;
	}

	public void setPageDataSize(int pageDataSize)
	{
		this.pageDataSize = pageDataSize;
	}

	public String getTableId() 
	{
		return tableId;
	}

	public void setTableId(String tableId) 
	{
		this.tableId = tableId;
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
	
	/**
	 * As with isAutoHeight, the stored integer gives true only when it is exactly 1. For example,
	 * setAllowPage(2) makes this return false.
	 */
	public boolean getAllowPage()
	{
		if(this.allowPage==1)
		{
			return true;
		}else
		{
			return false;
		}		
	}

	public void setAllowPage(int allowPage)
	{
		this.allowPage = allowPage;
	}

	public boolean isLoadData()
	{
		return loadData;
	}

	public void setLoadData(int loadData)
	{
		this.loadData = (loadData==1);
	}

	public String getLinkViewId()
	{
		return linkViewId;
	}

	public void setLinkViewId(String linkViewId)
	{
		this.linkViewId = linkViewId;
	}

	
}

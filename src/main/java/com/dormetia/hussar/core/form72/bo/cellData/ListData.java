/*
 * One page of data for a list cell, sent through Gson. Every field is marked @Expose in both
 * directions, so Gson keeps it even when it is set to exclude fields that lack that annotation.
 */
package com.dormetia.hussar.core.form72.bo.cellData;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;

import java.util.List;

/**
 * 列表单元格的一页数据
 */
public class ListData extends HussarJsonObject
{
	// 总行数
	@Expose(serialize = true, deserialize = true)
	private int rowsCount;
	// 当前页
	@Expose(serialize = true, deserialize = true)
	private int pageIndex;
	// 行数据
	@Expose(serialize = true, deserialize = true)
	private List list;
	// 临时附加条件
	@Expose(serialize = true, deserialize = true)
	private String tempFilter;

	public void setRowsCount(int rowsCount)
	{
		this.rowsCount = rowsCount;
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	/**
	 * A raw List, so element types are not checked. The setter stores the same instance this
	 * getter returns.
	 */
	public List getList()
	{
		return list;
	}

	public void setList(List list)
	{
		this.list = list;
	}

	public void setTempFilter(String tempFilter)
	{
		this.tempFilter = tempFilter;
	}
}

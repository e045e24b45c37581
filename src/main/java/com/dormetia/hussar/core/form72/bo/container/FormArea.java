/*
 * Adds area-level layout data to a cell container: scroll offsets, shape, child position, scroll
 * mode and a permit limit. init fills the inherited identity and size fields from a FormAreaPo. It
 * turns numeric ids into strings so they can be compared with the string container ids that
 * CellContainer uses for routing. Width and height become FormScale objects pairing a value with a
 * scale parsed from text. init does not add cells or children; these are attached afterwards
 * through the inherited add methods.
 */
package com.dormetia.hussar.core.form72.bo.container;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.form72.bo.IFormArea;
import com.dormetia.hussar.core.form72.po.FormAreaPo;
import com.dormetia.hussar.core.form72.po.FormScale;

public class FormArea extends CellContainer implements IFormArea
{
	
	/**  滚动条左侧距离  */
	@Expose(serialize = true, deserialize = true)
	protected int x1;
	
	/**  滚动条顶端距离  */
	@Expose(serialize = true, deserialize = true)
	protected int y1;
	
	/** 组件的形状 */
	@Expose(serialize = true, deserialize = true)
	protected Const.Form.AreaType areaType;
	
	/** 子组件位置 */
	@Expose(serialize = true, deserialize = true)
	protected Const.Form.Position childPosition;
	
	/**  是否显示滚动条  */
	@Expose(serialize = true, deserialize = true)
	protected Const.Form.Scroll scroll;
	
	/** 权限控制 */
	@Expose(serialize = true, deserialize = true)
	private Const.Permit.Limit limit;	
	
	public Const.Form.AreaType getAreaType()
	{
		return areaType;
	}

	public void setAreaType(int areaType)
	{
		// The int is used as an ordinal index into the enum constants, so 0 selects the first
		// declared type, and a negative value or one past the last constant throws
		// ArrayIndexOutOfBoundsException.
		this.areaType = Const.Form.AreaType.values()[areaType];
	}

	public Const.Form.Position getChildPosition()
	{
		return childPosition;
	}

	public void setChildPosition(Const.Form.Position childPosition)
	{
		this.childPosition = childPosition;
	}

	/**
	 * 初始化
	 */
	public void init(FormAreaPo po)
	{		
		// Stored as a string because CellContainer compares ids with the cell's getContainerID and
		// the child's getParentId strings.
		id = String.valueOf(po.getAreaId());		
		name = po.getName();
		byName = po.getByName();
		parentId = String.valueOf(po.getParentId());
		x1 = po.getX1();
		y1 = po.getY1();
		
		FormScale width=new FormScale();
		width.setValue(po.getWidth());
		// A null or empty scale string gives scale 0; otherwise the text is parsed as an int, so
		// "2" gives 2 and non-numeric text throws NumberFormatException.
		width.setScale((po.getWidthScale()!=null && !"".equals(po.getWidthScale()))? Integer.parseInt(po.getWidthScale()) : 0);
		this.width = width;
		
		FormScale height=new FormScale();
		height.setValue(po.getHeight());
		height.setScale((po.getHeightScale()!=null && !"".equals(po.getHeightScale()))? Integer.parseInt(po.getHeightScale()) : 0);
		this.height = height;
		
		// These three are copied as given. limit is not set here and keeps whatever value it
		// already had.
		childPosition = po.getChildPosition();
		areaType = po.getAreaType();
		scroll = po.getScroll();
		
	}
	
}

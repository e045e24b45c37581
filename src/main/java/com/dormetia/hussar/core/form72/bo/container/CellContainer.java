/*
 * Keeps a tree of form cells and nested containers, routing each added cell or child container
 * down to the container whose id it names. addCell and addChildContainer store an item locally
 * when its target id is null, empty, "-1" or this container's id, and otherwise hand it to every
 * direct child, which applies the same test. Items whose target never matches reach leaves with no
 * children and are dropped without error, so a container must be added before the cells and
 * containers that point to it. Lookups by byName check this container's own map first and then
 * search children depth-first in insertion order.
 */
package com.dormetia.hussar.core.form72.bo.container;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.form72.bo.IFormCellBo;
import com.dormetia.hussar.core.form72.bo.IFormCellContainer;
import com.dormetia.hussar.core.form72.po.FormScale;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CellContainer implements IFormCellContainer
{	
	/**
	 * Initial capacity for the cell list; getAllCell sizes its result at five times this, 25000
	 * slots.
	 */
	private static final int DEFAULT_SIZE = 5000;	
	@Expose(serialize = true, deserialize = true)
	protected String id;
	@Expose(serialize = true, deserialize = true)
	protected String name;
	@Expose(serialize = true, deserialize = true)
	protected String byName;	
	@Expose(serialize = true, deserialize = true)
	protected String parentId;
	@Expose(serialize = true, deserialize = true)
	protected FormScale width;
	@Expose(serialize = true, deserialize = true)
	protected FormScale height;
	@Expose(serialize = true, deserialize = true)
	protected String bgColor;
	@Expose(serialize = true, deserialize = true)
	protected String bgImage;	
	
	//是否居中对齐
	protected Const.Form.Align isAutoCenter = Const.Form.Align.CENTER;;	
	
	@Expose(serialize = true, deserialize = true)
	protected ArrayList<IFormCellBo> cellArray = new ArrayList<IFormCellBo>(DEFAULT_SIZE);
	/**
	 * Index by byName over cellArray. Cells with a null byName stay only in the array, and a
	 * repeated byName replaces the earlier map entry while both cells remain in the array.
	 */
	protected HashMap<String, IFormCellBo> cellMap = new HashMap<String, IFormCellBo>();
	/**
	 * Not exposed to Gson, although cellContainerMap is, so after deserialization routing and
	 * recursive lookups see no children unless this list is rebuilt.
	 */
	protected ArrayList<IFormCellContainer> cellContainerArray = new ArrayList<IFormCellContainer>(10);
	@Expose(serialize = true, deserialize = true)
	protected HashMap<String, IFormCellContainer> cellContainerMap = new HashMap<String, IFormCellContainer>();

	
	protected CellContainer()
	{
	}
	
	public String getId()
	{
		return id;
	}
	
	/**
	 * 添加单元
	 */
	public void addCell(IFormCellBo cell)
	{
		if (cell != null)
		{
			String containerId = cell.getContainerID();
			// Example: with this container's id "1" and a child whose id is "2", a cell naming "2"
			// goes to that child, while one naming "1", "-1", "" or null stays here.
			if (containerId != null && !"".equals(containerId) && !"-1".equals(containerId) && !containerId.equals(id))
			{
				// Every direct child gets the cell. A child whose id does not match forwards it on
				// to its own children, so the cell ends up in each container whose id matches, or
				// in none.
				for (int i = 0; i < cellContainerArray.size(); i++)
				{
					IFormCellContainer childContainer = cellContainerArray
							.get(i);
					childContainer.addCell(cell);
				}
			}
			else
			{
				cellArray.add(cell);
				if (cell.getByName() != null)
				{
					cellMap.put(cell.getByName(), cell);
				}
			}
		}
	}
	
	/**
	 * 添加子容器
	 */
	public void addChildContainer(IFormCellContainer cellContainer)
	{
		if (cellContainer != null)
		{
			String containerId = cellContainer.getParentId();
			// Uses the same routing rule as addCell, keyed on the incoming container's parentId.
			if (containerId != null && !"".equals(containerId) && !"-1".equals(containerId) && !containerId.equals(id)) 
			{
				for (int i = 0; i < this.cellContainerArray.size(); i++)
				{
					IFormCellContainer childContainer = this.cellContainerArray.get(i);
					childContainer.addChildContainer(cellContainer);
				}
			}
			else
			{
				this.cellContainerArray.add(cellContainer);
				if (cellContainer.getByName() != null)
				{
					cellContainerMap.put(cellContainer.getByName(), cellContainer);
				}
			}
		}
	}

	/**
	 * 获取全部单元格
	 */
	public ArrayList<IFormCellBo> getAllCell()
	{
		// Collects depth-first: this container's cells first, then each child's full set in the
		// order the children were added.
		ArrayList<IFormCellBo> cells = new ArrayList<IFormCellBo>(DEFAULT_SIZE * 5);
		cells.addAll(cellArray);
		for (int i = 0; i < cellContainerArray.size(); i++)
		{
			IFormCellContainer childContainer = cellContainerArray.get(i);
			cells.addAll(childContainer.getAllCell());
		}
		return cells;
	}
	
	/**
	 * 获取特定单元格
	 */
	public IFormCellBo getCell(String byName)
	{
		IFormCellBo cell = null;
		cell = cellMap.get(byName);
		// A local hit wins over any descendant with the same byName; otherwise the first child in
		// insertion order that finds one returns it.
		if (cell == null)
		{
			for (int i = 0; i < cellContainerArray.size(); i++)
			{
				IFormCellContainer childContainer = cellContainerArray.get(i);
				cell = childContainer.getCell(byName);
				if (cell != null)
				{
					break;
				}
			}
		}
		return cell;
	}
	
	/**
	 * 获取子容器
	 */
	public IFormCellContainer getChildContainer(String byName)
	{
		IFormCellContainer container = null;
		container = cellContainerMap.get(byName);
		// Same search order as getCell, so a container reached first shadows any later one with
		// the same byName.
		if (container == null)
		{
			for (int i = 0; i < cellContainerArray.size(); i++)
			{
				IFormCellContainer childContainer = cellContainerArray.get(i);
				container = childContainer.getChildContainer(byName);
				if (container != null)
				{
					break;
				}
			}
		}
		return container;
	}

	public String getByName()
	{
		return byName;
	}

	public String getParentId()
	{
		return parentId;
	}
}

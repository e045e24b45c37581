/*
 * Builds explorer-layer form cells from stored cell records and gives each one its styling. create
 * reads every cell record of a pattern, asks the factory for a cell of that record's type,
 * initialises it and registers it with the pattern. init then binds a cell to the core cell of the
 * same name and assembles its base, read-only and print style sets.
 */
package com.dormetia.hussar.explorer.form72.service.cell;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormStyleBo;
import com.dormetia.hussar.core.form72.bo.IFormCellBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.dao.FormPatternDao;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.explorer.form72.service.bo.FormStyleExplorerBo;

import java.util.ArrayList;

public class FormCellExplorerBo implements IFormCellExplorerBo
{
	private IFormCellBo core;
	private int cellId;
	private FormStyleExplorerBo baseStyle;
	private FormStyleExplorerBo readonlyStyle;
	private FormStyleExplorerBo printStyle;

	protected FormCellExplorerBo()
	{
	}

	public void create(IFormPatternBo formPattern) throws Exception
	{
		ArrayList<FormCellPo> cellPos = Factory.getDao(FormPatternDao.class).getPatternCells(formPattern.getId());

		for (int i = 0; i < cellPos.size(); i++)
		{
			FormCellPo formCellPo = cellPos.get(i);
			IFormCellBo cell = Factory.getFormCell(Const.LAYER.EXPLORER, formCellPo.getCellType());
			cell.init(formPattern, formCellPo);
			formPattern.addCell(cell);
		}
	}

	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception
	{
		this.cellId = cellPo.getCellId();
		// The core cell is looked up by name in the pattern, and getByName reads it, so init must
		// run before getByName.
		this.core = formPattern.getCell(cellPo.getByName());

		// The border, font, align and text-colour classes are merged in that order, so a later
		// class overrides an earlier one on the same key; z-index and line width are then set
		// directly.
		this.baseStyle = new FormStyleExplorerBo();
		baseStyle.addCss(cellPo.getBorderStyle());
		baseStyle.addCss(cellPo.getFontStyle());
		baseStyle.addCss(cellPo.getAlignStyle());
		baseStyle.addCss(cellPo.getTextColorStyle());
		baseStyle.addCss(FormStyleBo.Key.zIndex, cellPo.getzIndex());
		baseStyle.addCss(FormStyleBo.Key.borderWidth, cellPo.getLineWidth());

		this.readonlyStyle = new FormStyleExplorerBo();
		readonlyStyle.addCss(cellPo.getReadBkColorStyle());

		this.printStyle = new FormStyleExplorerBo();
		printStyle.addCss(cellPo.getPrintStyleClass());
	}

	public void saveInstance(FormInstanceBo formInstance) throws Exception
	{

	}

	public Object getCellData() throws Exception
	{
		return null;
	}

	public String getByName()
	{
		return core.getByName();
	}

	public int getId()
	{
		return cellId;
	}
}

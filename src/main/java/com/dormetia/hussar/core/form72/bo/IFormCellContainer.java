package com.dormetia.hussar.core.form72.bo;

import com.dormetia.hussar.core.utils.IHussarJson;

import java.util.ArrayList;

/**
 * 表单容器单元接口
 * 
 */
public interface IFormCellContainer extends IHussarJson {
	/**
	 * @return 功能单元ID
	 */
	public String getId();

	/**
	 * @return 功能单元英文名称
	 */
	public String getByName();

	/**
	 * 
	 * @return 功能单元容器ID
	 */
	public String getParentId();

	/**
	 * 添加单元逻辑对象
	 * 
	 * @param childCell
	 *            单元逻辑对象
	 */
	public void addCell(IFormCellBo childCell);

	/**
	 * 添加区域对象。
	 * 
	 * @param childContainer
	 *            区域对象
	 */
	public void addChildContainer(IFormCellContainer childContainer);

	/**
	 * 获取所有单元逻辑对象, 包含容器中功能单元， 区域内功能单元
	 * 
	 * @return 单元集合
	 */
	public ArrayList<IFormCellBo> getAllCell();

	/**
	 * 根据单元英文名称获取功能单元逻辑对象
	 * 
	 * @param name
	 *            英文名称
	 * @return 单元逻辑对象
	 */
	public IFormCellBo getCell(String name);

	/**
	 * 根据区域英文名称获取区域逻辑对象
	 * 
	 * @param name
	 *            英文名称
	 * @return 区域逻辑对象
	 */
	public IFormCellContainer getChildContainer(String name);
}

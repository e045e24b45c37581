package com.dormetia.hussar.core.form72.bo;

import com.dormetia.hussar.core.form72.po.FormAreaPo;

/**
 * 窗体区域逻辑单元接口
 * 
 * @description 对容器型窗体单元的继承，用于支持内部窗体区域
 */
public interface IFormArea extends IFormCellContainer {
	/**
	 * 以区域PO对象初始化当前区域对象
	 * 
	 * @param areaPo 区域PO对象
	 */
	public void init(FormAreaPo areaPo);
}

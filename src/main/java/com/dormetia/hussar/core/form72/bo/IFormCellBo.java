package com.dormetia.hussar.core.form72.bo;

import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.IHussarJson;

/**
 * 窗体功能单元业务处理接口
 * 
 * @description 内含初始化、 释放对象、 获取实体实例对象数据等等一系列函数定义
 */
public interface IFormCellBo extends IHussarJson {
	/**
	 * 以PO方式初始化业务对象
	 * 
	 * @param formPattern 窗体模型对象
	 * @param cellPo PO对象
	 * @throws Exception 相关异常
	 */
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception;

	/**
	 * @return 功能单元英文名称
	 */
	public String getByName();

	/**
	 * 
	 * @return 获取单元id
	 */
	public int getId();

	/**
	 * 基于已经初始化的窗体单元， 及实体实例对象， 初始化单元数据实例
	 * 
	 * @param formInstance
	 *            窗体实例对象
	 * @param entityInstance
	 *            实体实例对象
	 * @throws Exception
	 *             相关异常
	 */
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance)
			throws Exception;

	/**
	 * 基于模型对象初始化实例对象
	 * 
	 * @param platEntityInstance
	 * @param entityInstance
	 * @param formInstance
	 * @throws Exception
	 */
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,
			EntityInstanceBo entityInstance, FormInstanceBo formInstance) throws Exception;

	/**
	 * 检查当前功能单元是否有数据对象
	 * 
	 * @return 是否有数据对象
	 */
	public boolean hasCellData();

	/**
	 * 获取当前功能单元的数据对象
	 * 
	 * @param skinName
	 *            皮肤名称
	 * @return 具体返回的数据对象根据功能单元不同而返回不同对象
	 * @throws Exception
	 *             相关异常
	 */
	public HussarJsonObject getCellData(String skinName) throws Exception;

	/**
	 * 修改功能单元的数据对象
	 * 
	 * @param user
	 *            开启窗体的用户对象
	 * @param formInstance
	 *            窗体实例对象
	 * @param cellInstance
	 *            功能单元实例对象
	 */
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstance,
			FormCellInstanceBo cellInstance);

	/**
	 * 增加单元事件
	 * 
	 * @param eventPo
	 *            事件Po对象
	 * @throws Exception
	 */
	public void addEvent(FormCellEventPo eventPo) throws Exception;

	/**
	 * 获取实体字段值并生成数据单元对象
	 * 
	 * @param formInstance
	 * @param platEntityInstance
	 * @throws Exception 
	 */
	public void initPlatEntityInstanceData(FormInstanceBo formInstance,
			PlatEntityInstanceBo platEntityInstance) throws Exception;

	/**
	 * Unlike getId here, which returns an int, container ids are strings, as in
	 * IFormCellContainer.getId. The int cell id is the key of FormInstanceBo's cell data map and
	 * the index saveFlowInfo uses into getAllCellArray.
	 */
	public String getContainerID();
}

package com.dormetia.hussar.core.form72.bo;

import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.util.HashMap;
import java.util.Map;

/**
 * 窗体模型逻辑单元接口
 * 
 * @description 内含初始化、打开、关闭、保存、删除实例等功能
 */
public interface IFormPatternBo extends IFormCellContainer {
	/**
	 * 装载已经存在的模型
	 * 
	 * @param id
	 *            窗体模型ID
	 */
	public IFormPatternBo load(String id) throws Exception;

	/**
	 * 直接从数据库中装载已经存在的窗体模型
	 * 
	 * @param id
	 *            窗体模型ID
	 */
	public IFormPatternBo loadFormDb(String id) throws Exception;

	/**
	 * 从缓存中装载窗体模型
	 * 
	 * @param id
	 *            窗体模型ID
	 * @return 装载窗体模型信息
	 * @throws Exception
	 */
	public IFormPatternBo loadFormCache(String id) throws Exception;

	/**
	 * 初始化一个新实例
	 * 
	 * @param user
	 *            开启窗体的用户对象
	 * @return 窗体实例对象
	 * @throws Exception
	 *             相关异常
	 */
	public FormInstanceBo createFormInstance(IUserBo user) throws Exception;

	/**
	 * 删除一个当前窗体的窗体实例
	 * 
	 * @param user
	 *            开启窗体的用户对象
	 * @param instance 窗体实例对象
	 * @throws Exception 相关异常
	 */
	public void deleteFormInstance(IUserBo user, FormInstanceBo instance) throws Exception;

	/**
	 * 修改窗体和功能单元实例对象
	 * 
	 * @param user 开启窗体的用户对象
	 * @param formInstance 窗体实例对象
	 * @param cellInstances 功能单元实例集合
	 */
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstance,
			Map<Integer, FormCellInstanceBo> cellInstances) throws Exception;

	/**
	 * 保存窗体和单元实例数据
	 * 
	 * @param user 开启窗体的用户对象
	 * @param formInstance 窗体实例对象
	 * @throws Exception 相关异常
	 */
	public void saveFormInstance(IUserBo user, FormInstanceBo formInstance) throws Exception;

	/**
	 * 打开一个窗体的窗体实例
	 * 
	 * @param user     开启窗体的用户对象
	 * @param formInstanceDataId 窗体实例数据id
	 * @param isReadOnly  查看状态   true-查看   false-编辑
	 * @throws Exception   相关异常
	 */
	public FormInstanceBo openFormInstance(IUserBo user, String formInstanceDataId,
			boolean isReadOnly) throws Exception;

	/**
	 * 关闭一个当前窗体的窗体实例
	 * 
	 * @param user
	 *            开启窗体的用户对象
	 * @param FormInstanceId
	 *            窗体实例对象ID
	 * @throws Exception
	 *             相关异常
	 */
	public void closeFormInstance(IUserBo user, String FormInstanceId) throws Exception;

	/**
	 * 获取窗体模型数据对象集合
	 * 
	 * @return 窗体模型数据对象集合
	 * @throws Exception
	 *             相关异常
	 */
	public HashMap<Integer, HussarJsonObject> getFormPatternData() throws Exception;

	/**
	 * 保存窗体模型控件数据
	 * 
	 * @throws Exception
	 *             相关异常
	 */
	public void save2File() throws Exception;

	/**
	 * 根据字段名称得到实体字段对象
	 * 
	 * @param fieldName 字段名称
	 * @return 实体字段对象
	 */
	public IEntityPropertyBo<?> getProperty(String fieldName);

	/**
	 * 创建通过流程启动的窗体实例对象
	 * 
	 * @param user  启动该流程的用户对象
	 * @param flowInstanceId 流程实例id
	 * @return 窗体实例对象
	 * @throws Exception 相关异常
	 */
	public FormInstanceBo createFormInstanceWithFlow(IUserBo user, String flowInstanceId)
			throws Exception;

	/**
	 * 打开通过流程启动的窗体实例对象
	 * 
	 * @param user    执行该流程的用户对象
	 * @param flowInstanceId     流程实例id
	 * @param flowNodeInstanceId 流程节点实例id
	 * @return             窗体实例对象
	 * @throws Exception    相关异常
	 */
	public FormInstanceBo openFormInstanceWithFlow(IUserBo user, String flowInstanceId, int flowNodeInstanceId) throws Exception;

	/**
	 * 清空窗体正在编辑标识
	 * @param user  用户对象
	 * @param instance 窗体实例对象
	 * @throws Exception 
	 */
	public void clearFlag(IUserBo user, FormInstanceBo instance) throws Exception;

	/**
	 * 更新窗体正在编辑标识
	 * @param user 用户对象
	 * @param instance 窗体实例对象
	 * @return 返回结果
	 * @throws Exception 
	 */
	public boolean updateOpenFlag(IUserBo user, FormInstanceBo instance) throws Exception;

	/**
	 * 得到所有的窗体逻辑单元对象
	 * 
	 * @return 功能单元逻辑对象集合
	 */
	public IFormCellBo[] getAllCellArray();

	/**
	 * 存储窗体模型
	 */
	public void updatePatternCache();

	/**
	 * 清除缓存
	 * 
	 * @param id
	 *            窗体id
	 */
	public void clearCache(String id);

	/**
	 * num is passed through as given. Any range check is left to the implementation.
	 */
	public String getDefaultSkinStyle(int num);

	/**
	 * Looks a cell up by its int id, the same key used in FormInstanceBo's cell data map.
	 * FormInstanceBo.saveFlowInfo instead indexes getAllCellArray with that id, so both lookups
	 * agree only when a cell's id equals its array position.
	 */
	public IFormCellBo getCellById(int id);

	/**
	 * FormSessionBo.create passes this string unchanged to
	 * FormLimitServices.getFormCurLimitGroupIds, together with the user id and the pattern id.
	 * That call yields the session's user limit groups.
	 */
	public String getUsedLimitGroupIds();
}

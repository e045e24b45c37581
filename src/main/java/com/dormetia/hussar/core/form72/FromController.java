package com.dormetia.hussar.core.form72;

import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.IFormSessionBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.util.HashMap;

/**
 * <p>
 * 表单操作服务
 * </p>
 * <p>
 * 提供表单的 装载，保存，删除的操作
 * </p>
 * 
 */
public interface FromController
{

	/**
	 * 创建表单会话
	 * 
	 * @param user
	 *          用户
	 * @param formId
	 *          表单Id
	 * @param instanceId
	 *          实例Id
	 * @param rw
	 *          是否可写
	 */
	public IFormSessionBo createSession(IUserBo user, String formId, String instanceId, boolean rw) throws Exception;

	/**
	 * This overload takes only the user and the form id. The instance it opens and whether it is
	 * writable are left to the implementation.
	 */
	public IFormSessionBo createSession(IUserBo user, String formId) throws Exception;

	/**
	 * 关闭SessionId
	 * 
	 * @param sesionId
	 */
	public void closeSesson(IUserBo user, String sesionId) throws Exception;

	/**
	 * 提交表单
	 * 
	 * @param user
	 *          用户
	 * @param formId
	 *          表单Id (表单pattern的id)
	 * @param cells
	 *          表单单元格实体Bo集合
	 */
	public void saveFormInstance(IUserBo user, String formId, HashMap<Integer, FormCellInstanceBo> cells) throws Exception;

	/**
	 * 加载表单
	 * 
	 * @param formId
	 *          表单Id
	 * @return 表单定义模型FormPatternBo
	 */
	public IFormPatternBo loadFormPattern(String formId) throws Exception;

	/**
	 * 加载表单实例
	 * 
	 * @param user
	 *          用户
	 * @param formId
	 *          表单Id
	 * @param instanceId
	 *          实例Id
	 * @param useNewInstance
	 *          是否使用新的实例
	 * @return 表单实例FormInstanceBo
	 */
	public FormInstanceBo loadFormInstance(IUserBo user, String formId, String instanceId, boolean useNewInstance) throws Exception;

	/**
	 * 删除表单
	 * 
	 * @param user
	 *          用户
	 * @param formId
	 *          表单Id
	 * @param instanceId
	 *          实例Id
	 */
	public void deleteInstance(IUserBo user, String formId, String instanceId) throws Exception;

	/**
	 * 获得打开实例的user对象
	 * 
	 * @param user
	 *          用户
	 * @param formId
	 *          表单Id
	 * @param instanceId
	 *          实例Id
	 */
	public IUserBo getInstanceOpener(IUserBo user, String formId, String instanceId) throws Exception;

	/**
	 * 加载cellAttribute
	 * 
	 * @param cellId
	 *          单元格ID
	 */
	public IFormCellProjectBo loadCellProject(String cellId) throws Exception;

}

package com.dormetia.hussar.mobile.form.bo;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.IFormSessionBo;
import com.dormetia.hussar.core.permit72.bo.ILimitValue;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobile form session contract. It adds to the core session the open type, target and URL
 * parameters that the front end reads.
 */
public interface IFormSessionBo_M extends IFormSessionBo {

	/**
	 * 生成一个FormSessionBo，并将其放入缓存中
	 * @param formPatternId  表单模式ID
	 * @param formInstanceDataId  表单实例ID
	 * @param isReadOnly true：只读  false:非只读
	 * @param openType   打开状态(用于前台判断)
	 * @param target     跳转的目标(用于前台判断)
	 * @return
	 */	
	public IFormSessionBo_M create(IUserBo userBo, String formPatternId,
			String formInstanceDataId, boolean isReadOnly,
			Const.Form.OpenType openType, String target, Map<String, String> urlParamsMap) throws Exception;

	/**
	 * 生成一个FormSessionBo，可选择是否装载表单模式数据
	 */
	public IFormSessionBo_M create(IUserBo userBo, String formPatternId,
			String formInstanceDataId, boolean isReadOnly,
			Const.Form.OpenType openType, String target,
			boolean isloadPatternData, Map<String, String> urlParamsMap) throws Exception;

	/**
	 * 以只读方式生成一个新的FormSessionBo，并将其放入缓存中
	 * 
	 * @param formPatternId
	 *            表单模式ID
	 * @param openType
	 *            打开状态(用于前台判断)
	 * @param target
	 *            跳转的目标(用于前台判断)
	 * @return
	 */
	public IFormSessionBo_M create(IUserBo userBo, String formPatternId,
			Const.Form.OpenType openType, String target) throws Exception;
	
	
	/**
	 * 从缓存查询FormSession
	 * 
	 * @param formSessionId
	 * @return
	 */
	public IFormSessionBo_M load(String formSessionId) throws Exception;

	/**
	 * 创建刷新表头数据的formsessionbo
	 * 
	 * @param formPatternId
	 * @param formPatternData
	 * @param data
	 * @param limit
	 * @return
	 */
	public IFormSessionBo_M createRefreshSession(String target,
			String formPatternId,
			HashMap<Integer, HussarJsonObject> formPatternData,
			HashMap<Integer, FormCellInstanceBo> data,
			HashMap<String, ILimitValue> limit);

	/**
	 * 创建刷新表头数据的formsessionbo
	 * 
	 * @param formPatternId
	 * @return
	 */
	public IFormSessionBo_M createRefreshSession(String target,
			String formPatternId);

	/**
	 * 依据流程信息打开工作流表单实例
	 * 
	 * @param formPatternId
	 *            表单模式id
	 * @param flowId
	 *            工作流模式id
	 * @param formInstanceDataId
	 *            表单实例id
	 * @param openType
	 *            打开状态(用于前台判断)
	 * @param target
	 *            跳转的目标(用于前台判断)
	 * @return FormSessionBo
	 */
	public IFormSessionBo_M openFormSessonByFlow(IUserBo userBo,
			String formPatternId, String flowId, String formInstanceDataId,
			Const.Form.OpenType openType, String target)throws Exception;

	/**
	 * 对于实例流程实例走的事务需要把Session修改重新绑定流程的业务数据 重点是对于流程信息进行重新绑定
	 * 
	 * @throws Exception
	 */
	public void modifySessionByFlowNodeInstanceId(IUserBo userBo,
			int flowNodeInstanceId, String formPatternId) throws Exception;

	/**
	 * 设置表单单元模式的JSON信息
	 * 
	 * @param cellId
	 * @param cellPatternData
	 */
	public void setFormCellPatternData(int cellId,
			HussarJsonObject cellPatternData);
	
	/**
	 * 依据流程信息打开工作流表单实例
	 * 
	 * @param formPatternId
	 *            表单模式id
	 * @param flowId
	 *            工作流模式id
	 * @param formInstanceDataId
	 *            表单实例id
	 * @param openType
	 *            打开状态(用于前台判断)
	 * @param target
	 *            跳转的目标(用于前台判断)
	 * @return FormSessionBo
	 */
	public IFormSessionBo_M openFormSessonByFlow(IUserBo userBo,
			String formPatternId, String flowId, String formInstanceDataId,
			Const.Form.OpenType openType, String target,Map<String, String> urlParamsMap)throws Exception;
	
	/**
	 * Builds and caches a session that has the pattern and permission groups but no form instance,
	 * so no open flag is taken.
	 */
	public IFormSessionBo_M createUserDefineFromSession(IUserBo userBo,
			String formPatternId,
			Const.Form.OpenType openType, String target,
			Map<String, String> urlParamsMap) throws Exception;
	
	/**
	 * 获取手机表单模式
	 * @return
	 */
	public IFormPatternBo getMobileFormPattern();

}

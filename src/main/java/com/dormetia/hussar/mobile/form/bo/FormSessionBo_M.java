/*
 * Builds and caches mobile form sessions: each create variant loads the form pattern through the
 * mobile-layer factory, gives the session a new Guid as its id, creates or opens the form
 * instance, resolves limit groups and stores the session with saveToCache, so load can later fetch
 * it from the global context by that id. The short create overloads delegate to the full one with
 * defaults, while openFormSessonByFlow takes limit groups from the workflow service instead of
 * FormLimitServices. updateOpenFlag claims the instance, and the flow instance when opened by
 * flow, for the user; on a conflict it writes a message naming the current holder into the mobile
 * response.
 */
package com.dormetia.hussar.mobile.form.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormSessionBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.service.FormLimitServices;
import com.dormetia.hussar.core.permit72.bo.ILimitValue;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo;
import com.dormetia.hussar.mobile.workFlow.services.IWorkFlowServices_M;

import java.util.HashMap;
import java.util.Map;

public class FormSessionBo_M extends FormSessionBo implements
		IFormSessionBo_M {
	/**
	 * 移动应用独有打开方式
	 */
	@Expose(serialize = true, deserialize = true)
	protected Const.Form.OpenType openType;
	/**
	 * Passed through from the caller; the four-argument create defaults it to "self".
	 */
	@Expose(serialize = true, deserialize = true)
	protected String target;
	/**
	 * 表单模式
	 */
	@Expose(serialize = true, deserialize = true)
	protected IFormPatternBo mobileFormPattern;

	/**
	 * url上传递的参数键集合
	 */
	@Expose(serialize = true, deserialize = true)
	private Map<String, String> urlParamsMap;

	/**
	 * The create methods build new sessions with this constructor rather than filling in the
	 * receiver, so calling them leaves the receiver unchanged; the receiver is used only for
	 * getMobilePatternBo.
	 */
	protected FormSessionBo_M() {

	}

	@Override
	public IFormSessionBo_M create(IUserBo user, String formPatternId,
			String formInstanceDataId, boolean isReadOnly,
			Const.Form.OpenType openType, String target,
			Map<String, String> urlParamsMap) throws Exception {
		// Delegates with isloadPatternData set to true, so the pattern data is always loaded on
		// this path.
		return create(user, formPatternId, formInstanceDataId, isReadOnly,
				openType, target, true, urlParamsMap);
	}

	@Override
	public IFormSessionBo_M create(IUserBo user, String formPatternId,
			String formInstanceDataId, boolean isReadOnly,
			Const.Form.OpenType openType, String target,
			boolean isloadPatternData, Map<String, String> urlParamsMap)
			throws Exception {
		FormSessionBo_M formSessionBo = new FormSessionBo_M();
		// 获取表单模式
		IFormPatternBo formPatternServices = Factory.getService(
				Const.LAYER.MOBILE, IFormPatternBo.class);
		IFormPatternBo formPattern = formPatternServices.load(formPatternId);
		formSessionBo.formPattern = formPattern;
		formSessionBo.patternId = formPatternId;
		// When false, formPatternData is left unset on the new session.
		if (isloadPatternData) {
			formSessionBo.formPatternData = formPattern.getFormPatternData();
		}
		// new出Form Session Id
		formSessionBo.id = Guid.create();
		// 装载实例表单
		if (HussarString.isEmpty(formInstanceDataId)) {
			// An empty instance id means a new instance is created and isReadOnly is applied
			// afterwards; otherwise the existing instance is opened with isReadOnly passed in.
			formSessionBo.formInstanceBo = formSessionBo.formPattern
					.createFormInstance(user);
			formSessionBo.formInstanceBo.setReadOnly(isReadOnly);
		} else {
			formSessionBo.formInstanceBo = formSessionBo.formPattern
					.openFormInstance(user, formInstanceDataId, isReadOnly);
		}
		formSessionBo.openType = openType;
		formSessionBo.target = target;
		// Holds the loaded pattern only when the app model is "debug"; otherwise it is null.
		formSessionBo.mobileFormPattern = this.getMobilePatternBo(formPattern);
		// 解析权限组信息
		formSessionBo.userLimitGroups = FormLimitServices
				.getFormCurLimitGroupIds(user.getId(), formPatternId,
						formSessionBo.formPattern.getUsedLimitGroupIds());
		// Stored as given, so it is null when reached through the shorter overloads.
		formSessionBo.urlParamsMap = urlParamsMap;
		// 更新单据为被点击状态
		if (!formSessionBo.formInstanceBo.isReadOnly()) {
			// Only editable instances are claimed, and the boolean result is ignored here; a
			// conflict only shows up as the message written into the mobile response.
			formSessionBo.updateOpenFlag(user);
		}

		// 把new出来的formsessionbo放入缓存
		formSessionBo.saveToCache();

		return formSessionBo;
	}

	@Override
	public IFormSessionBo_M createUserDefineFromSession(IUserBo user,
			String formPatternId, Const.Form.OpenType openType,
			String target, Map<String, String> urlParamsMap) throws Exception {
		// Unlike create, this session gets no form instance, no pattern data and no open-flag
		// update; it holds only the pattern, ids, open settings and limit groups before being
		// cached.
		FormSessionBo_M formSessionBo = new FormSessionBo_M();
		// 获取表单模式
		IFormPatternBo formPatternServices = Factory.getService(
				Const.LAYER.MOBILE, IFormPatternBo.class);
		IFormPatternBo formPattern = formPatternServices.load(formPatternId);
		formSessionBo.formPattern = formPattern;
		formSessionBo.patternId = formPatternId;
		// new出Form Session Id
		formSessionBo.id = Guid.create();
		formSessionBo.openType = openType;
		formSessionBo.target = target;
		formSessionBo.mobileFormPattern = this.getMobilePatternBo(formPattern);
		// 解析权限组信息
		formSessionBo.userLimitGroups = FormLimitServices
				.getFormCurLimitGroupIds(user.getId(), formPatternId,
						formSessionBo.formPattern.getUsedLimitGroupIds());

		formSessionBo.urlParamsMap = urlParamsMap;

		// 把new出来的formsessionbo放入缓存
		formSessionBo.saveToCache();

		return formSessionBo;
	}

	@Override
	public IFormSessionBo_M create(IUserBo user, String formPatternId,
			String formInstanceDataId, boolean isReadOnly) throws Exception {
		// Defaults: OpenType.NEW, target "self" and no URL parameters.
		return this.create(user, formPatternId, formInstanceDataId, isReadOnly, Const.Form.OpenType.NEW,"self",null);
	}

	@Override
	public IFormSessionBo_M create(IUserBo user, String formPatternId,
			Const.Form.OpenType openType, String target)
			throws Exception {
		// With no instance id a new instance is created, and it is always read-only.
		return this.create(user, formPatternId, null, true, openType, target,null);
	}

	/**
	 * Returns whatever the global context holds under this id, cast to IFormSessionBo_M.
	 */
	@Override
	public IFormSessionBo_M load(String formSessionId) throws Exception {
		// 从缓存中查询FormSession
		return (IFormSessionBo_M) Global.getContext()
				.getSession(formSessionId);
	}

	@Override
	public IFormSessionBo_M createRefreshSession(String target,
			String formPatternId,
			HashMap<Integer, HussarJsonObject> formPatternData,
			HashMap<Integer, FormCellInstanceBo> data,
			HashMap<String, ILimitValue> limit) {
		// The two-argument overload always returns a FormSessionBo_M, so this cast holds; refresh
		// sessions get no id and are never cached.
		FormSessionBo_M formSessionBo = (FormSessionBo_M) createRefreshSession(target,
				formPatternId);
		formSessionBo.formPatternData = formPatternData;
		// A fresh instance holding only the supplied cell data, not one opened from storage.
		FormInstanceBo formInstance = new FormInstanceBo();
		formInstance.addData(data);
		formSessionBo.formInstanceBo = formInstance;
		formSessionBo.formPatternCellLimits = limit;
		return formSessionBo;
	}

	@Override
	public IFormSessionBo_M createRefreshSession(String target,
			String formPatternId) {
		FormSessionBo_M formSessionBo = new FormSessionBo_M();
		formSessionBo.patternId = formPatternId;
		// Refresh sessions are always marked OpenType.OLD.
		formSessionBo.openType = Const.Form.OpenType.OLD;
		formSessionBo.target = target;
		return formSessionBo;
	}

	@Override
	public IFormSessionBo_M openFormSessonByFlow(IUserBo user,
			String formPatternId, String flowId, String formInstanceDataId,
			Const.Form.OpenType openType, String target) throws Exception {
		// Delegates with no URL parameters.
		return openFormSessonByFlow(user, formPatternId, flowId, formInstanceDataId, openType, target,null);
		
	}

	@Override
	public IFormSessionBo_M openFormSessonByFlow(IUserBo user,
			String formPatternId, String flowId, String formInstanceDataId,
			Const.Form.OpenType openType, String target,
			Map<String, String> urlParamsMap) throws Exception {
		FormSessionBo_M formSessionBo = new FormSessionBo_M();
		// 获取表单模式
		IFormPatternBo formPatternServices = Factory.getService(
				Const.LAYER.MOBILE, IFormPatternBo.class);
		IFormPatternBo formPattern = formPatternServices.load(formPatternId);
		formSessionBo.formPattern = formPattern;
		formSessionBo.patternId = formPatternId;
		formSessionBo.formPatternData = formPattern.getFormPatternData();
		// new出Form Session Id
		formSessionBo.id = Guid.create();

		// Unlike create, this path caches the session before the instance and limit groups are
		// filled in.
		formSessionBo.saveToCache();

		// 装载实例表单
		if (HussarString.isEmpty(formInstanceDataId)) {
			formSessionBo.formInstanceBo = formSessionBo.formPattern
					.createFormInstanceWithFlow(user, flowId);
		} else {
			formSessionBo.formInstanceBo = formSessionBo.formPattern
					.openFormInstanceWithFlow(user, formInstanceDataId, -1);
		}
		formSessionBo.openType = openType;
		formSessionBo.target = target;
		formSessionBo.mobileFormPattern = this.getMobilePatternBo(formPattern);
		IWorkFlowServices_M workFlowServices = Factory.getService(
				Const.LAYER.MOBILE, IWorkFlowServices_M.class);
		// 表单权限组获取
		formSessionBo.hasPermit = false;
		// 有流程节点实例时，获取流程表单的权限组
		if (formSessionBo.formInstanceBo.getFlowNodeInstanceId() != -1) {
			// Limit groups are fetched only when the instance has a flow node instance id other
			// than -1; otherwise userLimitGroups stays unset. hasPermit has just been reset to
			// false, and the workflow service receives the session itself, so within this method
			// it is the only call that can set it again before the open-flag check.
			formSessionBo.userLimitGroups = workFlowServices
					.getFormSessionPermitGroupsByFlow(formSessionBo, user);
		}
		// 标记为是通过流程打开
		formSessionBo.formInstanceBo.setOpenByFlow(true);
		// Set before updateOpenFlag, so that call takes its flow branch.
		formSessionBo.urlParamsMap = urlParamsMap;
		// 更新打开标记
		if (!formSessionBo.formInstanceBo.isReadOnly()
				&& formSessionBo.hasPermit) {
			// The open flag is claimed only when the instance is editable and permission was
			// granted.
			formSessionBo.updateOpenFlag(user);
		}

		return formSessionBo;
	}

	@Override
	public void setFormCellPatternData(int cellId,
			HussarJsonObject cellPatternData) {
		if (null != this.formPatternData) {
			// Map.put replaces any earlier entry for the same cellId.
			this.formPatternData.put(cellId, cellPatternData);
		} else {
			// Created lazily when no pattern data was loaded, for example after create with
			// isloadPatternData false.
			this.formPatternData = new HashMap<Integer, HussarJsonObject>();
			this.formPatternData.put(cellId, cellPatternData);
		}
	}

	@Override
	public void modifySessionByFlowNodeInstanceId(IUserBo user,
			int flowNodeInstanceId, String formPatternId) throws Exception {
		this.formInstanceBo.initFlowInfo(flowNodeInstanceId);
		if (formInstanceBo.getFlowNodeInstanceId() != -1) {
			formInstanceBo.initFlowInfo(flowNodeInstanceId);
		}
		IWorkFlowServices_M workFlowServices = Factory.getService(
				Const.LAYER.MOBILE, IWorkFlowServices_M.class);
		// Permission is reset and recomputed for the newly bound flow node, so the open flag below
		// is claimed only if the workflow service grants it again.
		this.hasPermit = false;
		this.userLimitGroups = workFlowServices.getFormSessionPermitGroupsByFlow(this, user);
		// 更新Session的打开标记
		if (!formInstanceBo.isReadOnly() && this.hasPermit) {
			this.updateOpenFlag(user);
		}
	}

	private IFormPatternBo getMobilePatternBo(IFormPatternBo patternBo) {
		// Compared case-insensitively; any other model makes getMobileFormPattern return null.
		if (AppConfig.getModel().equalsIgnoreCase("debug")) {
			return patternBo;
		} else {
			return null;
		}
	}

	@Override
	public boolean updateOpenFlag(IUserBo user) throws Exception {
		// 取得MobileResponseBo的引用
		MobileResponseBo response = AppConfig.getMobileResponse();
		// 存放错误结果
		StringBuffer reason = new StringBuffer();
		// Sessions without a pattern or instance, such as refresh sessions, succeed without
		// claiming anything.
		if (this.formPattern == null || this.formInstanceBo == null) {
			return true;
		}
		boolean result = true;
		// 通过流程打开更新
		if (this.formInstanceBo.isOpenByFlow()) {
			// 对流程实例维护打开标记,并判断是否更新成功
			if (!this.formInstanceBo.getFlowInstance().updateOpener(true)) {
				// If the flow instance is already held, the form is switched to read-only and
				// false is returned before the form flag is touched.
				this.formInstanceBo.setReadOnly(true);
				reason.append("流程实例已被")
						.append(this.formInstanceBo.getFlowInstance()
								.getOpener().getName())
						.append("打开，将以只读方式打开！");
				response.setMsg(reason.toString());
				return false;
			}
			// 更新表单标记位,并判断是否更新成功
			result = this.formPattern.updateOpenFlag(user,
					formInstanceBo);
			// When the form flag cannot be claimed, the flow opener set just above is released so
			// the flow instance is not left held, and a message naming the form's opener follows.
			if (!result) {
				// 标记失败后把流程实例标记回来
				this.formInstanceBo.getFlowInstance().updateOpener(false);
			} else {
				return result;
			}
			reason.append("表单实例已被").append(formInstanceBo.getOpener().getName())
					.append("打开，将以只读方式打开！");
			response.setMsg(reason.toString());
		} else {
			// 正常打开，表单打开标记
			result = this.formPattern.updateOpenFlag(user,
					formInstanceBo);
			// In the non-flow path a conflict only writes the message; unlike the flow path, the
			// instance is not switched to read-only here.
			if (!result) {
				reason.append("表单实例已被").append(formInstanceBo.getOpener().getName())
						.append("打开，将以只读方式打开！");
				response.setMsg(reason.toString());
			} else {
				return result;
			}
		}

		// Reached only after a failed claim, so this returns false.
		return result;
	}

	@Override
	public IFormPatternBo getMobileFormPattern() {
		// Null unless the app model was "debug" when the session was created.
		return mobileFormPattern;
	}

}

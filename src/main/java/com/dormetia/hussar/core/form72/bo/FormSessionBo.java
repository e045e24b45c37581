/*
 * Runs one form session. It loads the form pattern, creates a new instance or opens an existing
 * one, and registers itself in the global session context under a fresh Guid. Later requests get
 * it back with load(id). Editing sessions take an open flag on the form. A flow-opened form first
 * takes the flow's opener lock, then the form flag, and releases the flow lock if the form flag
 * fails. close clears these flags and removes the session from the context.
 */
package com.dormetia.hussar.core.form72.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.form72.service.FormLimitServices;
import com.dormetia.hussar.core.permit72.bo.ILimitValue;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.pms.platform.workflow.service.FlowInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 窗体会话对象
 * 
 * @description 单个窗体功能运行状态
 */
public class FormSessionBo implements IFormSessionBo {
	@Expose(serialize = true, deserialize = true)
	protected String id;
	@Expose(serialize = true, deserialize = true)
	protected String patternId;
	protected IFormPatternBo formPattern;
	@Expose(serialize = true, deserialize = true)
	protected HashMap<Integer, HussarJsonObject> formPatternData;
	@Expose(serialize = true, deserialize = true)
	protected FormInstanceBo formInstanceBo;
	@Expose(serialize = true, deserialize = true)
	protected List<String> userLimitGroups;

	@Expose(serialize = true, deserialize = true)
	protected HashMap<String, ILimitValue> formPatternCellLimits;
	/**
	 * Starts true and changes only through setHasPermit.
	 */
	protected boolean hasPermit =true;

	protected FormSessionBo() {

	}

	/**
	 * Called on an existing object (a factory-provided one, for example), it builds and returns a
	 * separate session and leaves the receiver unchanged. A null formInstanceDataId creates a new
	 * instance. The isReadOnly argument then overrides whatever read-only state the pattern
	 * produced.
	 */
	@Override
	public IFormSessionBo create(IUserBo user, String formPatternId, String formInstanceDataId,
			boolean isReadOnly) throws Exception {
		FormSessionBo formSessionBo = new FormSessionBo();
		IFormPatternBo formPattern = Factory.getBo(Const.LAYER.CORE, IFormPatternBo.class);
		formPattern = formPattern.load(formPatternId);
		formSessionBo.patternId = formPatternId;
		formSessionBo.formPattern = formPattern;
		formSessionBo.formPatternData = formPattern.getFormPatternData();
		// 无实例ID时新建实例
		formSessionBo.formInstanceBo = formInstanceDataId == null ? formPattern.createFormInstance(user)
			: formSessionBo.formPattern.openFormInstance(user, formInstanceDataId, isReadOnly);
		formSessionBo.formInstanceBo.setReadOnly(isReadOnly);
		formSessionBo.id = Guid.create();
		// Stores this object under its new id; load(id) later reads it back from the global
		// context.
		formSessionBo.saveToCache();
		formSessionBo.userLimitGroups = FormLimitServices.
			getFormCurLimitGroupIds(user.getId(), formPatternId,
					formSessionBo.formPattern.getUsedLimitGroupIds());
		// Only editable sessions take the open flag. updateOpenFlag can still switch the instance
		// to read-only if the flow is already occupied, and create ignores its boolean result.
		if (!formSessionBo.formInstanceBo.isReadOnly()) {
			formSessionBo.updateOpenFlag(user);
		}
		return formSessionBo;
	}

	@Override
	public IFormSessionBo create(IUserBo user, String formPatternId) throws Exception {
		return create(user, formPatternId, null, false);
	}

	@Override
	public IFormSessionBo load(String formSessionId) throws Exception {
		// The cast fails with ClassCastException if the context holds another type under that id.
		return this.getFromCache(formSessionId);
	}

	@Override
	public void close(IUserBo user) throws Exception {
		// The flags are cleared before the session entry is removed, because clearing needs
		// formPattern and formInstanceBo from this object.
		this.clearOpenFlag(user);
		this.clearFromCache();
	}

	@Override
	public void saveFormInstance(IUserBo user, Map<Integer, FormCellInstanceBo> formInstanceData)
			throws Exception {
		// Cell changes are applied to the instance first, and only then is the instance persisted.
		formPattern.modifyFormInstance(user, formInstanceBo, formInstanceData);
		formPattern.saveFormInstance(user, formInstanceBo);
	}

	@Override
	public IUserBo getInstanceOpener() {
		FormInstanceBo formInstanceBo = this.formInstanceBo;
		if (formInstanceBo != null) {
			return formInstanceBo.getOpener();
		}
		return null;
	}
	
	@Override
	public void deleteInstance(IUserBo user, FormInstanceBo formInstanceBo) throws Exception {
		this.formPattern.deleteFormInstance(user, formInstanceBo);
		// Removes the session entry after the delete; the open flags are not cleared here.
		this.clearFromCache();
	}

	protected IFormSessionBo getFromCache(String formSessionId) throws Exception {
		return (FormSessionBo) Global.getContext().getSession(formSessionId);
	}

	protected void saveToCache() throws Exception {
		Global.getContext().setSession(id, this);
	}

	protected void clearFromCache() throws Exception {
		// Removal is done by storing null under the session id.
		Global.getContext().setSession(id, null);
	}

	@Override
	public FlowInstance getFlowInstance() {
		if (formInstanceBo != null) {
			return formInstanceBo.getFlowInstance();
		}
		return null;
	}

	public String getFlowInstanceId() {
		if (formInstanceBo != null) {
			return formInstanceBo.getFlowInstanceId();
		}
		return null;
	}

	public int getFlowNodeId() {
		if (formInstanceBo != null) {
			return formInstanceBo.getFlowNodeId();
		}
		return 0;
	}

	@Override
	public FormInstanceBo getFormInstance() {
		return this.formInstanceBo;
	}

	/**
	 * 获取用户所属限制值ID集合
	 * 
	 * @return
	 */
	@Override
	public List<String> getUserLimitGroups() {
		return this.userLimitGroups;
	}

	@Override
	public void clearOpenFlag(IUserBo user) throws Exception {
		// Without a pattern nothing is released. The flow opener lock is released only when the
		// instance carries a flow instance id, and it is reloaded by that id.
		if (this.formPattern != null) {
			this.formPattern.clearFlag(user, this.formInstanceBo);
			if (this.getFlowInstanceId() != null) {
				FlowInstance flowInstance = FlowInstance.load(this.getFlowInstanceId());
				flowInstance.updateOpener(false); // 清除流程占用标识
			}
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getPatternId() {
		return patternId;
	}

	@Override
	public HashMap<Integer, HussarJsonObject> getFormPatternData() {
		return formPatternData;
	}

	public void setFormPatternData(HashMap<Integer, HussarJsonObject> formPatternData) {
		this.formPatternData = formPatternData;
	}

	public void setUserLimitGroups(List<String> userLimitGroups) {
		this.userLimitGroups = userLimitGroups;
	}

	@Override
	public void setFormInstance(FormInstanceBo formInstanceBo) {
		this.formInstanceBo = formInstanceBo;
	}

	/**
	 * 更新进入窗体时候的打开标识
	 */
	@Override
	public boolean updateOpenFlag(IUserBo user) throws Exception {
		// Returns true when the pattern or instance is missing. For flow-opened forms a failed
		// flow lock makes the instance read-only and returns false.
		if ((this.formPattern != null) && (this.formInstanceBo != null)) {
			if (this.formInstanceBo.isOpenByFlow()) {
				if (!this.formInstanceBo.getFlowInstance().updateOpener(true)) {
					// 流程已被占用，直接设置只读
					this.formInstanceBo.setReadOnly(true);
					return false;
				}
				else {
					// 流程占用成功后，还要更新窗体的打开标识，失败则释放流程占用
					if (!this.formPattern.updateOpenFlag(user, this.formInstanceBo)) {
						// Rolls back the flow lock, so a failed form flag never leaves the flow
						// occupied.
						this.formInstanceBo.getFlowInstance().updateOpener(false);
						return false;
					}
					else {
						return true;
					}
				}
			}
			else {
				return this.formPattern.updateOpenFlag(user, this.formInstanceBo);
			}
		}
		return true;
	}

	@Override
	public boolean isHasPermit() {
		return hasPermit;
	}

	@Override
	public void setHasPermit(boolean hasPermit) {
		this.hasPermit = hasPermit;
	}
}

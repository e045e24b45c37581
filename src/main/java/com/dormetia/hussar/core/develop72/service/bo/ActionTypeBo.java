/*
 * Holds one action: its class-and-method string, id, name, type, and an ordered list of
 * ActionParamTypeBo. loadAction(FormCellEventPo) fills the header from a row and adds that row's
 * parameter, and later rows go through addParam. invokeAction then passes the class name, method
 * name and converted parameter values to HussarBean.invokeMethod.
 */
package com.dormetia.hussar.core.develop72.service.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.develop72.dao.po.ActionTypePo;
import com.dormetia.hussar.core.form72.bo.IFormSessionBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.utils.HussarBean;

import java.util.ArrayList;

public class ActionTypeBo implements IActionTypeBo {
	@Expose(serialize = true, deserialize = true)
	protected String method;
	protected String id;
	protected String sid;
	protected String name;
	@Expose(serialize = true, deserialize = true)
	protected Const.Action.ActionType type;
	
	private Const.Action.ActionType getType() {
		return type;
	}
	
	private void setType(int type) {
		// type is an ordinal index into ActionType; a value outside its range throws
		// ArrayIndexOutOfBoundsException.
		this.type = Const.Action.ActionType.values()[type];
	}
	
	@Expose(serialize = true, deserialize = true)
	protected ArrayList<ActionParamTypeBo> params = new ArrayList<ActionParamTypeBo>(
			20);

	@Override
	public IActionTypeBo loadAction(String actionTypeId) throws Exception {
		return null;
	}

	@Override
	public IActionTypeBo loadAction(ActionTypePo actionTypePo) throws Exception {
		return null;
	}

	@Override
	public void invoke(IFormSessionBo formSession) throws Exception {
		
	}
	
	/**
	 * 根据参数值生成对象
	 * @param data
	 * @throws Exception 
	 */
	@Override
	public void addParam(FormCellEventPo data) throws Exception {
		String paramId = data.getParamId();
		// Rows without a parameter id add nothing, so an action row with no parameter is accepted.
		// Parameters are appended in call order; the row's paramOrder is stored on the parameter
		// but does not set its position.
		if (paramId == null || paramId.length() == 0) {
		}else{
			int paramOrder = params.size();
			params.add(paramOrder, new ActionParamTypeBo(data));
		}
	}
	
	/**
	 * 根据动作值生成对象
	 * @param data
	 * @throws Exception 
	 */	
	@Override
	public IActionTypeBo loadAction(FormCellEventPo data) throws Exception {
		setId(data.getId());
		setCode(data.getCode());
		setName(data.getName());
		setType(data.getType());
		addParam(data);
		return this;
	}

	

	private void setName(String name) {
		this.name = name;
	}

	private void setCode(String code) {
		this.method = code;
	}

	private void setId(String id) {
		this.id = id;
	}
	
	
	@Override
	public boolean invokeAction(IFormSessionBo formSession) throws Exception{
		
		// method must read "class.method": "a.b.Tool.run" splits into class a.b.Tool and method
		// run, and with no dot, substring(0, -1) throws.
		int classNameEnd = this.method.lastIndexOf(".");
		
		ArrayList arguments = new ArrayList();
		
		for (int i = 0; i < this.params.size(); i++) {
			if (params.get(i) != null)
				arguments.add(params.get(i).getParamValue());
		}

		// The result is cast to Boolean and unboxed, so a null or non-Boolean return throws.
		boolean result = (Boolean)HussarBean.invokeMethod(this.method.substring(0, classNameEnd),
				this.method.substring(classNameEnd + 1), arguments.toArray());
		return result;		
	}
}

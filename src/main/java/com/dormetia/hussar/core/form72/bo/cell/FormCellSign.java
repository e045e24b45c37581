/*
 * Implements a signature cell on the common form cell base: most lifecycle hooks hand off to the
 * inherited tl_ helpers, and the class adds two user lookups through the core IUserService. When
 * form instance data is built, a cell that holds a user ID but no text gets the user's name filled
 * in as its text. getUserInfoWithCheck lets a caller confirm a signer by user code and password
 * and get back that signer's ID and name.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cellData.SignUserData;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.hussar.core.utils.HussarString;

/**
 * 签名控件
 */
public class FormCellSign extends FormCellBo {
	/**是否选择用户*/
	@Expose(serialize = true, deserialize = true)
	protected boolean selectUser;

	/**是否显示图片*/
	@Expose(serialize = true, deserialize = true)
	 protected boolean isShowPic;

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo)throws Exception {
		tl_init(formPattern,cellPo);
	}
	
	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance,entityInstance);
	}
	
	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,EntityInstanceBo entityInstance,FormInstanceBo formInstance) throws Exception {
		// Base loading runs first, so the cell value and text it fills in can be checked in the
		// step below.
		tl_initFormInstanceData(platEntityInstance,entityInstance,formInstance,null);
		
		// 只有用户ID而无显示文本时，按用户ID加载用户名作为显示文本
		if(tl_textProperty == null && formInstance.getData(cellId) != null && HussarString.isEmpty(formInstance.getData(cellId).getText())) {
			// The stored value is treated as a user ID and resolved with the USERID lookup type;
			// an empty value leaves the text blank.
			String value = formInstance.getData(cellId).getValue();
			if(!HussarString.isEmpty(value)) {
				IUserService userServices = Factory.getService(Const.LAYER.CORE, IUserService.class);
				IUserBo user = userServices.load(Const.Permit.User.ID_TYPE.USERID,value);
				formInstance.getData(cellId).setText(user.getName());
			}
		}
	}

	/**
	 * Signature cells report no separate cell data, and getCellData below returns null to match.
	 */
	@Override
	public boolean hasCellData() {
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}
	
	/**
	 * Loads the user by code rather than ID and tests the password with login; the check flag, ID
	 * and name are set only on success, so a wrong password returns the data object without them.
	 */
	public HussarJsonObject getUserInfoWithCheck(String userCode,String pwd) throws Exception{
		SignUserData userData = new SignUserData();
		IUserService userServices = Factory.getService(Const.LAYER.CORE, IUserService.class);
		IUserBo user = userServices.load(Const.Permit.User.ID_TYPE.USERCODE,userCode);
		if(user.login(pwd)){
			userData.setCheck(true);
			userData.setUserId(user.getId());
			userData.setUserName(user.getName());
		}

		return userData;
	}

	@Override
	public void modifyFormInstance(IUserBo user,FormInstanceBo formInstanceBo,FormCellInstanceBo cellData){
		tl_modifyFormInstance(user,formInstanceBo,cellData);
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		
		tl_initPlatEntityInstanceData(formInstanceBo,platEntityInstanceBo);
		
	}
}

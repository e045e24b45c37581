/*
 * Implements FromController by handing each call to form session and form pattern business objects
 * obtained from Factory in the CORE layer. Session operations get a fresh IFormSessionBo from
 * Factory, then either create a session or load one by id before acting on it, so the object
 * returned by create or load, not the one from Factory, is the one used. Instance operations load
 * the pattern first and then open or delete instances through it.
 */
package com.dormetia.hussar.core.form72.service.support;

import com.dormetia.hussar.core.base72.Const.LAYER;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.FromController;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.IFormSessionBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.util.HashMap;

public class FromControllerImpl  implements FromController{

	@Override
	public IFormSessionBo createSession(IUserBo user, String formPatternId, String formInstanceDataId, boolean isReadOnly)
				throws Exception {
		IFormSessionBo formSession=Factory.getBo(LAYER.CORE,IFormSessionBo.class);
		// create returns the session to use, and it replaces the object obtained from Factory.
		formSession=formSession.create(user, formPatternId, formInstanceDataId, isReadOnly) ;
		return formSession;
	}
	
	@Override
	public IFormSessionBo createSession(IUserBo user, String formPatternId)
				throws Exception {
		IFormSessionBo formSession=Factory.getBo(LAYER.CORE,IFormSessionBo.class);
		formSession=formSession.create(user, formPatternId);
		return formSession;
	}

	
	@Override
	public void closeSesson(IUserBo user, String formSessionId)
			throws Exception {
		IFormSessionBo formSession=Factory.getBo(LAYER.CORE,IFormSessionBo.class);
		// Closing and saving both need an existing session id, and the loaded session is the one
		// acted on.
		formSession=formSession.load(formSessionId);
		formSession.close(user);				
	}
	

	@Override
	public void saveFormInstance(IUserBo user, String formSessionId,HashMap<Integer, FormCellInstanceBo> formInstanceData)
				throws Exception {
		IFormSessionBo formSession=Factory.getBo(LAYER.CORE,IFormSessionBo.class);
		formSession=formSession.load(formSessionId);
		formSession.saveFormInstance(user, formInstanceData);		
	}


	@Override
	public IFormCellProjectBo loadCellProject(String cellPorjectBo)
			throws Exception {
		// 未实现，始终返回 null
		return null;
	}

	@Override
	public IFormPatternBo loadFormPattern(String formPatternId) throws Exception {
		IFormPatternBo	formPattern=Factory.getBo(LAYER.CORE,IFormPatternBo.class);
		return formPattern.load	(formPatternId);
	}

	
	@Override
	public FormInstanceBo loadFormInstance(IUserBo user, String formPatternId,String formInstanceDataId, boolean isReadOnly)
			throws Exception {
			// Reuses loadFormPattern, so each call loads the pattern anew.
			IFormPatternBo formPattern=loadFormPattern(formPatternId);
			FormInstanceBo formInstanceBo=formPattern.openFormInstance(user, formInstanceDataId,isReadOnly);			
			return formInstanceBo;
	}

	
	@Override
	public void deleteInstance(IUserBo user, String formPatternId,String formInstanceDataId) throws Exception {
		IFormPatternBo formPattern=loadFormPattern(formPatternId);
		// The instance is opened read-only only to get the object that the pattern then deletes.
		FormInstanceBo formInstanceBo=loadFormInstance(user, formPatternId, formInstanceDataId,true);
		formPattern.deleteFormInstance(user, formInstanceBo);  		
	}


	@Override
	public IUserBo getInstanceOpener(IUserBo user, String formPatternId,String formInstanceDataId) throws Exception {
		IFormSessionBo formSession=Factory.getBo(LAYER.CORE,IFormSessionBo.class);
		// The opener is read from a newly created read-only session for the instance, not from a
		// session loaded by id.
		formSession = formSession.create(user, formPatternId, formInstanceDataId, true);
		return formSession.getInstanceOpener();
	}
}

/*
 * Finds the welcome page pattern id for the current mobile request. It joins the user's role ids
 * and queries the DAO with the client's resolution and device, returning null when there are no
 * roles or no match.
 */
package com.dormetia.hussar.mobile.form.services;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.base.bo.MobileRequestBo;
import com.dormetia.hussar.mobile.form.dao.WelComePageDao;

public class WelComePageServices {

	
	
	private static WelComePageDao mobileDao;
	
	static {
		try {

			mobileDao = Factory.getDao(WelComePageDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static String getWeclomePageId() throws Exception{
		MobileRequestBo request=AppConfig.getMobileRequest();
		// Role ids are joined with commas, so roles with ids a and b give "a,b". A null role list
		// leaves the string empty, and the method returns before any query is made.
		String roles="";
		if(request.getMobileUser().getRoles()!=null){
			for(IRoleBo r:request.getMobileUser().getRoles()){
				if(roles.equals("")){
					roles+=r.getId();
				}else{
					roles+=","+r.getId();
				}
			}
		}
		if(HussarString.isEmpty(roles))
			return null;
		String patternId=mobileDao.getWelComePage(roles,request.getClient().getResolution(),request.getClient().getDevice());
		if(patternId==null || "".equals(patternId))
			return null;
		else
			return patternId;
	}
}

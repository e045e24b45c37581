package com.dormetia.hussar.mobile.permit.services;

import com.dormetia.hussar.mobile.base.bo.MobileRequestBo;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo;

/**
 * 权限接口
 * */
public abstract interface IPermitServices_M {
	/**校验权限台账<br>
	 * <pre>
	 * 	1.保存权限记录
	 * 	2.添加校验代码
	 * */
	public abstract boolean checkMobilePermit(MobileRequestBo requestBo,MobileResponseBo responseBo)throws Exception;
}

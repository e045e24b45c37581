/*
 * Decides whether a mobile request may proceed, based on its device and user, when the SFSJZC
 * setting is switched on. Devices are found by IMEI and users by user id plus client id, both
 * through the shared PermitDao. A device or user-device pair seen for the first time is saved and
 * the request is turned away. A known pair passes only if the client and the user are both
 * validated and unlocked. Each refusal writes a status code into the response and returns false.
 */
package com.dormetia.hussar.mobile.permit.services.support;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.hussar.core.utils.HussarDate;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.base.bo.MobileRequestBo;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo.StatusCode;
import com.dormetia.hussar.mobile.permit.dao.PermitDao;
import com.dormetia.hussar.mobile.permit.po.PermitClientPo;
import com.dormetia.hussar.mobile.permit.po.PermitUserPo;
import com.dormetia.hussar.mobile.permit.services.IPermitServices_M;

/**
 * 权限接口
 * */
public class PermitServices_M implements IPermitServices_M {

	/**
	 * One DAO is fetched once, when the class loads, and is shared by every instance.
	 */
	private static PermitDao permitDao = null;
	static {
		try {
			permitDao = Factory.getDao(PermitDao.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**校验权限台账<br>
	 * <pre>
	 * 	1.保存权限记录
	 * 	2.添加校验代码
	 * */
	public boolean checkMobilePermit(MobileRequestBo requestBo,MobileResponseBo responseBo)
			throws Exception {
		// The check runs only when this setting reads TRUE in any letter case; when it is absent
		// or any other value, the method returns true without reading the DAO or touching the
		// response.
		String sfsjzc = AppConfig.getConfig("SFSJZC");
		// The result starts true and only the refusing branches set it false, so the response
		// status is written only on refusal.
		Boolean result = true;
		if (sfsjzc != null && "TRUE".equals(sfsjzc.toUpperCase())) {
			String imei = requestBo.getClient().getImei();
			PermitClientPo clientPo = permitDao.getPermitClientPo(imei);
			PermitUserPo userPo = null;
			if (clientPo != null) {// 该CLIENT已登记注册
				userPo = permitDao.getPermitUserInfo(requestBo.getMobileUser().getId(), clientPo.getClientId());
				if (userPo != null) {
					// The tests run in this order and the first to fail sets the status, so a
					// client that is both unvalidated and locked reports CLIENTUNVERIFY.
					if (!clientPo.isValId()) {// 该CLIENT未验证
						responseBo.setStatuCode(StatusCode.CLIENTUNVERIFY);
						result = false;
					} else if (clientPo.isLocked()) {// 该CLIENT锁定
						responseBo.setStatuCode(StatusCode.CLIENTLOCK);
						result = false;
					} else if (!userPo.getValId()) {// 该用户未验证
						responseBo.setStatuCode(StatusCode.USERUNVERIFY);
						result = false;
					} else if (userPo.getLocked()) {// 该用户锁定
						responseBo.setStatuCode(StatusCode.USERLOCK);
						result = false;
					}
				} else {// 该用户与该CLIENT尚无关联，登记关联记录
					// The new link row is saved with the current time and the request is refused,
					// so the next call from this pair goes through the checks above.
					userPo = new PermitUserPo();
					userPo.setClientId(clientPo.getClientId());
					userPo.setUserId(requestBo.getMobileUser().getId());
					String now = HussarDate.getNow();
					userPo.setRegisterTime(now);
					permitDao.savePermitUser(userPo);
					responseBo.setStatuCode(StatusCode.USERNOTMATCHMOBILE);
					result = false;
				}
			} else {// 该CLIENT未登记注册
				// A new client gets a fresh Guid and starts unlocked but unvalidated, so later
				// calls fail with CLIENTUNVERIFY until its validation flag is set.
				clientPo = new PermitClientPo();
				clientPo.setClientId(Guid.create());
				clientPo.setDeptId(requestBo.getMobileUser().getDeptId());
				clientPo.setImei(imei);
				clientPo.setLocked(false);
				clientPo.setValId(false);
				clientPo.setName(requestBo.getMobileUser().getName() + "的手机");
				// The client is saved before the user row so that the user row refers to a stored
				// client id.
				permitDao.savePermitClient(clientPo);

				userPo = new PermitUserPo();
				userPo.setClientId(clientPo.getClientId());
				userPo.setUserId(requestBo.getMobileUser().getId());
				String now = HussarDate.getNow();
				userPo.setRegisterTime(now);
				permitDao.savePermitUser(userPo);
				responseBo.setStatuCode(StatusCode.UNLINKMOBILE);
				result = false;
			}
		}
		return result;
	}
}

/*
 * Runs one mobile request. The constructor creates the response and publishes request and response
 * through AppConfig, so it must run before dealWithRequest; the session checks in MobileRequestBo
 * write their status into that same response. dealWithRequest lets a call through when it is
 * exempt from user checking or when checkUser passes. It then converts each parameter, invokes the
 * named class method through HussarBean and stores a non-null result in the response. A call that
 * fails the check gets a status instead of being invoked.
 */
package com.dormetia.hussar.mobile.base.bo;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.utils.HussarBean;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.permit.services.IPermitServices_M;
import com.dormetia.hussar.mobile.utils.GsonUtil;

import org.apache.log4j.Logger;

public class MobileRequestController {

	static Logger log = Logger.getLogger(MobileRequestController.class);
	// ---------------------------------日志记录对象--------------------------------------------------
	private MobileRequestBo request;
	// ---------------------------------请求对象--------------------------------------------------
	private MobileResponseBo response;
	// ---------------------------------响应对象--------------------------------------------------

	/*
	 * 构造函数
	 */
	public MobileRequestController(MobileRequestBo request) throws Exception {
		this.request = request;
		// 响应
		response = new MobileResponseBo();

		AppConfig.setMobileRequest(this.request);
		AppConfig.setMobileResponse(response);

	}
	
	public MobileResponseBo dealWithRequest() throws Exception{
		String className = request.getClassName();
		String methodName = request.getMethodName();
		String classmethod=request.getClassName()+"."+request.getMethodName();
		// The conditions below short-circuit: checkUser, with its session and permission lookups,
		// runs only when no exemption matches; a missing WITHOUTCHECKUSERMETHODS value exempts
		// nothing.
		String withoutcheck=AppConfig.getConfig("WITHOUTCHECKUSERMETHODS");
		//判断是否可以不进行用户检查
		if(("com.dormetia.hussar.mobile.resouces.services.ResServices".equals(className) && !"updateOffLineUser".equals(methodName))//下载资源无需登陸
		|| ("com.dormetia.hussar.mobile.form.services.ServerMethod".equals(className)&&"login".equals(methodName))//登陸无需用戶檢查
		|| isListed(withoutcheck, classmethod)
		|| checkUser(request, response)){ // 检验用户
			// className was already concatenated above, so a missing class name is only reported
			// here.
			if (className == null) {
				throw new Exception("未指定调用方法的路径！");
			}
			// Each parameter is converted by GsonUtil.mapToObject and passed in the same position
			// it had in the request.
			int argSize = request.getParams().size();
			Object[] args = new Object[argSize];
			for (int j = 0; j < argSize; j++) {
				args[j] = GsonUtil.mapToObject(request.getParams().get(j));
			}
			Object o = HussarBean.invokeMethod(className, methodName, args);
			if (o != null) {
				response.setMethodReturn(o);
			}
		} else {//用户检查未通过
			// A failed check that left the status NORMAL, such as a permission refusal or a failed
			// stateless user check, becomes NOPERMIT; a status already set, such as
			// SESSIONTIMEOUT, is kept.
			if(response.getStatuCode()==MobileResponseBo.StatusCode.NORMAL){
				//如果用户运行正常是说明用户没有对应权限
				response.setStatuCode(MobileResponseBo.StatusCode.NOPERMIT);
			}
		}
		return response;
	}

	private static boolean isListed(String list, String entry) {
		if (list == null) {
			return false;
		}
		// Any run of characters other than word characters, dots and dollar signs separates
		// entries, and a match must be exact; for example "a.B.x, a.C.y" holds "a.B.x" and "a.C.y"
		// but not "a.B".
		for (String item : list.split("[^\\w.$]+")) {
			if (item.equals(entry)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 验证用户是否有调用方法、访问窗体的权限
	 * 
	 * @param request
	 * @param response
	 * @return true/false .true 有权限，false 无权限
	 */
	protected boolean checkUser(MobileRequestBo request, MobileResponseBo response) throws Exception {
		boolean result = false;
		// Permission is asked of the mobile permit service only after the request's user and
		// client are loaded.
		if (request.loadRequestUser()) {
			IPermitServices_M mobilePermit = Factory.getService(Const.LAYER.MOBILE,IPermitServices_M.class);
			if (mobilePermit.checkMobilePermit(request, response)) {
				result = true;
			}
		} else {
			result = false;
		}
		return result;
	}

}

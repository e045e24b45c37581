/*
 * Static entry points that mobile client requests are routed to: each one takes the current
 * request and response from AppConfig, works on form sessions, workflow instances, list, combo-box
 * and tree data, file uploads or offline data sync, and writes the result back into the response.
 * That result can be the forms to show, a message, a status code, how many client pages to close,
 * or a follow-up client method. Login must run first, because it stores the authenticated user on
 * the request and every later method reads the user from request.getMobileUser(). Form sessions
 * are created or loaded through the IFormSessionBo_M service and are referred to by id across
 * calls, so submit, untread, callback and the reason pages need the session id produced when the
 * page was opened. Several methods call getMobilePage or getListData and then change the response
 * those calls filled.
 */
package com.dormetia.hussar.mobile.form.services;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Const.Form.OpenType;
import com.dormetia.hussar.core.base72.Const.LAYER;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.service.IEntityService;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormCellBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellList;
import com.dormetia.hussar.core.form72.bo.cell.FormCellSign;
import com.dormetia.hussar.core.form72.bo.cell.comboBox.FormCellComplexComboBox;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectComboBox;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectList;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectTree;
import com.dormetia.hussar.core.form72.bo.cellData.ListData;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.bo.cellData.Options;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodeBo;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodes;
import com.dormetia.hussar.core.form72.platEntity72.bo.IPlatEntityPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.service.IPlatEntityservice;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.exception.LoginException;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.base.bo.MobileClientBo;
import com.dormetia.hussar.mobile.base.bo.MobileMethod;
import com.dormetia.hussar.mobile.base.bo.MobileRequestBo;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo.StatusCode;
import com.dormetia.hussar.mobile.form.bo.IFormSessionBo_M;
import com.dormetia.hussar.mobile.offline.data.bo.DataItem;
import com.dormetia.hussar.mobile.offline.data.bo.DataSet;
import com.dormetia.hussar.mobile.offline.data.services.DataSyncServices;
import com.dormetia.hussar.mobile.permit.services.IPermitServices_M;
import com.dormetia.hussar.mobile.resouces.services.ResServices;
import com.dormetia.hussar.mobile.workFlow.services.IWorkFlowServices_M;
import com.dormetia.pms.platform.base.Context;
import com.dormetia.pms.platform.base.Global;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.data.ListMap;
import com.dormetia.pms.platform.form.dao.PatternDao;
import com.dormetia.pms.platform.form.model.TreeNodeBean;
import com.dormetia.pms.platform.webapp.BeanFactory;
import com.dormetia.pms.platform.workflow.service.Flow;
import com.dormetia.pms.platform.workflow.service.FlowInstance;
import com.dormetia.pms.platform.workflow.service.FlowNode;
import com.dormetia.pms.platform.workflow.service.FlowNodeInstance;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

/**
 * 手机表单服务服务器方法定义
 */

@SuppressWarnings("unchecked")
public class ServerMethod {

	/**
	 * Logger used by the two downLoadData overloads to record the message of a failed SQL
	 * download.
	 */
	static private Logger log=Logger.getLogger(ServerMethod.class);
	
	/**********************系统登录参数************************/
	/**
	 * 系统登录
	 */
	public static  void   login(String  userCode, String pwd,Map<String, String> info)  throws Exception{
		// 获取设备信息
		String	imei=info.get("imei");
		String	sim=info.get("sim");
		String	resolution=info.get("resolution");
		String	device=info.get("device");
		
		// The request and response come from AppConfig and are shared with every step of this
		// call, including the nested getMobilePage that opens the welcome page.
		MobileRequestBo 	request = AppConfig.getMobileRequest();
		MobileClientBo client=new MobileClientBo(imei,sim,resolution,device);
		request.setClient(client);
		
		//版本校验
		ResServices.checkVersion(info);

		MobileResponseBo response=AppConfig.getMobileResponse();
		// Authentication runs only if the response has no app set after the version check;
		// otherwise the method ends and leaves the response as checkVersion left it.
		if(response.getApp()==null)
		{
			IUserService userServices = Factory.getService(LAYER.CORE, IUserService.class);
			// The user is looked up by user code only; the password is checked later by
			// userServices.login.
			IUserBo mobileUser = userServices.load(Const.Permit.User.ID_TYPE.USERCODE, userCode);
		
			//Session若使用，则在登录时需获得session
			if(AppConfig.getIsUseSession())
			{
				// The platform context's session id goes on the response before the password
				// check, so a failed login still carries it.
				response.setSessionId(Global.getContext().getSessionId());
			}

			try {
				// 登录
				if(userServices.login(mobileUser, pwd)==false)
				{
					//"密码不对"
					response.setStatuCode(StatusCode.LOGINERROR);

					// A wrong password ends here with LOGINERROR, and the request keeps no user,
					// so later calls in this request have no user to act for.
					return;
				}
				
				//成功,添加用户
				request.setMobileUser(mobileUser);
				// The user is stored on both request and response; every other method in this
				// class reads it back from the request.
				response.setMobileUser(mobileUser);
				response.setMobileClient(client);
				
				//Session若使用，则生成session
				if(AppConfig.getIsUseSession())
				{
					//注册
					request.registClient();
					// The client is registered before the user, and the session id on the response
					// is then replaced by the one AppConfig now reports.
					request.registUser();
					response.setSessionId(AppConfig.getSessionId());
				}

				//权限校验，并获取权限列表
				IPermitServices_M mobilePermit = Factory.getService(LAYER.MOBILE, IPermitServices_M.class);
				// checkMobilePermit receives both request and response; on false the method
				// returns and keeps whatever that check wrote into the response.
				if(mobilePermit.checkMobilePermit(request, response)){
					//获取首页Id
					String welcomePageId=WelComePageServices.getWeclomePageId();
					// On success the welcome page is opened with open type "0", target "self",
					// editable, closing no pages and with no URL params or instance id; that call
					// fills the response's form list.
					if(welcomePageId!=null)
						getMobilePage("0", "self", welcomePageId, false, 0,null,null);
					else{
						// A user who passes the permit check but has no welcome page gets NOPERMIT
						// and no forms.
						response.setStatuCode(StatusCode.NOPERMIT);
						return;
					}
				}else
					return;


			} catch (LoginException e) {
				//登陆错误
				response.setStatuCode(StatusCode.LOGINERROR);
				// A LoginException is reported with the same LOGINERROR status as a wrong
				// password, so the client cannot tell the two apart.
				return;
			}
		}
	}
	
	
	/**
	 * 系统登录
	 *
	 */
	public static  void   login(String  userCode, String pwd,String imei,String sim,String resolution,String clientAppVersion,String clientResVersion)  throws Exception{
		// Builds the info map that the map-based login overload reads, then hands off to it.
		Map<String,String> info=new HashMap<String, String>();
		info.put("appversion", clientAppVersion);												// 手机表单版本号
		info.put("resversion", clientResVersion);												// 手机表单资源版本号
		// The device is "iPhone" only when clientAppVersion is exactly "ios"; any other value,
		// null included, gives "Android".
		info.put("device", "ios".equals(clientAppVersion)?"iPhone":"Android");			    	// 手机表单设备，iPhone，Android
		// Program type is always sent as "0" from this overload.
		info.put("programtype", "0");															// 手机表单类型
		info.put("imei", imei);																// 手机唯一标识    
		info.put("sim", sim);																	// 手机卡号码
		info.put("resolution", resolution);														// 支持分辨率
		
		login(userCode,pwd,info);
	}
	
	/**********************打开表单Pattern或链接参数************************/

	/**
	 * 打开表单Pattern或链接
	 */

	public static  void   getMobilePage(String   openType,String  target, String patternId,boolean   isReadOnly,int  closePageNum,Map<String, String> urlParamsMap,String formInstanceId)  throws Exception{
		// A non-null "_pkid" in the URL map wins over the formInstanceId argument; otherwise the
		// map is created if needed and "_pkid" is set to the argument, possibly null. Example: map
		// {"_pkid":"A"} with id "B" opens instance "A"; null map with id "B" becomes
		// {"_pkid":"B"}.
		if(urlParamsMap!=null&&urlParamsMap.get("_pkid")!=null){
			 formInstanceId=urlParamsMap.get("_pkid");
		 }
		 else{
			 if(urlParamsMap==null){
				 urlParamsMap=new HashMap<String, String>();
				 urlParamsMap.put("_pkid", formInstanceId);
			 }else{
				 urlParamsMap.put("_pkid", formInstanceId);
			 }
	
		 }
		//获取手机会话服务
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);

		//获取request与Response
		MobileRequestBo 	request=AppConfig.getMobileRequest();
		// The URL map is added to the request before the session is created, so the session
		// service and the "_pkid_c" check below can read it.
		request.addUrlMap(urlParamsMap);
		MobileResponseBo 	response=AppConfig.getMobileResponse();

		// openType is parsed as an int and used as an index into OpenType.values(), so it must be
		// a numeric ordinal within range or the call throws.
		IUserBo    	           user   = request.getMobileUser();

		//打开表单
		IFormSessionBo_M formSession=formSessionServices.create(user, patternId,formInstanceId, isReadOnly, OpenType.values()[Integer.parseInt(openType)], target,urlParamsMap);

		//塞入response
		ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
		// The response's form list holds just this one session.
		mobileForms.add(formSession);
		
		//修改URL传递参数
		if(request.getUrlMap()!=null&&request.getUrlMap().get("_pkid_c")!=null){
			// A "_pkid_c" value in the request's URL map replaces the instance id on the new
			// session's form instance after the session has been created.
			formInstanceId=(String) request.getUrlMap().get("_pkid_c");
			formSession.getFormInstance().setId(formInstanceId);
		}
		// When the request map has no usable "_pkid", the id the session assigned is written into
		// urlParamsMap so a caller holding that map can see it.
		if(request.getUrlMap()!=null&&(request.getUrlMap().get("_pkid")==null||"".equals(request.getUrlMap().get("_pkid")))){
			urlParamsMap.put("_pkid", formSession.getFormInstance().getId());
		}
		
		response.setMobileForms(mobileForms);
		// The close-page count tells the client how many pages to close before showing the new
		// form.
		response.setColsePageNum(closePageNum);
	}
	/**
	 * Opens an existing instance through its workflow; unlike the overload above, an instance id
	 * is required and the session comes from openFormSessonByFlow.
	 */
	public static  void   getMobilePage(String   openType,String  target, String patternId,  int  closePageNum,Map<String, String> urlParamsMap,String formInstanceId)  throws Exception{
		if(urlParamsMap!=null&&urlParamsMap.get("_pkid")!=null){
			 formInstanceId=urlParamsMap.get("_pkid");
		 }
		 else{
			 if(urlParamsMap==null){
				 urlParamsMap=new HashMap<String, String>();
				 urlParamsMap.put("_pkid", formInstanceId);
			 }else{
				 urlParamsMap.put("_pkid", formInstanceId);
			 }
	
		 }
		//获取手机会话服务
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);

		//获取request与Response
		MobileRequestBo 	request=AppConfig.getMobileRequest();
		request.addUrlMap(urlParamsMap);
		MobileResponseBo 	response=AppConfig.getMobileResponse();

		IUserBo    	           user   = request.getMobileUser();
		// 没有表单实例时无法打开流程实例
		if(HussarString.isEmpty(formInstanceId)){
			response.setMsg("\u6253\u5f00\u6d41\u7a0b\u5b9e\u4f8b\u5931\u8d25\u627e\u4e0d\u5230\u8868\u5355\u5b9e\u4f8b\uff01");
			return;
		}
		//打开表单
		IFormSessionBo_M formSession=formSessionServices.openFormSessonByFlow(user, patternId,null,formInstanceId, OpenType.values()[Integer.parseInt(openType)], target,urlParamsMap);
		
		//塞入response
		ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
		 //单环节跟多环节需要选择环节
		if(formSession.getFormInstance().getFlowNodes()!=null){
			
			// 多环节需要选择环节
			Map<String, String> urlParamsMap2=new HashMap<String, String>();
			// The original session's id is stored in urlParamsMap, the map passed to the
			// node-selection dialog below, so that dialog can find the session again.
			urlParamsMap.put("FORMSESSIONID", formSession.getId());
			request.addUrlMap(urlParamsMap2);
			// When the form instance has flow nodes, a dialog built from a fixed pattern id is
			// opened with no instance, and only that dialog is returned, not the original session.
			IFormSessionBo_M selectNodes = formSessionServices.create(user, "1E32998F-13FA-4F35-A7D8-637414A73F21", null, false, Const.Form.OpenType.DAILOG, "self", urlParamsMap);
			Options options=new Options();
			options.setOpts(formSession.getFormInstance().getFlowNodes());
			// The flow nodes become the options of cell 0 in the dialog.
			selectNodes.setFormCellPatternData(0, options);
			mobileForms.add(selectNodes);
			response.setMobileForms(mobileForms);
		}
		else if(!formSession.getFormInstance().isReadOnly()&&(formSession.getUserLimitGroups()==null||formSession.getUserLimitGroups().size()==0)){//可编辑表单且权限为空，修改为只读
				// An editable form whose user has no limit groups is switched to read-only before
				// it is sent.
				formSession.getFormInstance().setReadOnly(true);
				mobileForms.add(formSession);
				response.setMobileForms(mobileForms);
	    }else{
		    	mobileForms.add(formSession);
				response.setMobileForms(mobileForms);
		}
		
		//修改URL传递参数
		if(request.getUrlMap()!=null&&(request.getUrlMap().get("_pkid")==null||"".equals(request.getUrlMap().get("_pkid")))){
			// As in the first overload, a missing or empty "_pkid" in the request map is filled
			// from the session's instance id.
			urlParamsMap.put("_pkid", formSession.getFormInstance().getId());
		}
		// The close-page count is set on every path that gets past the instance-id check.
		response.setColsePageNum(closePageNum);
	}
	/**
	 * Starts a form from a flow id with no existing instance, and writes the id of the instance it
	 * creates into "_pkid" after opening.
	 */
	public static  void   getMobilePage(String   openType,String  target, String patternId,String flowId,  int  closePageNum,Map<String, String> urlParamsMap,String formInstanceId)  throws Exception{
		if(urlParamsMap==null){
			urlParamsMap=new HashMap<String, String>();
		}
		//获取手机会话服务
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);

		//获取request与Response
		MobileRequestBo 	request=AppConfig.getMobileRequest();
		request.addUrlMap(urlParamsMap);
		MobileResponseBo 	response=AppConfig.getMobileResponse();

		IUserBo    	           user   = request.getMobileUser();
		// Failures are caught here: a bad openType only prints a trace, and any other exception
		// puts its message in the response; either way no forms or close-page count are set after
		// the failing step.
		try{
			//打开表单
			IFormSessionBo_M formSession=formSessionServices.openFormSessonByFlow(user, patternId,flowId,null, OpenType.values()[Integer.parseInt(openType)], target,urlParamsMap);

			//塞入response
			ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
			 //单环节跟多环节需要选择环节
			if(formSession.getFormInstance().getFlowNodes()!=null){

				// 多环节需要选择环节
				Map<String, String> urlParamsMap2=new HashMap<String, String>();
				urlParamsMap.put("FORMSESSIONID", formSession.getId());
				request.addUrlMap(urlParamsMap2);
				IFormSessionBo_M selectNodes = formSessionServices.create(user, "1E32998F-13FA-4F35-A7D8-637414A73F21", null, false, Const.Form.OpenType.DAILOG, "self", urlParamsMap);
				Options options=new Options();
				options.setOpts(formSession.getFormInstance().getFlowNodes());
				selectNodes.setFormCellPatternData(0, options);
				mobileForms.add(selectNodes);
				response.setMobileForms(mobileForms);
			}
			else if(!formSession.getFormInstance().isReadOnly()&&(formSession.getUserLimitGroups()==null||formSession.getUserLimitGroups().size()==0)){//可编辑表单且权限为空，修改为只读
				formSession.getFormInstance().setReadOnly(true);
				mobileForms.add(formSession);
				response.setMobileForms(mobileForms);
			}else{
				mobileForms.add(formSession);
				response.setMobileForms(mobileForms);
			}

			//修改URL传递参数
			urlParamsMap.put("_pkid", formSession.getFormInstance().getId());
			// Reached only when the open succeeded, so the close-page count is never set on
			// failure.
			response.setColsePageNum(closePageNum);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
			response.setMsg(ex.getMessage());
		}


	}
	
	/**
	 * 打开流程实例的详细页
	 */
	public static  void   getMobilePageByFlowNodeInstanceId(Map<String, String> urlParamsMap)  throws Exception{
		//获取request，与Response
		MobileRequestBo 	request=AppConfig.getMobileRequest();
		// Reopens an existing session at a chosen flow node instance; both FORMSESSIONID and
		// FLOWNODEINSTANCEID must be non-empty in the map.
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		
		String formSessionId=urlParamsMap.get("FORMSESSIONID");
		String  flowNodeInstanceId=urlParamsMap.get("FLOWNODEINSTANCEID");
		IUserBo    	           user   = request.getMobileUser();
		if(!HussarString.isEmpty(formSessionId)&&!HussarString.isEmpty(flowNodeInstanceId)){
			IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
			// The session is loaded, not created; a null result is not checked and makes the next
			// call throw.
			IFormSessionBo_M formSession = formSessionServices.load(formSessionId);
			//修改session中的环节实例id相关数据
			//打开表单
			formSession.modifySessionByFlowNodeInstanceId( user,Integer.parseInt(flowNodeInstanceId), formSession.getPatternId());
			// The node instance id is parsed as an int in the call above, and the reloaded session
			// is returned while one client page is closed.
			ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
			mobileForms.add(formSession);
			response.setMobileForms(mobileForms);
			response.setColsePageNum(1);
		}else{
			
			// With either key missing, only a message is sent.
			response.setMsg("\u8bf7\u9009\u62e9\u4f60\u8981\u6253\u5f00\u7684\u6d41\u7a0b\u8282\u70b9");
		}

	}
	
	/**
	 * 关闭表单Pattern或链接对话框
	 */

	public static  void  closeInstances(String formSessionId) throws Exception{
		//获取手机会话服务
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
		
		//获取request与Response
		MobileRequestBo 	request=AppConfig.getMobileRequest();
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		
		IUserBo    	   user   = request.getMobileUser();
		// If the session has expired, it is rebuilt from "_P" (pattern id), "_S" (instance id) and
		// "_F" (modify state) in the request's URL map.
		IFormSessionBo_M formSession=formSessionServices.load(formSessionId);
		if(formSession==null&&request.getUrlMap()!=null){//表单流程过期,重新打开表单实例

			String patternId=(String) request.getUrlMap().get("_P");
			String formInstanceId=(String)request.getUrlMap().get("_S");
			//新增表单需要把表单实例id赋值给session
			if(!HussarString.isEmpty((String)request.getUrlMap().get("_F"))){//修改返回时候的数据库操作权限
				// "_F" must be the exact name of a Const.Data.Modify constant or valueOf throws;
				// when "_F" is empty no session is rebuilt and nothing is closed.
				Const.Data.Modify modify=Const.Data.Modify.valueOf((String)request.getUrlMap().get("_F"));		//修改返回时候的数据库操作权限
				if(modify.equals(Const.Data.Modify.NEW) ){
					formSession=formSessionServices.create(user, patternId,null,false, OpenType.NEW, "self", false,request.getUrlMap());
					formSession.getFormInstance().setId(formInstanceId);//设置之前打开表单id用以在session关闭时候可以删除之前保存的表单
				}
				else
					formSession=formSessionServices.create(user, patternId,formInstanceId,false, OpenType.NEW, "self", false,request.getUrlMap());
			}

		}
		// A session whose form is still NEW is left open, since nothing was saved; a null session
		// is skipped.
		if(formSession!=null&&formSession.getFormInstance().getModify()!=Const.Data.Modify.NEW){//新打开表单并关闭 相当于什么都没做，不关闭session
			try {
				// Errors during close are printed and swallowed.
				formSession.close(user);		//关闭表单
			} catch (Exception ex) {	
				ex.printStackTrace();
			}
		}

		// The status is NORMAL whether or not a session was found or closed without error.
		response.setStatuCode(StatusCode.NORMAL);	
	}


	/**********************表单操作类参数************************/

	/**
	 * 仅仅保存表单数据
	 */

	public static boolean saveInstancesOnly( String formSessionId, Map<Integer,FormCellInstanceBo> formInstanceData) throws Exception{
		// Saves form data without writing any message and reports success as the return value for
		// the two saveInstances overloads.
		boolean saveSucess=false;
		//获取手机会话服务
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
		
		//获取request与Response
		MobileRequestBo 	request=AppConfig.getMobileRequest();
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		
		IUserBo    	           user   = request.getMobileUser();
		IFormSessionBo_M  formSession= formSessionServices.load(formSessionId);
		// An expired session is rebuilt from "_P", "_S" and "_F" as in closeInstances, but here
		// the request's URL map must be present; an empty "_F" gives a null state, which takes the
		// non-NEW branch.
		if(formSession ==null){//表单流程过期,重新打开表单实例

			String patternId=(String) request.getUrlMap().get("_P");
			String formInstanceId=(String)request.getUrlMap().get("_S");
			Const.Data.Modify modify=HussarString.isEmpty((String)request.getUrlMap().get("_F"))?null:Const.Data.Modify.valueOf((String)request.getUrlMap().get("_F"));		//修改返回时候的数据库操作权限
			if(Const.Data.Modify.NEW.equals(modify) ){
				formSession=formSessionServices.create(user, patternId,null,false, OpenType.NEW, "self",request.getUrlMap());
				// A rebuilt NEW session gets the previously stored instance id, so later saves and
				// closes act on that record.
				formSession.getFormInstance().setId(formInstanceId);//设置之前打开表单id用以在session关闭时候可以删除之前保存的表单
			}
			else
				formSession=formSessionServices.create(user, patternId,formInstanceId,false, OpenType.NEW, "self",request.getUrlMap());
		}
		try {
			String patternId=formSession.getPatternId();

			// The modify state is read before saving, so the branch below follows the state the
			// form had when the save started.
			Const.Data.Modify modify=formSession.getFormInstance().getModify();
			
			//执行保存
			formSession.saveFormInstance(user, formInstanceData);
			//保存成功后的处理
			if(modify.equals(Const.Data.Modify.NEW) ){
			
				
				// After the first save of a NEW form, a refresh session for the same pattern
				// carries a blank form instance marked SAVED back to the client.
				IFormSessionBo_M refreshFormSession=formSessionServices.createRefreshSession("self", patternId);

				FormInstanceBo formInstance=new FormInstanceBo();
				//确保保存后，继续保存提示的是修改数据
				formInstance.setModify(Const.Data.Modify.SAVED);
				refreshFormSession.setFormInstance(formInstance);
				ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
				mobileForms.add(refreshFormSession);
				response.setMobileForms(mobileForms);
			}
			// Any exception in the save or refresh is printed and turned into a false result; the
			// exception itself is not passed on.
			saveSucess=true;
		} catch (Exception e) {
			e.printStackTrace();
			saveSucess=false;
		}
		return saveSucess;
	}
	/**
	 * 保存表单数据
	 */

	public static  void  saveInstances( String formSessionId, Map<Integer,FormCellInstanceBo> formInstanceData) throws Exception{
		
		//获取Response
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		// Sets one of two fixed messages from the save result; no page is closed.
		if(saveInstancesOnly(formSessionId, formInstanceData))
			response.setMsg("\u4fdd\u5b58\u6210\u529f\uff01");
		else
			response.setMsg("\u4fdd\u5b58\u5931\u8d25\uff01");
		
	}
	
	/**
	 * 保存表单数据
	 */
	public static  void  saveInstances( int closePageNum, String formSessionId, Map<Integer,FormCellInstanceBo> formInstanceData) throws Exception{
		
		//获取Response
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		
		// Pages are closed only when the save succeeds; on failure the client stays on the form.
		if(saveInstancesOnly(formSessionId, formInstanceData)){
			response.setMsg("\u4fdd\u5b58\u6210\u529f\uff01");
			response.setColsePageNum(closePageNum);
		}
		else
			response.setMsg("\u4fdd\u5b58\u5931\u8d25\uff01");
		
	}

	/**
	 * 提交表单实例
	 */
	public static  void  submitFlowInstances( String formSessionId, Map<Integer,FormCellInstanceBo> formInstanceData) throws Exception{
		//获取手机会话服务
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
		
		//获取request与Response
		MobileRequestBo 	request=AppConfig.getMobileRequest();
		MobileResponseBo 	response=AppConfig.getMobileResponse();

		
		IUserBo    	           user   = request.getMobileUser();
		
		// Saves the form and submits the current flow node; the session must still be in the
		// session store or an exception is thrown at once.
		IFormSessionBo_M  formSession=formSessionServices.load(formSessionId);

		if(formSession == null){
			throw new Exception("\u65e0\u6cd5\u4ecesession\u4e2d\u83b7\u53d6\u79fb\u52a8\u8868\u5355\u4f1a\u8bdd\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6\u4e2d\u662f\u5426\u5f00\u542fsession");
		}
		
		try{
			//执行保存
			formSession.saveFormInstance(user,formInstanceData);

			FlowInstance flowInstance=formSession.getFlowInstance();
			int nodeInstanceId=0;
			String flowInstanceId="";
			// The current node instance is the one whose id the form instance stores; the flow
			// instance supplies the ids passed to submit.
			FlowNodeInstance nodeInstance=flowInstance.getFlowNodeInstance(formSession.getFormInstance().getFlowNodeInstanceId());
			flowInstanceId=flowInstance.getId();
			nodeInstanceId=nodeInstance.getNodeInstanceId();
			// submit is called with no target nodes; its result is either a Boolean or a list of
			// tree node beans for the next step.
			Object oj = FlowInstance.submit(flowInstanceId, nodeInstanceId, null, false);
			// The result type is tested by class name; any type other than Boolean or ArrayList
			// leaves the response unchanged.
			if(oj.getClass().getName().equalsIgnoreCase("java.lang.Boolean")){
				if(oj.equals(true)){
					// A successful submit closes the session and one client page.
					formSession.close(user);//关闭会话
					response.setMsg("\u63d0\u4ea4\u6210\u529f\uff01");
					
					response.setColsePageNum(1);
				}
				else
					response.setMsg("\u63d0\u4ea4\u5931\u8d25\uff01");
			}else if(oj.getClass().getName().equalsIgnoreCase("java.util.ArrayList")){
				Flow flow = Flow.getFlow(formSession.getFlowInstance().getFlowId());
				// A list result means the next step needs users chosen; the current node's
				// embranch value is passed on so submitFlowInstancesWithNodes receives it through
				// the URL map.
				int flowNodeId = nodeInstance.getFlowNodeId();
				FlowNode flowNode = flow.getNodeById(flowNodeId);
				int embranch= flowNode.getEmbranch();
				//设置参数需要用到embanch
				Map<String,String> urlParamsMap = new HashMap<String,String>();
				urlParamsMap.put("EMBRANCH", String.valueOf(embranch));
				urlParamsMap.put("FORMSESSIONID", formSessionId);
				request.addUrlMap(urlParamsMap);
				// Each returned bean is converted to a TreeNodeBo and the tree becomes cell 0 of a
				// dialog opened from a fixed pattern id; only that dialog is returned.
				TreeNodes selectUserNodes=new TreeNodes();
				ArrayList<TreeNodeBo> nodes=new ArrayList<TreeNodeBo>();
				for (TreeNodeBean nodeBean:(List<TreeNodeBean>)oj) {
					nodes.add(TreeNodeBo.ToTreeNodeBo(nodeBean));
				}
				selectUserNodes.setTreeNodes(nodes);
				formSession = formSessionServices.create(user, "E5DC4CC0-4157-4F71-BBC9-0DEC0A7FFA2D", null, false, Const.Form.OpenType.DAILOG, "self", urlParamsMap);
				formSession.setFormCellPatternData(0,selectUserNodes);
				
				ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
				mobileForms.add(formSession);
				//塞入response
				response.setMobileForms(mobileForms);
				return;
			}
		}catch(Exception ex){
			// Because the save is inside the same try, a save failure and a submit failure both
			// give the same generic message.
			ex.printStackTrace();
			response.setMsg("\u6d41\u7a0b\u63d0\u4ea4\u5931\u8d25\uff01");
		}
		
	}
	/**
	 * Submits the current node to chosen nodes and users after the selection dialog; the form is
	 * not saved again here, and an empty FORMSESSIONID does nothing.
	 */
	public static void submitFlowInstancesWithNodes(Map<String,String> urlParamsMap,String nodesStr) throws Exception{
		
		String formSessionId=urlParamsMap.get("FORMSESSIONID");
		if(!HussarString.isEmpty(formSessionId)){
			//获取手机会话服务
			IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
			
			//获取request与Response
			MobileRequestBo 	request=AppConfig.getMobileRequest();
			MobileResponseBo 	response=AppConfig.getMobileResponse();
	
			
			IUserBo    	           user   = request.getMobileUser();
			
			IFormSessionBo_M  formSession=formSessionServices.load(formSessionId);
	
			if(formSession == null){
				throw new Exception("\u65e0\u6cd5\u4ecesession\u4e2d\u83b7\u53d6\u79fb\u52a8\u8868\u5355\u4f1a\u8bdd\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6\u4e2d\u662f\u5426\u5f00\u542fsession");
			}
			
			FlowInstance flowInstance=formSession.getFlowInstance();
			int nodeInstanceId=0;
			String flowInstanceId="";
			// Node ids are read the same way as in submitFlowInstances, from the session's flow
			// instance and the form's stored node instance id.
			FlowNodeInstance nodeInstance=flowInstance.getFlowNodeInstance(formSession.getFormInstance().getFlowNodeInstanceId());
			flowInstanceId=flowInstance.getId();
			nodeInstanceId=nodeInstance.getNodeInstanceId();
			Object oj;
			if(!HussarString.isEmpty(nodesStr)){
				// 格式：节点ID:用户1,用户2@节点ID...
				HashMap<String,String[]> nodes = new HashMap<String,String[]>();
				// nodesStr is "node:user,user@node". Example: "N1:u1,u2@N2" gives N1→[u1,u2] and
				// N2→null; "N3:" also gives N3→null because split drops the trailing empty string.
				String[] MapInfo = nodesStr.split("@");
				for(int i=0;i<MapInfo.length;i++){
					String[] nodeInfo = MapInfo[i].split(":");
					String nodeId=nodeInfo[0];
					if(nodeInfo.length==1){
						nodes.put(nodeId,null);
					}else{
						String[] users = nodeInfo[1].split(",");
						nodes.put(nodeId, users);
					}
				}
				// The parsed map is passed as the target nodes; an empty nodesStr submits with no
				// targets, as submitFlowInstances does.
				oj = FlowInstance.submit(flowInstanceId, nodeInstanceId, nodes, false);
			}else{
				oj = FlowInstance.submit(flowInstanceId, nodeInstanceId, null, false);
			}
			// Only a Boolean result is handled; success closes the session and two client pages,
			// the dialog and the form beneath it.
			if(oj.getClass().getName().equalsIgnoreCase("java.lang.Boolean")){
				if(oj.equals(true)){
					formSession.close(user);//关闭会话
					response.setMsg("\u63d0\u4ea4\u6210\u529f\uff01");
					response.setColsePageNum(2);
				}
				else
					response.setMsg("\u63d0\u4ea4\u5931\u8d25\uff01");
			}
		}
	}

	/**
	 * 打开退回原因页面
	 */
	public static  void  getUntreadReasonPage( String formSessionId) throws Exception{
		// Opens a dialog from a fixed pattern id that carries the session id in FORMSESSIONID; an
		// empty id does nothing.
		if(!HussarString.isEmpty(formSessionId)){
			//获取手机会话服务
			IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
			
			//获取request与Response
			MobileRequestBo 	request=AppConfig.getMobileRequest();
			MobileResponseBo 	response=AppConfig.getMobileResponse();
	
			
			IUserBo    	           user   = request.getMobileUser();
			
			Map<String,String> urlParamsMap = new HashMap<String,String>();
			urlParamsMap.put("FORMSESSIONID", formSessionId);
			request.addUrlMap(urlParamsMap);
			IFormSessionBo_M reasonPage = formSessionServices.create(user, "BA755355-D2AC-44C2-B2B3-311DEF9CB399", null, false, Const.Form.OpenType.DAILOG, "self", urlParamsMap);
			
			//塞入response
			ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
			mobileForms.add(reasonPage);
			response.setMobileForms(mobileForms);
			
		}
	}
	
	/**
	 * 退回流程实例
	 */
	public static  void  untreadFlowInstances(Map<String,String> urlParamsMap) throws Exception{
		
		// Reads the session id and the reason from the reason dialog's URL map.
		String formSessionId=urlParamsMap.get("FORMSESSIONID");
		String reason=urlParamsMap.get("REASON");
		
		if(!HussarString.isEmpty(formSessionId)){
			//获取手机会话服务
			IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
			
			//获取request与Response
			MobileRequestBo 	request=AppConfig.getMobileRequest();
			MobileResponseBo 	response=AppConfig.getMobileResponse();
	
			
			IUserBo    	           user   = request.getMobileUser();
			
			IFormSessionBo_M  formSession=formSessionServices.load(formSessionId);
	
			if(formSession == null){
				throw new Exception("\u65e0\u6cd5\u4ecesession\u4e2d\u83b7\u53d6\u79fb\u52a8\u8868\u5355\u4f1a\u8bdd\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6\u4e2d\u662f\u5426\u5f00\u542fsession");
			}
			
			FlowInstance flowInstance=formSession.getFlowInstance();
			int nodeInstanceId=0;
			String flowInstanceId="";
			FlowNodeInstance nodeInstance=flowInstance.getFlowNodeInstance(formSession.getFormInstance().getFlowNodeInstanceId());
			flowInstanceId=flowInstance.getId();
			nodeInstanceId=nodeInstance.getNodeInstanceId();
			// The node is claimed and the claim saved before the untread call, so the untread runs
			// on a claimed node.
			flowInstance.exec(nodeInstanceId);	// 接受认领
			flowInstance.save();				// 保存认领状态
			// untread returns either a Boolean or a list of tree node beans, like submit.
			Object oj = FlowInstance.untread(flowInstanceId, nodeInstanceId, null,reason);
			if(oj.getClass().getName().equalsIgnoreCase("java.lang.Boolean")){
				if(oj.equals(true)){
					formSession.close(user);//关闭会话
					response.setMsg("\u9000\u56de\u6210\u529f\uff01");
					
					// Success closes the session and two client pages.
					response.setColsePageNum(2);
				}
				else
					response.setMsg("\u9000\u56de\u5931\u8d25\uff01");
			}else if(oj.getClass().getName().equalsIgnoreCase("java.util.ArrayList")){
				Flow flow = Flow.getFlow(formSession.getFlowInstance().getFlowId());
				int flowNodeId = nodeInstance.getFlowNodeId();
				flow.getNodeById(flowNodeId);
				// The session id and reason are put back into the same map so the node-selection
				// dialog can send them to untreadFlowInstancesWithNodes.
				urlParamsMap.put("FORMSESSIONID", formSessionId);
				urlParamsMap.put("REASON", reason);
				request.addUrlMap(urlParamsMap);
				TreeNodes selectUserNodes=new TreeNodes();
				ArrayList<TreeNodeBo> nodes=new ArrayList<TreeNodeBo>();
				for (TreeNodeBean nodeBean:(List<TreeNodeBean>)oj) {
					nodes.add(TreeNodeBo.ToTreeNodeBo(nodeBean));
				}
				selectUserNodes.setTreeNodes(nodes);
				// A dialog from a fixed pattern id gets the nodes in cell 0; one page is closed
				// before it is shown.
				formSession = formSessionServices.create(user, "1BEE186D-C354-4A1E-9DF5-8A3C3AFE9D89", null, false, Const.Form.OpenType.DAILOG, "self", urlParamsMap);
				formSession.setFormCellPatternData(0,selectUserNodes);
				
				ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
				mobileForms.add(formSession);
				//塞入response
				response.setMobileForms(mobileForms);
				response.setColsePageNum(1);
				return;
			}
		}
		
	}

	/**
	 * 按选定的节点与人员退回流程实例
	 */
	public static  void  untreadFlowInstancesWithNodes(Map<String,String> urlParamsMap,String nodesStr) throws Exception{
		
		// Untreads to chosen nodes and users; unlike untreadFlowInstances, this path does not
		// claim the node first.
		String formSessionId=urlParamsMap.get("FORMSESSIONID");
		String reason=urlParamsMap.get("REASON");
		
		if(!HussarString.isEmpty(formSessionId)){
			//获取手机会话服务
			IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
			
			//获取request与Response
			MobileRequestBo 	request=AppConfig.getMobileRequest();
			MobileResponseBo 	response=AppConfig.getMobileResponse();
			IUserBo    	           user   = request.getMobileUser();
			
			IFormSessionBo_M  formSession=formSessionServices.load(formSessionId);
	
			if(formSession == null){
				throw new Exception("\u65e0\u6cd5\u4ecesession\u4e2d\u83b7\u53d6\u79fb\u52a8\u8868\u5355\u4f1a\u8bdd\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6\u4e2d\u662f\u5426\u5f00\u542fsession");
			}
			
			FlowInstance flowInstance=formSession.getFlowInstance();
			int nodeInstanceId=0;
			String flowInstanceId="";
			FlowNodeInstance nodeInstance=flowInstance.getFlowNodeInstance(formSession.getFormInstance().getFlowNodeInstanceId());
			flowInstanceId=flowInstance.getId();
			nodeInstanceId=nodeInstance.getNodeInstanceId();
			Object oj;
			if(!HussarString.isEmpty(nodesStr)){
				// 格式：节点ID:用户1,用户2@节点ID...
				HashMap<String,String[]> nodes = new HashMap<String,String[]>();
				// Same "node:user,user@node" format as in submitFlowInstancesWithNodes; a node
				// with no users maps to null.
				String[] MapInfo = nodesStr.split("@");
				for(int i=0;i<MapInfo.length;i++){
					String[] nodeInfo = MapInfo[i].split(":");
					String nodeId=nodeInfo[0];
					if(nodeInfo.length==1){
						nodes.put(nodeId,null);
					}else{
						String[] users = nodeInfo[1].split(",");
						nodes.put(nodeId, users);
					}
				}
				oj = FlowInstance.untread(flowInstanceId, nodeInstanceId, nodes, reason);
			}else{
				oj = FlowInstance.untread(flowInstanceId, nodeInstanceId, null, reason);
			}
			
			// Only a Boolean result is handled; on success two client pages are closed.
			if(oj.getClass().getName().equalsIgnoreCase("java.lang.Boolean")){
				if(oj.equals(true)){
					formSession.close(user);//关闭会话
					response.setMsg("\u9000\u56de\u6210\u529f\uff01");
					response.setColsePageNum(2);
				}
				else
					response.setMsg("\u9000\u56de\u5931\u8d25\uff01");
			}
		}
		
	}
	
	/**
	 * 显示驳回原因
	 */
	public static  void  showUntreadReason( String formSessionId) throws Exception{
		// Shows the stored untread reason for the session's current node as a message; an empty
		// session id does nothing.
		if(!HussarString.isEmpty(formSessionId)){
			//获取手机会话服务
			IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
			
			//获取response
			MobileResponseBo 	response=AppConfig.getMobileResponse();
			IFormSessionBo_M  formSession=formSessionServices.load(formSessionId);
	
			if(formSession == null){
				throw new Exception("\u65e0\u6cd5\u4ecesession\u4e2d\u83b7\u53d6\u79fb\u52a8\u8868\u5355\u4f1a\u8bdd\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6\u4e2d\u662f\u5426\u5f00\u542fsession");
			}
			
			FlowInstance flowInstance=formSession.getFlowInstance();
			FlowNodeInstance nodeInstance=flowInstance.getFlowNodeInstance(formSession.getFormInstance().getFlowNodeInstanceId());
			// The node instance id is passed as a string; the returned map is read for the keys
			// "reason", "createUser" and "createDate".
			Map<String,String> reasons=FlowInstance.getUntreadReason(flowInstance.getId(), String.valueOf(nodeInstance.getNodeInstanceId()));
			
			if(reasons.size()>0){
				// Three labelled lines, each ending in a newline; a missing key is appended as the
				// text "null".
				StringBuffer reason=new StringBuffer();
				reason.append("\u9000\u56de\u539f\u56e0\uff1a").append(reasons.get("reason")).append("\n");
				reason.append("\u9000\u56de\u4eba\uff1a").append(reasons.get("createUser")).append("\n");
				reason.append("\u9000\u56de\u65f6\u95f4\uff1a").append(reasons.get("createDate")).append("\n");
				response.setMsg(reason.toString());
			}else
				response.setMsg("\u6ca1\u6709\u9000\u56de\u539f\u56e0\uff01");
		}
		
	}
	/**
	 * 撤回流程实例
	 */
	public static  void  callbackFlowInstances( String formSessionId) throws Exception{
		
		// Recalls the flow from the current node; a missing session throws before anything is
		// tried.
		if(!HussarString.isEmpty(formSessionId)){
			//获取手机会话服务
			IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
			
			//获取request与Response
			MobileRequestBo 	request=AppConfig.getMobileRequest();
			MobileResponseBo 	response=AppConfig.getMobileResponse();
	
			
			IUserBo    	           user   = request.getMobileUser();
			
			IFormSessionBo_M  formSession=formSessionServices.load(formSessionId);
	
			if(formSession == null){
				throw new Exception("\u65e0\u6cd5\u4ecesession\u4e2d\u83b7\u53d6\u79fb\u52a8\u8868\u5355\u4f1a\u8bdd\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6\u4e2d\u662f\u5426\u5f00\u542fsession");
			}
			
			FlowInstance flowInstance=formSession.getFlowInstance();
			int nodeInstanceId=0;
			String flowInstanceId="";
			FlowNodeInstance nodeInstance=flowInstance.getFlowNodeInstance(formSession.getFormInstance().getFlowNodeInstanceId());
			flowInstanceId=flowInstance.getId();
			nodeInstanceId=nodeInstance.getNodeInstanceId();
			
			try{
				// A true result closes the session and two client pages; an exception from the
				// recall puts its message in the response.
				boolean result = FlowInstance.callbackFromCurrent(flowInstanceId,nodeInstanceId);
				if(result){
					formSession.close(user);//关闭会话
					response.setMsg("\u64a4\u56de\u6210\u529f\uff01");
					
					response.setColsePageNum(2);
				}
				else
					response.setMsg("\u64a4\u56de\u5931\u8d25\uff01");
			}catch(Exception ex){
				ex.printStackTrace();
				response.setMsg(ex.getMessage());
			}
		}
		
	}
	
	
	
	/**
	 * 删除列表数据开放给服务
	 */
	public static  void  deleteListData(String formPatternId,int listId,int pageIndex,String tempFilter,String listStyleId,String pkIds) throws Exception{
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		MobileRequestBo 	request=AppConfig.getMobileRequest();
		// Deletes rows through the list style's entity and platform entity, then reloads the list;
		// listStyleId must be non-empty.
		if(!HussarString.isEmpty(listStyleId)){
			IUserBo    	           user   = request.getMobileUser();
			CellProjectList listStyle=(CellProjectList)CellAttributeServices.getFormCellAttribute(listStyleId);
			
			// Both the table id and the table name on the list style are needed, one for each of
			// the two entity services.
			if(!HussarString.isEmpty(listStyle.getTableId())&&!HussarString.isEmpty(listStyle.getTableName())){
				//获取实体服务与电子表单服务
				IEntityPatternBo entityPattern = Factory.getService(LAYER.CORE, IEntityService.class).load(listStyle.getTableId());
				IPlatEntityPatternBo platEntityPattern= Factory.getService(LAYER.CORE, IPlatEntityservice.class).loadByCode(listStyle.getTableName());
				
				// Ids are split only when a comma appears after the first character. Example:
				// "a,b" deletes "a" then "b" from both entities; ",a" is passed whole as one id.
				if(pkIds.indexOf(",")>0){
					String[] ids = pkIds.split(",");
					for(String id:ids){
						entityPattern.deleteInstance(user, id);
						platEntityPattern.deleteInstance(user, id);
					}
				}else{
					entityPattern.deleteInstance(user,pkIds);
					platEntityPattern.deleteInstance(user,pkIds);
				}
			}else{
				response.setMsg("\u5220\u9664\u5931\u8d25\uff01");
				return;
			}
		}else{
			response.setMsg("\u5220\u9664\u5931\u8d25,\u627e\u4e0d\u5230\u5bf9\u5e94\u7684\u5217\u8868\u663e\u793a\u65b9\u6848\uff01");
			return;	
		}	
		// The list is reloaded for the same page and filter, and the success message is set last;
		// any delete failure throws before this point.
		getListData(formPatternId, listId, listStyleId, pageIndex, tempFilter);
		response.setMsg("\u5220\u9664\u6210\u529f\uff01");
	}
	/**
	 * Shows the flow log by opening a fixed pattern for the flow instance and then adding operator
	 * names and status images to its list rows.
	 */
	public static void showFlowDiary(String formSessionId) throws Exception{
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		if(!HussarString.isEmpty(formSessionId)){
			//获取手机会话服务
			IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
			IFormSessionBo_M formSession = formSessionServices.load(formSessionId);
			if(formSession!=null){
				String instanceId=null;
				// The instance id comes from the session's flow instance, or from the FLOWOBJECTID
				// index of the platform entity when there is none.
				FlowInstance flowInstance=formSession.getFlowInstance();
				if(flowInstance!=null){
					instanceId=flowInstance.getId();
				}else{
					instanceId = (String) formSession.getFormInstance().getPlatEntityInstance().getIndex().get("FLOWOBJECTID");
				}
				if(instanceId!=null){
					// The flow instance id is passed as the form instance id of the log page.
					getMobilePage("0", "self", "29ADC526-39BE-4F9A-BB9E-DFAAB905072E", false, 0, null, instanceId);
					// The list data is read from cell 7 of the first returned form, so the log
					// pattern must keep its list in that cell.
					ListData list = (ListData)((IFormSessionBo_M) response.getMobileForms().get(0)).getFormPatternData().get(7);
					if(list!=null){
						List<ListMap> datas = (List<ListMap>)list.getList();
						IWorkFlowServices_M workFlowServices = Factory.getService(LAYER.MOBILE, IWorkFlowServices_M.class);
						String flowId = null;
						String flowNodeId = null;
						String runStatus = null;
						String nodeType = null;
						String pic = null;
						// Each row gets OPENERID from the flow engine and STATUSNAME from the node
						// type and run status; NODEINSTANCEID must be a numeric string.
						for(ListMap data:datas){
							String flowInstanceId = (String) data.get("FLOWINSTANCEID");
							int nodeInstanceId = Integer.parseInt((String)data.get("NODEINSTANCEID"));
							String operatorEndNames = FlowInstance.getOperatorEndNameString(flowInstanceId, nodeInstanceId);
							data.put("OPENERID", operatorEndNames);
							flowId = (String) data.get("FLOWID");
							flowNodeId = (String) data.get("FLOWNODEID");
							runStatus = (String) data.get("RUNSTATUS");
							nodeType = workFlowServices.getNodeType(flowId, flowNodeId);
							// Node type "4" gives nowstart.9.png when run status is "0" and
							// flowstart.9.png otherwise; type "3" gives flowend.9.png; any other
							// type gives curnode.9.png for status "0" and oldnode.9.png otherwise.
							if("4".equals(nodeType)){
								if("0".equals(runStatus)){
									pic = "nowstart.9.png";
								}else{
									pic = "flowstart.9.png";
								}
							}else if("3".equals(nodeType)){
								pic = "flowend.9.png";
							}else{
								if("0".equals(runStatus)){
									pic = "curnode.9.png";
								}else{
									pic = "oldnode.9.png";
								}
							}
							data.put("STATUSNAME", pic);
						}
						// If the list data is null, the method still ends without a message.
						return;
					}
				}else{
					response.setMsg("\u6ca1\u6709\u5bf9\u5e94\u6d41\u7a0b\u65e5\u5fd7\uff01");
				}
			}else{
				response.setMsg("\u6ca1\u6709\u5bf9\u5e94\u6d41\u7a0b\u65e5\u5fd7\uff01");
			}
		}else{
			response.setMsg("\u6ca1\u6709\u5bf9\u5e94\u6d41\u7a0b\u65e5\u5fd7\uff01");
		}	
		
	}
	/**
	 * 列表块点击触发的事件
	 * @throws Exception 
	 */
	public static  void  listOnclick(String   openType,String  target,Map<String,String> patternIdAndFilter,  boolean   isReadOnly,int  closePageNum,Map<String, String> urlParamsMap,String formInstanceId,String listStyleId) throws Exception{

		 // "_pkid" is normalised the same way as in getMobilePage before the target pattern is
		 // chosen.
		 if(urlParamsMap!=null&&urlParamsMap.get("_pkid")!=null){
			 formInstanceId=urlParamsMap.get("_pkid");
		 }
		 else{
			 if(urlParamsMap==null){
				 urlParamsMap=new HashMap<String, String>();
				 urlParamsMap.put("_pkid", formInstanceId);
			 }else{
				 urlParamsMap.put("_pkid", formInstanceId);
			 }
	
		 }

		MobileResponseBo 	response=AppConfig.getMobileResponse();
		if(!HussarString.isEmpty(listStyleId)){
			String patternId=null;
			CellProjectList listStyle=(CellProjectList)CellAttributeServices.getFormCellAttribute(listStyleId);
			// The list style picks the pattern to open from the clicked row's filter map and
			// instance id; an empty result gives a message.
			patternId=listStyle.getPatternIdByFilterMap(patternIdAndFilter,formInstanceId);
			if(!HussarString.isEmpty(patternId)){
				getMobilePage(openType, target, patternId, isReadOnly, closePageNum, urlParamsMap,formInstanceId);
			}else{
				response.setMsg("\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u8868\u5355\uff0c\u8bf7\u68c0\u67e5\u5217\u8868\u8868\u5355\u8df3\u8f6c\u6761\u4ef6\uff01");	
			}
		}else{
			response.setMsg("\u5217\u8868\u7684\u663e\u793a\u65b9\u6848\u7ef4\u62a4\u6709\u95ee\u9898\uff01");
		}


	}
	
	/**
	 * Same as the overload above, but opens through the workflow-aware getMobilePage that requires
	 * an instance id.
	 */
	public static  void  listOnclick(String   openType,String  target,Map<String,String> patternIdAndFilter,    int  closePageNum,Map<String, String> urlParamsMap,String formInstanceId,String listStyleId) throws Exception{

		if(urlParamsMap!=null&&urlParamsMap.get("_pkid")!=null){
			 formInstanceId=urlParamsMap.get("_pkid");
		 }
		 else{
			 if(urlParamsMap==null){
				 urlParamsMap=new HashMap<String, String>();
				 urlParamsMap.put("_pkid", formInstanceId);
			 }else{
				 urlParamsMap.put("_pkid", formInstanceId);
			 }
	
		 }
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		if(!HussarString.isEmpty(listStyleId)){
			String patternId=null;
			CellProjectList listStyle=(CellProjectList)CellAttributeServices.getFormCellAttribute(listStyleId);
			patternId=listStyle.getPatternIdByFilterMap(patternIdAndFilter,formInstanceId);
			if(!HussarString.isEmpty(patternId)){
				getMobilePage(openType, target, patternId, closePageNum, urlParamsMap,formInstanceId);
			}else{
				response.setMsg("\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u8868\u5355\uff0c\u8bf7\u68c0\u67e5\u5217\u8868\u8868\u5355\u8df3\u8f6c\u6761\u4ef6\uff01");	
			}
		}else{
			response.setMsg("\u5217\u8868\u7684\u663e\u793a\u65b9\u6848\u7ef4\u62a4\u6709\u95ee\u9898\uff01");
		}


	}
	/**
	 * For a to-do list click: the list style returns both the pattern id and the instance id for
	 * the to-do item.
	 */
	public static  void  waitDoListOnclick(String   openType,String  target,Map<String,String> patternIdAndFilter,    int  closePageNum,Map<String, String> urlParamsMap,String  waitDoId,String listStyleId) throws Exception{

		MobileResponseBo 	response=AppConfig.getMobileResponse();
		if(!HussarString.isEmpty(listStyleId)){
			String patternId=null;
			String formInstanceId=null;
			CellProjectList listStyle=(CellProjectList)CellAttributeServices.getFormCellAttribute(listStyleId);
			Map<String, String> waitDoInfo = listStyle.getWaitDoPatternIdByFilterMap(patternIdAndFilter,waitDoId);
			if(waitDoInfo!=null){
				patternId=waitDoInfo.get("patternId");
				formInstanceId=waitDoInfo.get("formInstanceId");
			}
			if(!HussarString.isEmpty(patternId)){
				// A "_pkid" already in the URL map overrides the instance id the list style
				// returned.
				if(urlParamsMap!=null&&urlParamsMap.get("_pkid")!=null){
					 formInstanceId=urlParamsMap.get("_pkid");
				 }
				 else{
					 if(urlParamsMap==null){
						 urlParamsMap=new HashMap<String, String>();
						 urlParamsMap.put("_pkid", formInstanceId);
					 }else{
						 urlParamsMap.put("_pkid", formInstanceId);
					 }
			
				 }
				getMobilePage(openType, target, patternId, closePageNum, urlParamsMap,formInstanceId);
			}else{
				response.setMsg("\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u8868\u5355\uff0c\u8bf7\u68c0\u67e5\u5f85\u529e\u5217\u8868\u8868\u5355\u8df3\u8f6c\u6761\u4ef6\uff01");	
			}
		}else{
			response.setMsg("\u5f85\u529e\u5217\u8868\u7684\u663e\u793a\u65b9\u6848\u7ef4\u62a4\u6709\u95ee\u9898\uff01");
		}


	}

	public static  void   getcellData()  {


	}


	/**
	 * 获取子级树节点信息
	 * @param formPatternId
	 * @param treeId
	 * @param appId
	 * @param tableId
	 * @param linkId
	 * @param sheetId
	 * @param isGroup
	 * @param gId
	 * @param parentNodeGuid
	 */
	public static  void  getChildTreeNode(String formPatternId,int treeId,String appId, String tableId,String linkId,String sheetId,String isGroup,String gId,String parentNodeGuid) throws Exception{
		// Returns child nodes of a tree cell as a refresh session; with an empty appId the refresh
		// carries no data.
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
		HashMap<Integer, HussarJsonObject> formPatternData=null;	
		
		//初始化树结构
		if(!HussarString.isEmpty(appId)){
			formPatternData=new HashMap<Integer, HussarJsonObject>();
			CellProjectTree treeApp=(CellProjectTree)CellAttributeServices.getFormCellAttribute(appId);
			TreeNodes treeNodes=new TreeNodes();
			// Children of parentNodeGuid are fetched from the tree style and stored under treeId,
			// the cell id the client refreshes.
			ArrayList<TreeNodeBo> childNodes=treeApp.getChildNodeArray(tableId, linkId, sheetId, isGroup, gId, parentNodeGuid);
			treeNodes.setTreeNodes(childNodes);
			formPatternData.put(treeId, treeNodes);
		}
		
		//生成刷新会话
		IFormSessionBo_M formSession=formSessionServices.createRefreshSession("self", formPatternId, formPatternData, null, null);
		ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
		mobileForms.add(formSession);
		response.setMobileForms(mobileForms);

	}
	@Deprecated
	public static  void  getListData(String  formPatternId, int  listId,String  listStyleId,  int  pageIndex,String  tempFilter) throws Exception{
		// Delegates with no sort order.
		getListData(formPatternId, listId, listStyleId, pageIndex, tempFilter,null);
	}
	/**
	 * 获取列表数据
	 * @param formPatternId
	 * @param listId
	 * @param listStyleId
	 * @param pageIndex
	 * @param tempFilter
	 * @param order
	 */

	public static  void  getListData(String  formPatternId, int  listId,String  listStyleId,  int  pageIndex,String  tempFilter,String order) throws Exception{
		// listStyleId is not passed on; the style is taken from the list cell itself, and the
		// target is "self".
		getListData(formPatternId, listId, pageIndex, tempFilter, order, "self");
	}
	public static void getListData(String formPatternId, int listId, int pageIndex, String tempFilter,String target)
			throws Exception {
		// Delegates with no sort order.
		getListData(formPatternId, listId, pageIndex, tempFilter, null, target);
	}
	/**
	 * Builds one page of list data for the list cell and returns it in a refresh session aimed at
	 * target.
	 */
	public static void getListData(String formPatternId, int listId, int pageIndex, String tempFilter,String order,String target)
			throws Exception {
		MobileResponseBo response = AppConfig.getMobileResponse();
		IFormSessionBo_M formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
		HashMap<Integer, HussarJsonObject> formPatternData = null;

		CellProjectList listStyle = null;
		if (!HussarString.isEmpty(formPatternId)) {
			IFormPatternBo formPatternServices = Factory.getService(LAYER.MOBILE, IFormPatternBo.class);
			IFormPatternBo formPattern = formPatternServices.load(formPatternId);
			IFormCellBo cell = formPattern.getCellById(listId);
			// Only a FormCellList cell has a list style; for any other cell, or an empty pattern
			// id, the refresh session carries no data.
			if ((cell instanceof FormCellList)) {
				listStyle = ((FormCellList) cell).getProjectList();
			}
			if (listStyle != null) {
				formPatternData = new HashMap<Integer, HussarJsonObject>();

				// Paging and page size come from the list style, and the page index, filter and
				// order from the caller.
				HussarJsonObject listData = listStyle.getPatternCellData(listStyle.isAllowPage(),
						pageIndex, listStyle.getPageDataSize(), tempFilter,order);

				formPatternData.put(Integer.valueOf(listId), listData);
			}
		}
		// A refresh session is always returned, with or without data.
		IFormSessionBo_M formSession = formSessionServices.createRefreshSession(target, formPatternId, formPatternData, null,null);
		ArrayList<IFormSessionBo_M> mobileForms = new ArrayList<IFormSessionBo_M>(10);
		mobileForms.add(formSession);
		response.setMobileForms(mobileForms);
	}

	@Deprecated
	public static  void  getComboBoxData(String  formPatternId, int  comboboxId,String tempFilter,String styleId) throws Exception{
		// styleId is ignored; the style is taken from the combo-box cell.
		getComboBoxData(formPatternId, comboboxId,tempFilter);
	}
	/**
	 * 获取下拉列表数据
	 * @param formPatternId
	 * @param comboboxId
	 * @param tempFilter
	 */
	public static  void  getComboBoxData(String  formPatternId, int  comboboxId,String tempFilter ) throws Exception{
		
		// Returns filtered options for a complex combo box as a refresh session aimed at "self".
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);

		HashMap<Integer, HussarJsonObject> formPatternData=null;	
		CellProjectComboBox cellProjectComboBox=null;

		//获取展示方案
		if(!HussarString.isEmpty(formPatternId)){
			IFormPatternBo   formPatternServices = Factory.getService(LAYER.MOBILE, IFormPatternBo.class);//服务获取表单
			IFormPatternBo formPattern=formPatternServices.load(formPatternId);
			IFormCellBo  cell=formPattern.getCellById(comboboxId);
			// Only a FormCellComplexComboBox gets data, keyed by its cell id; for any other cell
			// the refresh carries none.
			if(cell instanceof FormCellComplexComboBox)	{
				formPatternData=new HashMap<Integer, HussarJsonObject>();
				cellProjectComboBox=((FormCellComplexComboBox)cell).getCellProjectComboBox();
				HussarJsonObject   options = (HussarJsonObject)cellProjectComboBox.getPatternCellData(tempFilter);
				formPatternData.put(comboboxId, options);
			
			}
			
		}
		IFormSessionBo_M formSession=formSessionServices.createRefreshSession("self", formPatternId, formPatternData, null, null);
		ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
		mobileForms.add(formSession);
		response.setMobileForms(mobileForms);
	}

	@Deprecated
	public static  void  queryListData(String   formPatternId,int listId,String   listStyleId,String  tempFilter) throws Exception{
		// A query always reloads from page 1.
		getListData(formPatternId, listId, listStyleId, 1, tempFilter);
	}
	public static void queryListDataWithTarget(String formPatternId, int listId, String tempFilter, String target)
			throws Exception {
		// Same as queryListData but lets the caller choose the refresh target.
		getListData(formPatternId, listId, 1, tempFilter,target);
	}
	
	
	/********************************开放服务部分******************************/
	/**
	 * 关系数据库上传数据
	 */
	public static String saveFile(){
		// Saves uploaded files from the current HTTP request and returns "true" or "false" as a
		// string.
		PatternDao dao = (PatternDao)BeanFactory.getClass("PatternDao");
		Context context=Global.getContext();
		String fileId="";
		String bSuccess="false";
		String path="";
		String userId="";
		StringBuffer successInfo=new StringBuffer();
		boolean allSaved=true;

		try {
			DiskFileUpload fu = new DiskFileUpload();
			int maxSize=100;
			//获取上传控件属性配置信息，最大尺寸从配置文件中获取
			String config=Global.getConfig("upload.sizeMax");
			if(!HussarString.isEmpty(config)){
				if(config.endsWith("M"))
					config =config.substring(0,config.length()-1);
				// Upload size limit in MB: the default is 100, and "upload.sizeMax" may end in
				// "M". Example: "20M" gives 20, so the limit is 20×1024×1024 = 20971520 bytes,
				// computed as a long. Any other suffix fails to parse and the method returns
				// "false".
				maxSize=Integer.parseInt(config);
			}
			
			//配置上传文件大小最大值
			fu.setSizeMax(maxSize*1024L*1024);
			//配置内存缓存阈值
			String Thresholdconfig=Global.getConfig("upload.sizeThreadshold");
			// Memory threshold in bytes: empty config gives 4196; "2M" gives 2×1024×1024 =
			// 2097152; "8k" or "8K" gives 8192; any other form also gives 4196.
			int Threshold;
			if(HussarString.isEmpty(Thresholdconfig))
			{
				Threshold = 4196;
			}
			else if(Thresholdconfig.endsWith("M"))
			{
				Thresholdconfig =Thresholdconfig.substring(0,Thresholdconfig.length()-1);
				Threshold=Integer.parseInt(Thresholdconfig);
				Threshold=Threshold*1024*1024;
			}
			else if(Thresholdconfig.endsWith("k")||Thresholdconfig.endsWith("K"))
			{
				Thresholdconfig =Thresholdconfig.substring(0,Thresholdconfig.length()-1);
				Threshold=Integer.parseInt(Thresholdconfig);
				Threshold=Threshold*1024;
			}
			else
			{
				Threshold = 4196;
			}
			fu.setSizeThreshold(Threshold);
			//配置上传文件路径
			fu.setHeaderEncoding("utf-8");//配置码集
			String repositoryPath = Global.getConfig("upload.catchPath");
			fu.setRepositoryPath(repositoryPath);
			// 检测上传文件存放路径是否得到
			File file=(File)BeanFactory.getClass("File",new String[]{repositoryPath});
			// A missing cache directory is created with mkdir, which makes only the last path
			// segment; if that fails, the JVM temp directory is used instead and must already
			// exist.
			if (!file.exists()) {
				if (!file.mkdir()) {
					repositoryPath = System.getProperty("java.io.tmpdir");
					file=(File)BeanFactory.getClass("File",new String[]{repositoryPath}); 
					if(!file.exists())
						throw new Exception("\u4e34\u65f6\u76ee\u5f55\u8bbe\u7f6e\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff01");
				}
			}
			// Set again because the path may have been replaced by the temp directory.
			fu.setRepositoryPath(repositoryPath);
			List fileItems=context.getDiskFileUploadFile(fu);
			// 依次处理每个上传的文件
			Iterator i = fileItems.iterator();
			while (i.hasNext()) {
				FileItem fi = (FileItem)i.next();
				// Plain form fields are skipped; only file fields are saved.
				if (fi.isFormField()) {// 忽略简单form字段而不是上传域的文件域(<input type="text" />等)
					continue;
				}
				// 字段名格式：文件ID@用户ID@路径
			
				String fileName = fi.getFieldName();
					
				// The field name must be "fileId@userId[@path]"; with fewer than two parts the
				// index fails and the whole upload returns "false". path keeps its earlier value
				// when an item has no third part, and the text "null" becomes "".
				String[] fileInfo=fileName.split("@");
				fileId=fileInfo[0];
				userId=fileInfo[1];
				if(fileInfo.length>2){
					path=fileInfo[2];
					if(HussarString.isEmpty(path)||"null".equals(path))
						path="";
				}

				// 获取上传文件名
				String name = fi.getName();
				// Items with an empty file name are skipped; a name with no dot aborts the loop,
				// and files after it are not saved.
				if (name.length() == 0) {
					continue;
				}
				if (name.lastIndexOf(".") == -1) {
					throw new Exception("\u6240\u9009\u62e9\u7684\u6587\u4ef6\u7c7b\u578b\u4e0d\u660e\u786e\uff0c\u4e0d\u5141\u8bb8\u4e0a\u4f20\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u8bd5\uff01");					
				}
				
				// Any stored row with the same file id is deleted first, so the save that follows
				// replaces it.
				String deleteSql = " delete from  JXD7_PM_FILE WHERE ID='"+fileId.replace("'", "''")+"'";
				DbOper.executeNonQuery(deleteSql);
				
				if(dao.saveCommonsFile(fileId,"", userId,fi, "",path)) {
					successInfo.append(fileName+'@'+fileId+'@');
					// Once any file fails, allSaved stays false and later successes cannot set the
					// result back to "true". Example: ok, fail, ok gives "false"; no file items at
					// all also gives "false".
					if(allSaved)
						bSuccess="true";
				} else {
					successInfo.append(fileName+'@' + '@');
					allSaved=false;
					bSuccess="false";
				}
			}
		} catch (Exception e) {
			// Any exception leaves the result "false" after the message is printed.
			String expMsg = e.getMessage()==null?e.toString():e.getMessage();
			bSuccess="false";
			System.out.println("\u4e0a\u4f20\u5143\u4ef6\u51fa\u9519:" + expMsg);
			if (expMsg.indexOf("size exceeds") != -1) {
				expMsg = "\u4e0a\u4f20\u7684\u6587\u4ef6\u957f\u5ea6\u8d85\u51fa\u9650\u5236\u3002";
			} else if (expMsg.indexOf("extension of the file") != -1) {
				expMsg = "\u6240\u9009\u62e9\u7684\u6587\u4ef6\u7c7b\u578b\u4e0d\u5141\u8bb8\u4e0a\u4f20\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u8bd5\uff01";
			}
		}
		return bSuccess;



	}
	
	/**
	 * 下载表中传入ID数据
	 */
	public static void downLoadData(String listStyleId,Map<String,String> urlParamsMap){
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		// Sends the rows selected by PKVALUE to the client as a SAVEDOWNLOADDATA follow-up call;
		// an empty PKVALUE only sets a message.
		String keyValue = urlParamsMap.get("PKVALUE");
		if(HussarString.isEmpty(keyValue)){
			response.setMsg("\u8bf7\u9009\u62e9\u8981\u4e0b\u8f7d\u7684\u6570\u636e\uff01");
			return ;
		}
		// The comma list becomes a quoted SQL list with quotes doubled. Example: "a,o'k" becomes
		// "'a','o''k'".
		keyValue = "'"+keyValue.replace("'", "''").replace(",", "','")+"'";
		ArrayList<DataSet> downloadDatas=new ArrayList<DataSet>();
		try {
			// A null data set sends no follow-up method; only SQLException is caught here.
			DataSet data=DataSyncServices.downLoadDataJson(listStyleId,keyValue);
			if(data!=null){
				downloadDatas.add(data);
			}
			if(downloadDatas.size()>0){
				ArrayList<Object> params=new ArrayList<Object>();
				params.add(downloadDatas);
				// The client method receives one parameter, the list of data sets.
				MobileMethod nextMethod=new MobileMethod();
				nextMethod.setType(Const.Action.ActionType.MOBILE);
				nextMethod.setMethodName("SAVEDOWNLOADDATA");
				nextMethod.setParams(params);
				
				response.setNextMethod(nextMethod);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			log.error(e.getMessage());
			response.setMsg("\u4e0b\u8f7d\u6570\u636e\u5931\u8d25\uff01");
		}
		
	}

	
	/**
	 * 下载表中传入ID数据
	 */
	public static void downLoadData(String tableName,String pkCol,Map<String,String> urlParamsMap){
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		// Same as the overload above, but the table and key column are named directly and no list
		// style id is passed.
		String pkValue = urlParamsMap.get("PKVALUE");
		
		if(HussarString.isEmpty(pkValue)){
			response.setMsg("\u8bf7\u9009\u62e9\u8981\u4e0b\u8f7d\u7684\u6570\u636e\uff01");
			return ;
		}
		// Quoted the same way: "a,b" becomes "'a','b'".
		pkValue = "'"+pkValue.replace("'", "''").replace(",", "','")+"'";
		ArrayList<DataSet> downloadDatas=new ArrayList<DataSet>();
		try {
			DataSet data=DataSyncServices.downLoadDataJson("",tableName,pkCol,pkValue);
			if(data!=null){
				downloadDatas.add(data);
			}
			if(downloadDatas.size()>0){
				ArrayList<Object> params=new ArrayList<Object>();
				params.add(downloadDatas);
				MobileMethod nextMethod=new MobileMethod();
				nextMethod.setType(Const.Action.ActionType.MOBILE);
				nextMethod.setMethodName("SAVEDOWNLOADDATA");
				nextMethod.setParams(params);
				
				response.setNextMethod(nextMethod);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			log.error(e.getMessage());
			response.setMsg("\u4e0b\u8f7d\u6570\u636e\u5931\u8d25\uff01");
		}
		
	}

	public static void updateDownLoadDataFlag(List<String> sheetids){
		
	}
	
	
	/**
	 * 上传离线数据，成功后通知客户端处理已上传的数据
	 */
	public static void SaveUpLoadData(List<DataSet> datas,int listId){
		// After a successful upload, tells the client which keys of each table were stored through
		// a DEALSUCCESSDATA follow-up call.
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		if(DataSyncServices.uploadData(datas)){
			Map<String,List<String>> ids = new HashMap<String,List<String>>();
			for(DataSet data : datas){
				List<String> items =new ArrayList<String>(); 
				for(DataItem dataItem : data.getDatas()){
					// Each item's id is read from the attribute named by the data set's first key
					// column.
					items.add((String)dataItem.getAttrs().get(data.getKeys().get(0)));
				}
				// Tables whose data set has no items are left out of the id map.
				if(items.size()>0){
					ids.put(data.getTableName(), items);
				}
				ArrayList<Object> params=new ArrayList<Object>();
				params.add(ids);
				params.add(String.valueOf(listId));
				MobileMethod nextMethod=new MobileMethod();
				nextMethod.setType(Const.Action.ActionType.MOBILE);
				nextMethod.setMethodName("DEALSUCCESSDATA");
				nextMethod.setParams(params);
				
				// The follow-up method is set once per data set, so the response carries the last
				// one built, whose id map holds all tables processed; an empty list sends no
				// follow-up and no message.
				response.setNextMethod(nextMethod);
				
			}
		}else{
			response.setMsg("\u6570\u636e\u4e0a\u4f20\u5931\u8d25\uff01");
		}
		
	}
	
	/****************************移动签名部分**********************************/
	/**
	 * 移动签名
	 */
	public static void  userSignByCode(String patternId,int signCellId,String userCode,String pwd) throws Exception{

		MobileResponseBo 	response=AppConfig.getMobileResponse();
		IFormSessionBo_M  formSessionServices = Factory.getService(LAYER.MOBILE, IFormSessionBo_M.class);
		HashMap<Integer, HussarJsonObject> formPatternData=null;	
		// Checks the code and password through the signature cell and returns its user data as a
		// refresh of that cell; only a FormCellSign cell gets data.
		if(!HussarString.isEmpty(patternId)){
			IFormPatternBo   formPatternServices = Factory.getService(LAYER.MOBILE, IFormPatternBo.class);//服务获取表单
			IFormPatternBo formPattern=formPatternServices.load(patternId);
			IFormCellBo  cell=formPattern.getCellById(signCellId);
			if(cell instanceof FormCellSign)	{
				formPatternData=new HashMap<Integer, HussarJsonObject>();
				HussarJsonObject userSignData = ((FormCellSign)cell).getUserInfoWithCheck(userCode, pwd);
				formPatternData.put(signCellId,userSignData);

			}

		}
		
		IFormSessionBo_M formSession=formSessionServices.createRefreshSession("self", patternId, formPatternData, null, null);
		ArrayList<IFormSessionBo_M> mobileForms=new ArrayList<IFormSessionBo_M>(10);
		mobileForms.add(formSession);
		response.setMobileForms(mobileForms);
		
	}
	
	/**
	 * 打开表单后追加自定义单元
	 * @throws Exception 
	 */
	public static  void  getUserDefineMobilePage(String   openType,String  target, String patternId,boolean   isReadOnly,int  closePageNum,Map<String, String> urlParamsMap,String formInstanceId) throws Exception{
		//第一步，打开表单
		getMobilePage(openType, target, patternId, isReadOnly, closePageNum, urlParamsMap, formInstanceId);
		//第二步，向表单中添加文本与单选按钮单元
		MobileResponseBo 	response=AppConfig.getMobileResponse();
		// Takes the first form that getMobilePage placed in the response, which is the session it
		// just opened.
		IFormSessionBo_M form=(IFormSessionBo_M) response.getMobileForms().get(0);
		// When the pattern is null, no cells are added and only the option data below is sent.
		IFormPatternBo pattern=form.getMobileFormPattern();//运行模式下为null：只下发选项数据
		FormCellPo textPo=new FormCellPo();
		// A text cell with id 1 and a radio cell with id 2 are built as editable; each is
		// initialised only when both the cell and the pattern exist.
		textPo.setCellId(1);
		textPo.setName("\u6587\u672c");
		textPo.setByName("1");
		textPo.setCellType(Const.Form.Cell.CellType.TEXT);
		textPo.setLimit(Const.Permit.Limit.EDIT);
		IFormCellBo cell1 = Factory.getFormCell(LAYER.MOBILE, textPo.getCellType());
		if(cell1 != null&&pattern!=null){
			cell1.init(pattern, textPo);
		}
		if(pattern!=null)pattern.addCell(cell1);
		FormCellPo radioPo=new FormCellPo();
		radioPo.setCellId(2);
		radioPo.setByName("2");
		radioPo.setName("\u5355\u9009\u6309\u94ae");
		radioPo.setCellType(Const.Form.Cell.CellType.RADIOBOX);
		radioPo.setLimit(Const.Permit.Limit.EDIT);
		IFormCellBo radio = Factory.getFormCell(LAYER.MOBILE, radioPo.getCellType());
		if(radio != null&&pattern!=null){
			radio.init(pattern, radioPo);
		}
		if(pattern!=null)pattern.addCell(radio);
		// The radio cell's options, a single option with value "1", are attached under cell id 2,
		// the same id given to the radio cell above.
		Options options=new Options();
		OptionBo option=new OptionBo();
		option.setText("\u7537");
		option.setValue("1");
		options.addOpts(option );
		form.setFormCellPatternData(2, (Options) options);
	}


}

/*
 * Implements the mobile service entry points, each returning a JsTransObject serialized to JSON
 * that carries a success flag, a value and messages. Incoming payloads pass through optional
 * decryption and optional gunzip, switched by AppConfig, before being parsed into a request object
 * and handed to a controller. Replies go back through the same switches in reverse order: gzip
 * first, then encryption for the IMEI read from the request. Failures are turned into an error
 * object rather than thrown, except where decoding happens outside the try.
 */
package com.dormetia.hussar.mobile.web.webServices.support;

import com.google.gson.reflect.TypeToken;
import com.dormetia.hussar.core.base72.bo.JsTransObject;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.base.bo.MobileRequestBo;
import com.dormetia.hussar.mobile.base.bo.MobileRequestController;
import com.dormetia.hussar.mobile.key.services.KeyServices;
import com.dormetia.hussar.mobile.utils.GzipTool;
import com.dormetia.hussar.mobile.waitdo.bo.WaitDoRequestBo;
import com.dormetia.hussar.mobile.waitdo.services.WaitRequestController;
import com.dormetia.hussar.mobile.web.webServices.Mobile;

import java.util.Map;

import org.apache.log4j.Logger;

public class MobileImpl implements Mobile {
	private static Logger log = Logger.getLogger(MobileImpl.class);
	@Override
	public String getConfig(){
		JsTransObject jto =new JsTransObject();
		try {
			// On success the value is the whole AppConfig config map; any exception yields success
			// false with a fixed message and no value.
			jto.setValue(AppConfig.getConfigMap());
			jto.setSuccess(true);
		} catch (Exception e) {
			e.printStackTrace();
			jto.setSuccess(false);
			jto.addMsg("加密服务异常，请联系系统管理员！");
			log.error("加密服务异常，请联系系统管理员！"+e.getMessage());
		}
		return HussarJson.gson_toJson(jto);
	}
	
	@Override
	public String exChangeKey(String keyInfo) {
		// Gunzip and JSON parsing run before the try, so an error in them propagates to the web
		// service caller instead of producing a failure object.
		if (AppConfig.getIsUseGzip()) {
			keyInfo=GzipTool.ungzip(keyInfo);
		}
		Map<String,String> datamap=(Map<String,String>) HussarJson.gson_fromJson(keyInfo,new TypeToken<Map<String,String>>(){}.getType());
		JsTransObject jto =new JsTransObject();
		// Both fields arrive RSA-encrypted; a missing key gives null, which is then passed to
		// rsaDecrypt inside the try.
		String imei = datamap.get("imei");
		String symmetricKey = datamap.get("symmetricKey");
		try {
			String imei_jm = KeyServices.rsaDecrypt(imei);
			String symmetricKey_jm=KeyServices.rsaDecrypt(symmetricKey);
			// The decrypted symmetric key is stored against the decrypted IMEI, and the reply
			// value is the RSA signature of that IMEI.
			KeyServices.saveSymmetricKey(imei_jm, symmetricKey_jm);
			jto.setValue(KeyServices.rsaSign(imei_jm));
			jto.setSuccess(true);
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
			jto.setSuccess(false);
			jto.addMsg("秘钥交换时出现异常，请联系系统管理员！");
		}
		return HussarJson.gson_toJson(jto);
	}
	
	@Override
	public String requestManager(String request) {
		String imei="";
		String returnStr="";
		JsTransObject jto =new JsTransObject();
		try {
			if (AppConfig.getIsUseKey()) {
				// The IMEI is read from the raw payload before decryption and kept for encrypting
				// the reply.
				imei=KeyServices.getIMEIFromParam(request);
				request =KeyServices.decryptContent(request);
			}
			// Decryption must come before gunzip, mirroring the reply path where gzip comes before
			// encryption.
			if(AppConfig.getIsUseGzip()){
				request =GzipTool.ungzip(request);
			}
			log.info("**********request:"+request);
			MobileRequestBo requestBo=HussarJson.gson_fromJson(request, MobileRequestBo.class);
			// The context id is set before the controller runs, so a failure after parsing still
			// echoes it back in the error object.
			jto.setContextId(requestBo.getContextId());
			MobileRequestController manage=new MobileRequestController(requestBo);
			Object o=manage.dealWithRequest();
			String reponseStr =HussarJson.gson_toJson(o);
			log.info("**********reponse:"+reponseStr);
			// With gzip on, o becomes the gzip of the JSON text; with gzip off, o stays the
			// controller's raw result.
			if (AppConfig.getIsUseGzip()) {
				o =GzipTool.gzip(reponseStr);
			}
			if (AppConfig.getIsUseKey()){
				// A String o (gzip output, or a raw String result when gzip is off) is encrypted
				// as is; any other object is encrypted as its JSON text, e.g. a Map result with
				// gzip off encrypts reponseStr.
				if(o instanceof String){
					o=KeyServices.EncryptionContent((String) o, imei);
				}else{
					o=KeyServices.EncryptionContent(reponseStr, imei);
				}
			}
			jto.setValue(o);
			jto.setSuccess(true);
			returnStr= HussarJson.gson_toJson(jto);
		} catch (Exception e) {
			e.printStackTrace();
			jto.setSuccess(false);
			// In debug model the exception message goes to the client; otherwise only a generic
			// message does.
			if(AppConfig.getModel().equalsIgnoreCase("debug")){
				jto.addMsg(e.getMessage());
			}else{
				jto.addMsg("服务异常请联系系统管理员！");
			}
			log.error(e.getMessage());
			returnStr= HussarJson.gson_toJson(jto);
		}
		log.info("**********returnStr:"+returnStr);
		return returnStr;
	}

	@Override
	public String getWaitDoInfo(String waitDoRequest) {
		String imei="";
		String returnStr="";
		JsTransObject jto =new JsTransObject();
		try {
			// Same pipeline as requestManager: IMEI from the raw payload, decrypt, gunzip, parse,
			// then gzip and encrypt the reply; only the request type and the controller differ.
			if (AppConfig.getIsUseKey()) {
				imei= KeyServices.getIMEIFromParam(waitDoRequest);
				waitDoRequest =KeyServices.decryptContent(waitDoRequest);
			}
			if(AppConfig.getIsUseGzip()){
				waitDoRequest =GzipTool.ungzip(waitDoRequest);
			}
			log.info("**********WaitDoRequest:"+waitDoRequest);
			WaitDoRequestBo request=HussarJson.gson_fromJson(waitDoRequest, WaitDoRequestBo.class);
			jto.setContextId(request.getContextId());
			// A new WaitRequestController per call receives the parsed request through deal rather
			// than through its constructor.
			WaitRequestController manage=new WaitRequestController();
			Object o=manage.deal(request);
			String reponseStr =HussarJson.gson_toJson(o);
			log.info("**********WaitDoResponse:"+reponseStr);
			if (AppConfig.getIsUseGzip()) {
				o =GzipTool.gzip(reponseStr);
			}
			if (AppConfig.getIsUseKey()){
				if(o instanceof String){
					o=KeyServices.EncryptionContent((String) o, imei);
				}else{
					o=KeyServices.EncryptionContent(reponseStr, imei);
				}
			}
			jto.setValue(o);
			jto.setSuccess(true);
			returnStr= HussarJson.gson_toJson(jto);
		} catch (Exception e) {
			e.printStackTrace();
			jto.setSuccess(false);
			if(AppConfig.getModel().equalsIgnoreCase("debug")){
				jto.addMsg(e.getMessage());
			}else{
				jto.addMsg("服务异常请联系系统管理员！");
			}
			log.error(e.getMessage());
			returnStr= HussarJson.gson_toJson(jto);
		}
		log.info("**********returnStr:"+returnStr);
		return returnStr;
	}


}

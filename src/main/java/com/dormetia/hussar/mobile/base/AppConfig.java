/*
 * Reads mobile application settings from the mobileAppConfig.properties resource into a static
 * Properties cache and exposes typed getters plus a combined settings map for clients. getConfig
 * loads the file lazily and reloads it on every call while MODEL is debug, and getConfigMap
 * follows the same caching rule. addMobileAppConfig changes one key in memory and writes the whole
 * set back under WEB-INF. The remaining methods store and fetch the mobile request and response
 * objects and the session id through the framework's Global context.
 */
package com.dormetia.hussar.mobile.base;

import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.EncodedProperties;
import com.dormetia.hussar.mobile.base.bo.MobileRequestBo;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo;
import com.dormetia.hussar.mobile.key.services.KeyServices;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.rpc.ServiceException;

/**
 * mobile系统的配置读取类
 */
public class AppConfig {
	/**
	 * The loaded settings, null until the first getConfig call.
	 */
	static Properties appConfig = null;

	/**
	 * Trimmed MODEL value; "debug" in any case turns off caching for both appConfig and configMap.
	 */
	private static String model = null;

	private static Map<String, Object> configMap = null;

	public static String getConfig(String key) {
		// Reload on first use or in debug mode, so edits to the file take effect at once while
		// debugging.
		if (appConfig == null || model == null || model.equalsIgnoreCase("debug")) {
			appConfig = loadProperties("mobileAppConfig.properties", "GBK");
			model = appConfig.getProperty("MODEL").trim();
		}
		String value = appConfig.getProperty(key);
		// Missing keys come back as "" rather than null, and values are trimmed.
		return value == null ? "" : value.trim();
	}

	/**
	 * 新增mobileAppConfig中的配置信息
	 */
	private static void addMobileAppConfig(String key, String value) {
		// getConfig is called only to load appConfig; its return value is ignored.
		if (appConfig == null) {
			getConfig(key);
		}
		appConfig.put(key, value);
		OutputStream outStream = null;
		try {
			String configPath = Global.getRealPath();
			// The whole property set, including the new key, overwrites this file; a write failure
			// is only printed, and in debug mode the next getConfig reloads the file and drops the
			// in-memory change.
			outStream = new FileOutputStream(configPath + "/WEB-INF/mobileAppConfig.properties");
			appConfig.store(outStream, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}

	}

	
	/**
	 * 功能:获取mobileAppConfig资源文件中的serverResVerionCode信息
	 */
	public static String getServerResVersionCode() {
		return getConfig("SERVERRESVERSIONCODE");
	}

	/**
	 * 功能:设置mobileAppConfig文件中serverResVerionCode信息
	 */
	public static void setServerResVersionCode(String code) {
		addMobileAppConfig("SERVERRESVERSIONCODE", code);
	}

	/**
	 * 功能:获取数据是否进行gzip压缩设置
	 */
	public static boolean getIsUseGzip() {
		// Always true, whatever the config file says.
		return true;
	}

	/**
	 * 功能:获取判断是否使用密钥
	 */
	public static boolean getIsUseKey() {
		return Boolean.parseBoolean(getConfig("ISUSEKEY"));
	}

	/**
	 * 功能:获取设置数据是否通过session进行传输
	 */
	public static boolean getIsUseSession() {
		return Boolean.parseBoolean(getConfig("ISUSESESSION"));
	}

	/**
	 * 功能:获取登录设置的模式
	 */
	public static int getLoginModel() {
		// Throws NumberFormatException when LOGINMODEL is absent, because getConfig then returns
		// "".
		return Integer.parseInt(getConfig("LOGINMODEL"));
	}

	/**
	 * 功能:获取系统的配置
	 */
	public static String getModel() {
		// If model is null, getConfig loads the file and sets model as a side effect.
		if (model == null) {
			model = getConfig("MODEL");
		}
		return model;
	}

	/**
	 * 功能:取得框架的真实路径
	 */
	public static String getPath() {
		return Global.getRealPath();
	}

	/**
	 * 功能:获取设置信息，debug模式下每次重新读取
	 * @throws MalformedURLException
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public static Map<String, Object> getConfigMap() throws MalformedURLException, RemoteException, ServiceException {
		// Rebuilt if not yet built or in debug mode; model is set only by getConfig, so a null
		// model here also forces a rebuild.
		if (configMap == null || model == null || model.equalsIgnoreCase("debug")) {
			Map<String, Object> configInfo = new HashMap<String, Object>();
			// 调用设置的信息
			boolean isUseKey = Boolean.parseBoolean(AppConfig.getConfig("ISUSEKEY"));
			configInfo.put("isUseKey", isUseKey);
			// The public key is fetched from KeyServices only when keys are enabled; otherwise the
			// map has no publicKey entry.
			if (isUseKey) {
				String publicKey = KeyServices.getPublicKey();
				configInfo.put("publicKey", publicKey);
			}
			configInfo.put("isUseGzip", true);
			configInfo.put("isShowToDo", Boolean.parseBoolean(AppConfig.getConfig("isShowToDo")));
			configInfo.put("phoneNumServer", AppConfig.getConfig("PHONENUMSERVER"));
			configInfo.put("isUseSession", Boolean.parseBoolean(AppConfig.getConfig("ISUSESESSION")));
			configInfo.put("loginModel", Integer.parseInt(AppConfig.getConfig("LOGINMODEL")));
			// 最大等待时间
			int maxWaitTime = Integer.parseInt(AppConfig.getConfig("THREADSLEEPTIME"))
					* Integer.parseInt(AppConfig.getConfig("LOOPNUM"));
			// maxWaitTime is THREADSLEEPTIME times LOOPNUM, e.g. 500 and 20 give 10000, in the
			// unit THREADSLEEPTIME uses.
			configInfo.put("maxWaitTime", maxWaitTime);
			configMap = configInfo;
		}
		return configMap;
	}

	/**
	 * 功能:获取文件的绝对路径
	 */
	public static String getFileAbsolutePath(String filePath) {
		// Backslashes in the real path become forward slashes, and filePath is appended as is, so
		// it needs its own leading separator, e.g. "C:\app" plus "/img/a.png" gives
		// "C:/app/img/a.png".
		return Global.getRealPath().replace("\\", "/") + filePath;
	}

	/**
	 * 功能:存储request对象到content中
	 */
	public static void setMobileRequest(MobileRequestBo request) {
		// Both objects are stored under fixed keys in the request scope of the Global context, and
		// the getters below cast them back from the same keys.
		Global.getContext().setRequest("mobileRequest", request);
	}

	/**
	 * 功能:存储response对象到content中
	 */
	public static void setMobileResponse(MobileResponseBo response) {
		Global.getContext().setRequest("mobileResponse", response);
	}

	/**
	 * 功能:取request对象
	 */
	public static MobileRequestBo getMobileRequest() {
		return (MobileRequestBo) Global.getContext().getRequest("mobileRequest");
	}

	/**
	 * 功能:获取response对象
	 */
	public static MobileResponseBo getMobileResponse() {
		return (MobileResponseBo) Global.getContext().getRequest("mobileResponse");
	}

	private static Properties loadProperties(String location, String encoding) {
		EncodedProperties properties = new EncodedProperties();
		properties.load(location);
		return properties;
	}
	
	/**
	 * 获取sessionid
	 */
	public static String getSessionId() {
		return Global.getContext().getSessionId();
	}
}

/*
 * Static entry point to platform-wide services: configuration, context, cache, system parameters,
 * logging and messages. The context and cache services are created when the class loads; the
 * properties, parameter, log and message services are created on first use and then reused.
 * getConfig reads a key from a named config file and is what Factory uses to find implementation
 * classes. The parameter, log and message getters print a message and return null when
 * construction fails, while getParam rethrows and log just returns.
 */
package com.dormetia.hussar.core.base72;

import com.dormetia.hussar.core.base72.bo.Cache;
import com.dormetia.hussar.core.base72.bo.Context;
import com.dormetia.hussar.core.base72.service.CacheService;
import com.dormetia.hussar.core.base72.service.ContextService;
import com.dormetia.hussar.core.base72.service.MessageService;
import com.dormetia.hussar.core.base72.service.ParamService;
import com.dormetia.hussar.core.base72.service.PropertiesService;
import com.dormetia.hussar.core.base72.service.SystemLogService;
import com.dormetia.hussar.core.utils.HussarEvent;

/**
 * Hussar实例<br>
 * 获取Hussar的核心变量容器、获取配置信息文件内容，记录系统日志等操作
 * 
 */
public final class Global{

	private static PropertiesService propertiesService;
	/**
	 * Created at class load, so getContext, getContextPath and setRealPath can call it directly
	 * without a null check.
	 */
	private static ContextService contextService = new ContextService();
	private static CacheService cacheService = new CacheService();
	private static MessageService messageService;
	private static ParamService paramService;
	private static SystemLogService logService;
	
	private static  String version;
	private static Boolean isDebug;
	
	public static final HussarEvent onServerStart = new HussarEvent();

	/**
	 * 获取配置信息访问接口
	 * 
	 * @return
	 */
	public static PropertiesService getConfigService() {
		if (propertiesService == null) {
			propertiesService = new PropertiesService();
		}
		return propertiesService;
	}

	/**
	 * 返回上下文服务类
	 * 
	 * @return
	 */
	public static ContextService getContextService() {
		return contextService;
	}

	/**
	 * 返回缓存服务类
	 * 
	 * @return
	 */
	public static CacheService getCacheService() {
		return cacheService;
	}

	/**
	 * 返回系统参数服务类
	 * 
	 * @return
	 */
	public static ParamService getParamService() {
		// If the constructor throws, the field stays null and is returned as null; the next call
		// tries again.
		if (paramService == null) {
			try {
				paramService = new ParamService();
			} catch (Exception exp) {
				System.out.println("创建系统参数服务类失败！");
			}
		}
		return paramService;
	}

	/**
	 * 返回系统日志服务接口
	 * 
	 * @return
	 */
	public static SystemLogService getSystemLogService() {
		if (logService == null) {
			try {
				logService = new SystemLogService();
			} catch (Exception exp) {
				System.out.println("创建系统日志服务类失败！");
			}
		}
		return logService;
	}

	/**
	 * 返回国际化服务接口
	 * 
	 * @return
	 */
	public static MessageService getMessageService() {
		if (messageService == null) {
			try {
				messageService = new MessageService();
			} catch (Exception exp) {
				System.out.println("创建国际化服务类失败！");
			}
		}
		return messageService;
	}

	/**
	 * 获取global配置文件中对应key的内容
	 * 
	 * @param keyName
	 *            关键字
	 * @return String
	 */
	public static String getConfig(String keyName) {
		return getConfig("global", keyName);
	}

	/**
	 * 获取指定配置文件中对应key的内容
	 * @param fileName
	 * @param keyName
	 * @return
	 */
	public static String getConfig(String fileName,String keyName) {
		// Creates the properties service itself if it does not exist yet, so callers need not call
		// getConfigService first.
		if (propertiesService == null) {
			propertiesService = new PropertiesService();
		}
		return propertiesService.getConfig(fileName,keyName);
	}
	
	/**
	 * 获取当前Context对象
	 * 
	 * @return Context类型
	 */
	public static Context getContext() {
		return contextService.getContext();
	}

	/**
	 * 创建一个泛型缓存,缓存的元素类型是 T
	 * 
	 * @param clazz
	 * @param maxsize
	 * @return
	 */
	public static <T> Cache<T> createCache(Class<T> clazz, int maxsize) {
		return cacheService.createCache(clazz, maxsize);
	}

	/**
	 * 获取一个缓存
	 * 
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public static <T> Cache<T> getCache(Class<T> clazz) throws Exception {
		return cacheService.getCache(clazz);
	}

	/**
	 * 获取对应的参数值
	 * 
	 * @param paramByName
	 *            参数名称
	 * @return
	 * @throws Exception
	 */
	public static String getParam(String paramByName) throws Exception {
		// Unlike getParamService, a construction failure is printed and then thrown to the caller
		// instead of producing null.
		if (paramService == null) {
			try {
				paramService = new ParamService();
			} catch (Exception exp) {
				System.out.println("创建系统参数服务类失败！");
				throw exp;
			}
		}
		return paramService.getParam(paramByName);
	}

	/**
	 * 返回系统根目录
	 * @return
	 */
	public static String getContextPath() {
		return contextService.getContextPath();
	}

	/**
	 * 返回系统WEB-ROOT目录
	 * @return
	 */
	public static String getRealPath() {
		return contextService.getRealPath();
	}
	
	/**
	 * 设置系统的真实路径
	 * @param path
	 */
	public static void setRealPath(String path){
		contextService.setRealPath(path);
	}

	/**
	 * 
	 * @param userId
	 *            用户ID
	 * @param patternId
	 *            模型ID
	 * @param instanceId
	 *            实例ID
	 * @param beizu
	 *            备注
	 * @param type
	 *            操作类型
	 * @param ip
	 *            IP地址
	 */
	public static void log(String userId, String patternId, String instanceId,
			String beizu, Const.LOGTYPE type, String ip) {
		// If the log service cannot be created, the entry is dropped after the message prints and
		// no exception reaches the caller.
		if (logService == null) {
			try {
				logService = new SystemLogService();
			} catch (Exception exp) {
				System.out.println("创建系统日志服务类失败！");
				return;
			}
		}
		logService.log(userId, patternId, instanceId, beizu, type, ip);
	}
	
	/**
	 * Hussar是否以调试模式在运行
	 * @return
	 * @throws Exception
	 */
	public static boolean isDebug() throws Exception{
		// The Boolean stays null until the first call and then keeps that first answer; later
		// config changes are not read again.
		if(isDebug == null){
			isDebug = getConfigService().isDebug();
		}
		return isDebug;
	}
	
	public static String getVersion() {
		return version;
	}

	/**
	 * 将Context放入当前上下文中。不能随意调用<br>
	 * 
	 * @param ctx
	 *            Context
	 */
	public static void setContext(Context ctx) {
		// Replaces the context that getContext returns, through the shared ContextService.
		contextService.setContext(ctx);
	}
	
	
}

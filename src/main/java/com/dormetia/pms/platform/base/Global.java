/*
 * Static facade that forwards the web root path, debug flag, context path, configuration values
 * and request context to the hussar Global. The only state kept here is version.
 */
package com.dormetia.pms.platform.base;

import com.dormetia.hussar.core.base72.bo.Context;

/** 平台全局信息，委托给 hussar 的 Global */
public class Global {
	/**
	 * Public and mutable; nothing in this class sets it.
	 */
	public static String version;

	/** web根目录，以"/"结尾 */
	public static String getPath() {
		return com.dormetia.hussar.core.base72.Global.getRealPath();
	}

	public static boolean isDebug() {
		// Any exception from the debug lookup is treated as not debugging.
		try {
			return com.dormetia.hussar.core.base72.Global.isDebug();
		} catch (Exception e) {
			return false;
		}
	}

	/** 上下文路径 */
	public static String getName() {
		return com.dormetia.hussar.core.base72.Global.getContextPath();
	}

	public static String getConfig(String key) {
		return com.dormetia.hussar.core.base72.Global.getConfig(key);
	}

	public static Context getContext() {
		return com.dormetia.hussar.core.base72.Global.getContext();
	}

	public static void setContext(Context context) {
		com.dormetia.hussar.core.base72.Global.setContext(context);
	}
}

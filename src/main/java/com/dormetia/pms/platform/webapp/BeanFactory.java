/*
 * Resolves short aliases to class names and hands creation to HussarBean, either as a shared
 * single instance or as a new instance with or without constructor arguments.
 */
package com.dormetia.pms.platform.webapp;

import java.util.HashMap;
import java.util.Map;

import com.dormetia.hussar.core.utils.HussarBean;

/** 按别名创建对象 */
public class BeanFactory {
	/**
	 * A fixed alias table filled once when the class loads and only read afterwards.
	 */
	private static final Map<String, String> aliases = new HashMap<String, String>();
	static {
		aliases.put("RoleDao", "com.dormetia.pms.platform.organize.dao.RoleDao");
		aliases.put("PatternDao", "com.dormetia.pms.platform.form.dao.PatternDao");
		aliases.put("File", "java.io.File");
		aliases.put("FileInputStream", "java.io.FileInputStream");
	}

	private static String classPath(String alias) {
		String cls = aliases.get(alias);
		// An unknown alias is used as a full class name, so callers may pass either form.
		return cls == null ? alias : cls;
	}

	public static Object getSingleInstance(String alias) {
		return HussarBean.getSingleInstance(classPath(alias));
	}

	public static Object getClass(String alias) {
		return HussarBean.getInstance(classPath(alias));
	}

	public static Object getClass(String alias, Object[] args) {
		return HussarBean.getInstance(classPath(alias), args);
	}
}

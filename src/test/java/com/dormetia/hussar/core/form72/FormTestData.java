/*
 * Shared setup for the form tests. Runs the given SQL through TestEnv, then installs a proxy
 * Context on Global whose session calls are kept in an in-memory map.
 */
package com.dormetia.hussar.core.form72;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.Context;
import com.dormetia.hussar.test.TestEnv;

/** 表单区测试共用的准备：内存库、以会话表作当前线程的上下文、测试数据 */
public final class FormTestData {
	/** 权限组 G1、G2、G3 */
	public static final String GROUPS = "INSERT INTO JXD7_QX_PERMITGROUP(GROUPID,GROUPNAME) VALUES('G1','一'),('G2','二'),('G3','三')";

	private FormTestData() {
	}

	/**
	 * Each call builds a new map, so sessions stored after an earlier init are no longer visible.
	 */
	public static void init(String... sql) throws Exception {
		TestEnv.data(sql);
		final Map<Object, Object> sessions = new HashMap<Object, Object>();
		// The proxy answers getSession and setSession from the map (setSession returns the
		// previous value) and getRealPath with TestEnv.WEBROOT. Every other method returns "".
		Global.setContext((Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
				(p, m, a) -> "getSession".equals(m.getName()) ? sessions.get(a[0])
						: "setSession".equals(m.getName()) ? sessions.put(a[0], a[1])
						: "getRealPath".equals(m.getName()) ? TestEnv.WEBROOT : ""));
	}
}

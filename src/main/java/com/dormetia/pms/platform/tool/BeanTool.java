/*
 * A static facade that forwards static-method invocation by class path and method name to
 * HussarBean and passes its exceptions through unchanged.
 */
package com.dormetia.pms.platform.tool;

import com.dormetia.hussar.core.utils.HussarBean;
import com.dormetia.hussar.core.utils.exception.HussarInvokeException;
import com.dormetia.hussar.core.utils.exception.HussarMethodNotFoundException;

public class BeanTool {
	/** 调用类的静态方法 */
	public static Object invokeMethod(String classPath, String methodName, Object[] args)
			throws HussarInvokeException, HussarMethodNotFoundException {
		return HussarBean.invokeMethod(classPath, methodName, args);
	}
}

/*
 * Plain holder of a class name, method name, parameter list and method type.
 */
package com.dormetia.hussar.mobile.form.bo;

import java.util.ArrayList;

public class ActionInstancesBo {
	// 类名称
	private String className;
	// 方法名称
	private String methodName;
	// 参数集合
	private ArrayList<Object> params;
	
	private String methodType;
}

/*
 * Builds an exception whose message is composed once at construction from a tag, class path,
 * method name and, in one constructor, the argument list; getMessage returns that stored text.
 */
package com.dormetia.hussar.core.utils.exception;

import java.util.Arrays;

public class HussarMethodNotFoundException extends HussarException {
	static final long serialVersionUID = -1;
	public static enum EXPTYPE {
		NoMethod, InfoLess
	};
	protected String classPath, methodName;
	protected Object[] args;
	protected String message;

	/**
	 * This form always uses the NoMethod tag in the message.
	 */
	public HussarMethodNotFoundException(String classPath, String methodName, Object[] args) {
		this.classPath = classPath;
		this.methodName = methodName;
		this.args = args;
		// For classPath "a.B", methodName "m", args {1, "x"} this gives "NoMethod. CLASSPATH:a.B.
		// METHODNAME:m。ARGUMENTS:[1, x]"; null args print as "null".
		this.message = new StringBuffer(128).append(EXPTYPE.NoMethod.toString()).append(". CLASSPATH:").append(classPath)
				.append(". METHODNAME:").append(methodName).append("。ARGUMENTS:").append(Arrays.toString(args)).toString();
	}

	/**
	 * This form leaves args null and has no arguments in the message.
	 */
	public HussarMethodNotFoundException(EXPTYPE expType, String classPath, String methodName) {
		this.classPath = classPath;
		this.methodName = methodName;
		// expType must be non-null, since calling toString on it would throw NullPointerException.
		this.message = new StringBuffer(128).append(expType.toString()).append(". CLASSPATH:").append(classPath)
				.append(". METHODNAME:").append(methodName).toString();
	}

	public String getMessage() {
		return message;
	}
}

/*
 * Checked exception for a failed reflective call that records the target class path, method name
 * and arguments, and logs its own message together with itself at error level when it is
 * constructed.
 */
package com.dormetia.hussar.core.utils.exception;

import com.dormetia.hussar.core.utils.HussarJson;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

public class HussarInvokeException extends HussarException {
	static final long serialVersionUID = -1;
	public static enum EXPTYPE {
		IllegalAccess, InvocationTarget, IllegalArgument
	};
	protected String classPath, methodName;
	protected Object[] args;
	protected String message;
	private static Logger log=Logger.getLogger(HussarInvokeException.class);

	public HussarInvokeException(String classPath, String methodName, Object[] args, Exception exp) {
		this.classPath = classPath;
		this.methodName = methodName;
		this.args = args;
		this.initCause(exp);
		// The arguments go into the message as JSON, so an Object[] holding 1 for a.B.run gives
		// "a.B.run INVOKE ERROR。ARGUMENTS:[1]".
		String argStr = HussarJson.gson_toJson(args);
		this.message = new StringBuffer(128).append(classPath).append(".").append(methodName).append(" INVOKE ")
				.append("ERROR。ARGUMENTS:").append(argStr).toString();
		log.error(this.message,this);
	}

	public HussarInvokeException(EXPTYPE expType, String classPath, String methodName, Object[] args, Throwable exp) {
		this.classPath = classPath;
		this.methodName = methodName;
		this.args = args;
		// For InvocationTarget, exp must be an InvocationTargetException, and the cause becomes
		// the exception that the invoked method threw rather than the wrapper.
		if (EXPTYPE.InvocationTarget == expType)
			this.initCause(((InvocationTargetException) exp).getTargetException());
		else
			this.initCause(exp);
		String argStr = HussarJson.gson_toJson(args);
		this.message = new StringBuffer(128).append(classPath).append(".").append(methodName).append(" INVOKE ")
				.append(expType.toString()).append("ERROR。ARGUMENTS:").append(argStr).toString();
		log.error(this.message,this);
	}

	public String getMessage() {
		return message;
	}
}

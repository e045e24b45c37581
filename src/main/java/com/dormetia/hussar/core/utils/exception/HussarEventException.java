/*
 * Wraps a failure raised while firing an entity event, keeping the entity, the event and method
 * names, and the original exception as its cause.
 */
package com.dormetia.hussar.core.utils.exception;

import com.dormetia.hussar.core.utils.HussarEntity;

public class HussarEventException extends HussarException {

	private static final long serialVersionUID = 1L;
	protected HussarEntity model;
	protected String eventName, methodName;
	protected String message;

	public HussarEventException(HussarEntity model, String eventName, String methodName, Exception exp) {
		this.model = model;
		this.eventName = eventName;
		this.methodName = methodName;
		this.initCause(exp);
		// model must not be null here; for example, an entity named Order and the method save give
		// "Order FIRE EVENT(save) ERROR".
		this.message = new StringBuffer(128).append(model.getName()).append(" FIRE EVENT(").append(methodName)
				.append(") ERROR").toString();
	}

	public String getMessage() {
		return message;
	}
}

/*
 * Common checked base that both Hussar exceptions shown here extend.
 */
package com.dormetia.hussar.core.utils.exception;

public class HussarException extends Exception{
	static final long serialVersionUID = -1;
}

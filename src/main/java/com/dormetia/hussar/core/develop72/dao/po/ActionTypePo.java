/*
 * Private id, name and code of an action type, with no accessors.
 */
package com.dormetia.hussar.core.develop72.dao.po;

public class ActionTypePo {
	private String id;	
	private String name;
	private String code = null;
}

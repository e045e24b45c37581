/*
 * Pairs a field name with a string value; the field is fixed at construction while the value can
 * be replaced.
 */
package com.dormetia.pms.platform.form.service;

public class FieldValue {
	private String field;
	private String value;

	public FieldValue(String field, String value) {
		this.field = field;
		this.value = value;
	}

	public String getField() {
		return field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

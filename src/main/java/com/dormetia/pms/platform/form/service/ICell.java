/*
 * View of a form cell exposing only its integer id; Form.getCells implements it with lambdas.
 */
package com.dormetia.pms.platform.form.service;

public interface ICell {
	public int getId();
}

/*
 * Value and text of one drop-down option, built by PatternDao.getdropDownOption from SQL rows,
 * static entries or CellProjectDao results.
 */
package com.dormetia.pms.platform.form.model;

public class DropDownOptionBean {
	private String optionValue;
	private String optionText;

	public DropDownOptionBean(String optionValue, String optionText) {
		this.optionValue = optionValue;
		this.optionText = optionText;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public String getOptionText() {
		return optionText;
	}
}

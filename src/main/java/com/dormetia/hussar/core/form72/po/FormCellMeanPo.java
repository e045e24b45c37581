/*
 * Carries one field meaning of a cell: id, name, type, owning module id, a multi-select flag held
 * as text, JSON helper info and a data-source name. Only assitinfo and dataSourceName can be read
 * back here; the other fields have setters only.
 */
package com.dormetia.hussar.core.form72.po;

/**
 * 元件字段含义（JXD7_XT_ATTRIMEAN 一行）
 */
public class FormCellMeanPo {
	private String id;
	private String name;
	private String type;
	private String moduleId;
	// 是否多选
	private String mulsel;
	// 辅助信息（JSON）
	private String assitinfo;
	private String dataSourceName;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setMulsel(String mulsel) {
		this.mulsel = mulsel;
	}

	public String getAssitinfo() {
		return assitinfo;
	}

	public void setAssitinfo(String assitinfo) {
		this.assitinfo = assitinfo;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
}

/*
 * Holds a chart cell's data-source settings: the source kind as an enum constant, plus the bean or
 * servlet details, package and method name as plain strings.
 */
package com.dormetia.hussar.mobile.form.po;

import com.dormetia.hussar.core.base72.Const;

public class ChartSrcPo {
	/**
	 * 数据源类型，这里指javabean还是servlet
	 */
	private Const.Form.Cell.Chart.DataSourceType datasourceType;
	/**
	 * 数据源Java bean 或 Servlet信息
	 */
	private String fileInfo;
	/**
	 * javabean所在的包
	 */
	private String pacl;
	/**
	 * javabean内定义的方法名
	 */
	private String method;
	public ChartSrcPo() {

	}

	public Const.Form.Cell.Chart.DataSourceType getDatasourceType() {
		return datasourceType;
	}

	/**
	 * Takes the enum's ordinal rather than the constant, so 0 maps to the first declared
	 * DataSourceType. A value outside 0..values().length-1 throws ArrayIndexOutOfBoundsException.
	 */
	public void setDatasourceType(int datasourceType) {
		this.datasourceType = Const.Form.Cell.Chart.DataSourceType.values()[datasourceType];
	}

	public String getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(String fileInfo) {
		this.fileInfo = fileInfo;
	}

	public String getPacl() {
		return pacl;
	}

	public void setPacl(String pacl) {
		this.pacl = pacl;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

}

/*
 * Holds one display scheme of a form cell: its id, its name and its type from
 * Const.Form.AttributeType. All accessors are plain, and the name can be set but has no getter in
 * this class.
 */
package com.dormetia.hussar.core.form72.po;

import com.dormetia.hussar.core.base72.Const;

/**
 * 元件显示方案（字段含义、联动模型或列表样式）
 */
public class FormCellAttributePo {
	// 方案ID
	private String projectId;
	// 方案名称
	private String projectName;
	// 方案类型
	private Const.Form.AttributeType projectType;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public Const.Form.AttributeType getProjectType() {
		return projectType;
	}

	public void setProjectType(Const.Form.AttributeType projectType) {
		this.projectType = projectType;
	}
}

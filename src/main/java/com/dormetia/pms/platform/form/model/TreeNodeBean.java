/*
 * Tree node data with a child array. The constructor sets id, text and parentId, with objectId
 * equal to id. Only group and childs have setters, so the other fields keep the values set there
 * or their defaults.
 */
package com.dormetia.pms.platform.form.model;

/** 树节点(流程的可选节点、人员及运行状态也以此返回) */
public class TreeNodeBean {
	private String id;
	private String objectId;
	private String text;
	private String tableId;
	private String parentObjectId;
	private String parentId;
	private String iconSrc;
	private String gId;
	private String linkId;
	private boolean expanded;
	/**
	 * Starts true, and nothing in this class changes it.
	 */
	private boolean getData = true;
	private boolean checked;
	/**
	 * String returned by isGroup; defaults to "0".
	 */
	private String group = "0";
	/**
	 * Null until setChilds is called, so a leaf may report null rather than an empty array.
	 */
	private TreeNodeBean[] childs;

	public TreeNodeBean(String id, String text, String parentId) {
		this.id = id;
		this.objectId = id;
		this.text = text;
		this.parentId = parentId;
	}

	public String getId() {
		return id;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getText() {
		return text;
	}

	public String getTableId() {
		return tableId;
	}

	public String getParentObjectId() {
		return parentObjectId;
	}

	public String getParentId() {
		return parentId;
	}

	public String getIconSrc() {
		return iconSrc;
	}

	public String getGId() {
		return gId;
	}

	public String getLinkId() {
		return linkId;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isGetData() {
		return getData;
	}

	public boolean isChecked() {
		return checked;
	}

	public String isGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public TreeNodeBean[] getChilds() {
		return childs;
	}

	public void setChilds(TreeNodeBean[] childs) {
		this.childs = childs;
	}
}

package com.dormetia.hussar.core.form72.bo;

/**
 * 窗体树节点
 * 
 */
public final class FormTreeNodeBo {
	/** 节点ID */
	private String treeNodeId;
	/** 节点内容 */
	private String treeNodeText;
	/** 节点标题 */
	private String treeNodeTitle;
	/** 关联实体模型ID */
	private String entityPatternId;
	/** 关联实体实例ID */
	private String entityInstanceId;
	/** 子节点 */
	private FormTreeNodeBo[] childNodes;

	/**
	 * @return the treeNodeId
	 */
	public String getTreeNodeId() {
		return treeNodeId;
	}

	/**
	 * @return the treeNodeText
	 */
	public String getTreeNodeText() {
		return treeNodeText;
	}

	/**
	 * @return the treeNodeTitle
	 */
	public String getTreeNodeTitle() {
		return treeNodeTitle;
	}

	/**
	 * @return the entityPatternId
	 */
	public String getEntityPatternId() {
		return entityPatternId;
	}

	/**
	 * @return the entityInstanceId
	 */
	public String getEntityInstanceId() {
		return entityInstanceId;
	}

	/**
	 * @return the childNodes
	 */
	public FormTreeNodeBo[] getChildNodes() {
		// The array itself is returned, not a copy, so changes to it affect this node's children.
		return childNodes;
	}
}

/*
 * The single field is public, static and not final, so any code can reassign it at runtime.
 */
package com.dormetia.pms.platform.base;

public class Constants {
	/** 树的空根节点ID（无上级），写库与查询时作为空值（is null）处理 */
	public static String resources_blankRootNodeId = "-1";
}

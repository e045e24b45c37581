/*
 * Plain holder for one limit item record: its id and name, the group that owns it, the entity
 * pattern it applies to, and a limit type. LimitItemService passes it to ILimitItem.init.
 * LimitGroupService receives lists of these from its DAO.
 */
package com.dormetia.hussar.core.permit72.po;

import com.dormetia.hussar.core.base72.Const;

public class LimitItemPo {
	private String itemId;
	private String itemName;
	private String groupId;
	/**
	 * The pattern-based methods of LimitGroupService compare the built item's pattern id with the
	 * requested pattern. Items whose pattern differs are not attached to their group.
	 */
	private String entityPatternId;
	private Const.Permit.LimitType limitType;

	/**
	 * 返回所属权限组
	 * 
	 * @return
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * 指定所属权限组
	 * 
	 * @param groupId
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * 返回数据范围所属实体模式id
	 * 
	 * @return
	 */
	public String getEntityPatternId() {
		return entityPatternId;
	}

	/**
	 * 指定数据范围所属实体模型id
	 * 
	 * @param entityPatternId
	 */
	public void setEntityPatternId(String entityPatternId) {
		this.entityPatternId = entityPatternId;
	}

	public Const.Permit.LimitType getLimitType() {
		return limitType;
	}

	public void setLimitType(Const.Permit.LimitType limitType) {
		this.limitType = limitType;
	}

	/**
	 * 返回权限项id
	 * 
	 * @return
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * 指定权限项id
	 * 
	 * @param itemId
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 返回权限项名称
	 * 
	 * @return
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * 指定权限项名称
	 * 
	 * @param itemName
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}

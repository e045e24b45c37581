package com.dormetia.hussar.mobile.form.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.form72.bo.FormCellEvent;
import com.dormetia.hussar.core.utils.IHussarJson;

import java.util.HashMap;
import java.util.List;

/**
 * One entry of a composite menu, serialized through its exposed fields. Items nest through childs
 * to form a tree.
 */
public class MenuItemBo implements IHussarJson {

	@Expose(serialize = true, deserialize = true)
	private String itemId;

	/**
	 * Kept as a raw int, and its value is not checked here.
	 */
	@Expose(serialize = true, deserialize = true)
	private int itemType;

	// 主标题 , 分类名
	@Expose(serialize = true, deserialize = true)
	private String mainTitle;

	// 副标题
	@Expose(serialize = true, deserialize = true)
	private String assistTitle;

	// 主图片
	@Expose(serialize = true, deserialize = true)
	private String pic;

	// 选中图片
	@Expose(serialize = true, deserialize = true)
	private String selectedPic;

	// 子分类
	@Expose(serialize = true, deserialize = true)
	private List<MenuItemBo> childs;

	// 事件
	@Expose(serialize = true, deserialize = true)
	protected HashMap<Integer, FormCellEvent> events = new HashMap<Integer, FormCellEvent>();

	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the itemType
	 */
	public int getItemType() {
		return itemType;
	}

	/**
	 * @param itemType
	 *            the itemType to set
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * @return the mainTitle
	 */
	public String getMainTitle() {
		return mainTitle;
	}

	/**
	 * @param mainTitle
	 *            the mainTitle to set
	 */
	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	/**
	 * @return the assistTitle
	 */
	public String getAssistTitle() {
		return assistTitle;
	}

	/**
	 * @param assistTitle
	 *            the assistTitle to set
	 */
	public void setAssistTitle(String assistTitle) {
		this.assistTitle = assistTitle;
	}

	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @param pic
	 *            the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @return the selectedPic
	 */
	public String getSelectedPic() {
		return selectedPic;
	}

	/**
	 * @param selectedPic
	 *            the selectedPic to set
	 */
	public void setSelectedPic(String selectedPic) {
		this.selectedPic = selectedPic;
	}

	/**
	 * @return the childs
	 */
	public List<MenuItemBo> getChilds() {
		// May return null, since childs has no initial value. Check before walking the tree.
		return childs;
	}

	/**
	 * @param childs
	 *            the childs to set
	 */
	public void setChilds(List<MenuItemBo> childs) {
		this.childs = childs;
	}

	/**
	 * @return the events
	 */
	public HashMap<Integer, FormCellEvent> getEvents() {
		// Returns the live map, so events a caller adds change this item directly.
		return events;
	}

	/**
	 * @param events
	 *            the events to set
	 */
	public void setEvents(HashMap<Integer, FormCellEvent> events) {
		// Stores the map as given. Passing null leaves events null instead of the empty default.
		this.events = events;
	}

}

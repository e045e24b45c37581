/*
 * Keeps one entity's index record as a sorted map from column name to string value. Most getters
 * and setters read or write one fixed column key in that map, and the two time properties convert
 * between Calendar and text through HussarDate. The id is stored both in its own field and in the
 * map, under the key held in pkCol, so setPkCol must be called before setId. indexType is a second
 * map that no other method here reads.
 */
package com.dormetia.hussar.core.form72.platEntity72.po;

import com.dormetia.hussar.core.utils.HussarDate;

import java.util.Calendar;
import java.util.TreeMap;

public class PlatEntityIndexPo {
	private String id;
	/**
	 * getIndex returns this map itself, so edits through it change what the named getters return.
	 * setIndex replaces the map, which drops every entry written before, the id included.
	 */
	private TreeMap<String, String> index = new TreeMap<String, String>();
	private TreeMap<String, String> indexType = new TreeMap<String, String>();
	private String pkCol;

	public TreeMap<String, String> getIndexType() {
		return indexType;
	}

	public void setIndexType(TreeMap<String, String> indexType) {
		this.indexType = indexType;
	}

	public TreeMap<String, String> getIndex() {
		return index;
	}

	public void setIndex(TreeMap<String, String> index) {
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		// If pkCol is still null, TreeMap.put throws NullPointerException. If pkCol is changed
		// after this call, the id stays under the old key.
		index.put(pkCol, id);
	}

	public String getName() {
		return index.get("SHEETNAME");
	}

	public void setName(String name) {
		index.put("SHEETNAME", name);
	}

	public String getPatternId() {
		return index.get("PATTERNID");
	}

	public void setPatternId(String patternId) {
		index.put("PATTERNID", patternId);
	}

	public String getCreaterId() {
		return index.get("CREATEUSERID");
	}

	public void setCreaterId(String createrId) {
		index.put("CREATEUSERID", createrId);
	}

	public Calendar getCreateTime() {
		return HussarDate.parseCal(index.get("CREATEDATE"));
	}

	public void setCreateTime(Calendar createTime) {
		index.put("CREATEDATE", HussarDate.formatDateTime(createTime));
	}

	public String getLastEditorId() {
		return index.get("EDITUSERID");
	}

	public void setLastEditorId(String lastEditorId) {
		index.put("EDITUSERID", lastEditorId);
	}

	public Calendar getOpenTime() {
		return HussarDate.parseCal(index.get("LASTOPENTIME"));
	}

	public void setOpenTime(Calendar openTime) {
		index.put("LASTOPENTIME", HussarDate.formatDateTime(openTime));
	}

	public String getOpenerId() {
		return index.get("OPENERID");
	}

	public void setOpenerId(String openerId) {
		index.put("OPENERID", openerId);
	}

	public String getOpenerName() {
		return index.get("OPENER");
	}

	public void setOpenerName(String openerId) {
		index.put("OPENER", openerId);
	}

	public String getPkCol() {
		return pkCol;
	}

	public void setPkCol(String pkCol) {
		this.pkCol = pkCol;
	}

}

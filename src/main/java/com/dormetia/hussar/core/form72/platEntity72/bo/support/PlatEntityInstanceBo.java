/*
 * Holds one entity instance in memory: a sorted map of index fields that becomes the index-table
 * row, and a map of cells keyed by property name that becomes the text-table rows. It also keeps
 * the user holding the instance open and a modify state that PlatEntityPatternBo reads to choose
 * how to save it. Most getters and setters read or write fixed keys in the index map. They convert
 * times to and from strings with HussarDate and numbers with String.valueOf.
 */
package com.dormetia.hussar.core.form72.platEntity72.bo.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarDate;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class PlatEntityInstanceBo {
	private static Logger log = Logger
			.getLogger(PlatEntityInstanceBo.class);
	private String id;
	/**
	 * Index fields by key; it starts empty in the constructor and setIndex can replace it as a
	 * whole.
	 */
	private TreeMap<String, String> index;
	/**
	 * Cells by property name, filled through setData and read back whole through getDataMap when
	 * saving.
	 */
	private HashMap<String, FormCellInstanceBo> data = new HashMap(100);
	private Const.Data.Modify dataModify;
	private IUserBo opener;

	public PlatEntityInstanceBo() {
		this.index = new TreeMap();
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.index.put("SHEETNAME", name);
	}

	public void setCreateTime(Calendar createTime) {
		this.index.put("CREATEDATE", HussarDate.formatDateTime(createTime));
	}

	/**
	 * Keeps the user object and writes its id under OPENERID, so a null user fails on getId.
	 */
	public void setOpener(IUserBo user) {
		this.opener = user;
		this.index.put("OPENERID", user.getId());
	}

	public void setOpenTime(Calendar openTime) {
		this.index
				.put("LASTOPENTIME", HussarDate.formatDateTime(openTime));
	}

	/**
	 * A null cell is ignored, so the map never holds null values; a repeated name replaces the
	 * earlier cell.
	 */
	public void setData(String propertyName, FormCellInstanceBo cellInstance) {
		if (cellInstance != null)
			this.data.put(propertyName, cellInstance);
	}

	public FormCellInstanceBo getData(String propertyName) {
		return ((FormCellInstanceBo) this.data.get(propertyName));
	}

	/**
	 * Package-private and returns the field itself, so PlatEntityPatternBo iterates every cell
	 * directly.
	 */
	HashMap<String, FormCellInstanceBo> getDataMap() {
		return this.data;
	}

	public Const.Data.Modify getDataModify() {
		return this.dataModify;
	}

	public String getId() {
		return this.id;
	}
	public String getName() {
		return ((String) this.index.get("SHEETNAME"));
	}
	public String getCreaterId() {
		return ((String) this.index.get("CREATEUSERID"));
	}

	public void setCreaterId(String createrId) {
		this.index.put("CREATEUSERID", createrId);
	}
	public String getLastEditorId() {
		return ((String) this.index.get("EDITUSERID"));
	}

	public void setLastEditorId(String lastEditorId) {
		this.index.put("EDITUSERID", lastEditorId);
	}

	public Calendar getCreateTime() {
		return HussarDate.parseCal((String) this.index.get("CREATEDATE"));
	}

	public IUserBo getOpener() {
		return this.opener;
	}

	public Calendar getOpenTime() {
		return HussarDate.parseCal((String) this.index
				.get("LASTOPENTIME"));
	}

	public void setDataModify(Const.Data.Modify dataModify) {
		this.dataModify = dataModify;
	}

	public TreeMap<String, String> getIndex() {
		return this.index;
	}

	/**
	 * Replaces the whole map and drops any keys set before, as loadInstance does right after
	 * setId.
	 */
	public void setIndex(TreeMap<String, String> index) {
		this.index = index;
	}
	/**
	 * An empty or missing FLOWOBJECTID reads as null.
	 */
	public String getFlowInstanceId() {
		if (!HussarString
				.isEmpty((String) this.index.get("FLOWOBJECTID")))
			return ((String) this.index.get("FLOWOBJECTID"));
		return null;
	}

	public void setFlowNodeInstanceId(int nodeInstanceId) {
		this.index.put("FLOWNODEID", String.valueOf(nodeInstanceId));
	}

	public void setFlowid(String flowId) {
		this.index.put("FLOWID", flowId);
	}

	public void setFlowInstanceId(String flowInstanceId) {
		this.index.put("FLOWOBJECTID", flowInstanceId);
	}

	/**
	 * Also writes DATATYPE as "0" on every call.
	 */
	public void setDataStatusId(int i) {
		this.index.put("DATASTATUSID", String.valueOf(i));
		this.index.put("DATATYPE", "0");
	}

	/**
	 * A missing or empty FLOWNODEID reads as 0; other non-numeric text makes parseInt throw.
	 */
	public int getFlowNodeId() {
		if (!HussarString
				.isEmpty((String) this.index.get("FLOWNODEID")))
			return Integer.parseInt((String) this.index
					.get("FLOWNODEID"));
		return 0;
	}

}

/*
 * Builds the option set for a combo-box cell from the assist info of its meaning record, which is
 * parsed as a JSON array. Element 0 equal to "2" marks a table-backed list: element 1 then holds
 * the table, text field, id field, filter and an optional order, and options are fetched on demand
 * through the DAO in getPatternCellData and getObject. Otherwise element 1 lists static
 * "value,text" entries, which are kept in options. Elements 3 and 5 switch on multi-select and the
 * added blank option.
 */
package com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.bo.cellData.Options;
import com.dormetia.hussar.core.form72.dao.CellProjectDao;
import com.dormetia.hussar.core.form72.po.FormCellAttributePo;
import com.dormetia.hussar.core.form72.po.FormCellMeanPo;
import com.dormetia.hussar.core.utils.HussarJson;

import java.sql.SQLException;
import java.util.ArrayList;

public class CellProjectComboBox implements IFormCellProjectBo {
	@Expose(serialize = true, deserialize = true)
	private String id;
	@Expose(serialize = true, deserialize = true)
	private boolean hasPatternCellData = false;
	@Expose(serialize = true, deserialize = true)
	private ArrayList<OptionBo> options = null;
	private boolean isAddNullOption = false;
	private boolean isMulti = false;// 是否是多选

	private static CellProjectDao dao;
	static {
		try {
			dao = Factory.getDao(CellProjectDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private String dataSouceName;
	private String tableName;
	private String idFieldName;
	private String textFieldName;
	private String filter;
	private String order;// 排序

	public CellProjectComboBox(FormCellAttributePo cellProjectPo) throws Exception {
		this.id = cellProjectPo.getProjectId();
		this.options = new ArrayList<OptionBo>();
		FormCellMeanPo meanPo = dao.getFormCellMeanPo(cellProjectPo.getProjectId());
		Object[] meanAssist = HussarJson.strToArray(meanPo.getAssitinfo());
		// Element 0 must be the string "2" for a table-backed list; an empty array leaves the list
		// static.
		if (meanAssist.length > 0 && meanAssist[0].equals("2")) {// 选项来自数据表
			this.setHasPatternCellData(true);
		}

		// Option data is read only when the array has at least three elements, even though only
		// element 1 is used here. Shorter arrays leave options empty and the table settings null.
		if (meanAssist.length > 2) {
			if (!this.hasPatternCellData()) {
				// 手动配置的选项,每项格式为"值,文本"或"值"
				String[] projectInfo = (String[]) meanAssist[1];
				for (String str : projectInfo) {
					// Example: "A,Apple" gives value A and text Apple; "A" gives A for both;
					// anything after a second comma is ignored.
					String[] strs = str.split(",");
					if (strs.length >= 2) {
						OptionBo b = new OptionBo();
						b.setText(strs[1]);
						b.setValue(strs[0]);
						this.options.add(b);
					} else if(strs.length == 1){
						OptionBo b = new OptionBo();
						b.setText(strs[0]);
						b.setValue(strs[0]);
						this.options.add(b);
					}
				}
			} else {
				String[] dataInfo = ((String[])  meanAssist[1]);
				dataSouceName = meanPo.getDataSourceName();
				// Table settings need at least four entries, in the order table, text field, id
				// field, filter; a fifth entry, when present, supplies the ordering.
				if(dataInfo.length > 3){
					tableName = dataInfo[0];
					textFieldName = dataInfo[1];
					idFieldName = dataInfo[2];
					filter = dataInfo[3];
				}
				if(dataInfo.length > 4){
					order = dataInfo[4];
				}
			}
		}

		if (meanAssist.length > 3 && meanAssist[3].equals("1")) {// 多选
			this.isMulti = true;
		}

		if (meanAssist.length > 5 && "1".equals(meanAssist[5])) {// 是否点击之后添加空白选项
			this.isAddNullOption = true;
		}
	}

	@Override
	public boolean hasPatternCellData() {
		return this.hasPatternCellData;
	}

	public HussarJsonObject getPatternCellData(String tempFilter) throws SQLException {
		Options opts = new Options();
		// tempFilter is passed to the DAO together with the configured filter and order, so each
		// call can narrow the table-backed options.
		opts.setOpts(dao.getMeanOptions(this.dataSouceName, this.tableName, this.idFieldName, this.textFieldName, this.filter, this.order, tempFilter));
		return opts;
	}

	@Override
	public Object getObject(String id) throws SQLException {
		// Static lists are scanned linearly and return the first option whose value equals id, or
		// null when none does; id must not be null here.
		if (!hasPatternCellData()) {
			for (OptionBo b : options) {
				if (id.equals(b.getValue())) {
					return b;
				}
			}
		} else {
			// Table-backed lists resolve a single option by value through the DAO, using the
			// configured filter but not the order.
			return dao.getMeanOptionByValue(id, this.dataSouceName, this.tableName, this.idFieldName, this.textFieldName, this.filter);
		}
		return null;
	}

	public void setHasPatternCellData(boolean hasPatternCellData) {
		this.hasPatternCellData = hasPatternCellData;
	}

	/**
	 * @return the isAddNullOption
	 */
	public boolean isAddNullOption() {
		return isAddNullOption;
	}

	/**
	 * @return the isMulti
	 */
	public boolean isMulti() {
		return isMulti;
	}

	/**
	 * @return the options
	 */
	public ArrayList<OptionBo> getOptions() {
		return options;
	}
}

/*
 * Turns stored field values into display text. getListFieldMean builds one instance for each
 * distinct meaning used by a list style's columns. getText translates only meanings of type
 * IDStringPicker that have assist info: it looks up each comma-separated value among the drop-down
 * options fetched through PatternDao, and every other value passes through unchanged.
 * setCacheIdValue turns on an optional per-instance cache keyed by the whole raw value.
 */
package com.dormetia.pms.platform.table.service.mean;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.form.dao.PatternDao;
import com.dormetia.pms.platform.form.model.DropDownOptionBean;

/** 字段含义(JXD7_XT_ATTRIMEAN)；无参构造为文本含义，值原样显示 */
public class FieldMean implements IFieldMean {
	private String meanType;
	private String assitInfo;
	private String dataSourceName;
	private boolean cacheIdValue;
	private Map<String, String> cache;

	public FieldMean() {
	}

	private FieldMean(String meanType, String assitInfo, String dataSourceName) {
		this.meanType = meanType;
		this.assitInfo = assitInfo;
		this.dataSourceName = dataSourceName;
	}

	/** 列表样式各列的字段含义：含义ID -> IFieldMean */
	public static Map getListFieldMean(String listStyleId) throws SQLException {
		// Keyed by MEANID, so several columns that share a meaning yield one entry.
		Map<String, IFieldMean> means = new HashMap<String, IFieldMean>();
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT DISTINCT A.MEANID,A.MEANTYPE,A.ASSITINFO,A.DATASOURCENAME FROM [S].JXD7_PM_LISTSTYLECOLUMN C,[S].JXD7_XT_ATTRIMEAN A WHERE A.MEANID=C.MEANID AND C.STYLEID=?",
				new Object[] { listStyleId });
		while (rs.next()) {
			means.put(rs.getString("MEANID"),
					new FieldMean(rs.getString("MEANTYPE"), rs.getString("ASSITINFO"), rs.getString("DATASOURCENAME")));
		}
		return means;
	}

	public void setCacheIdValue(boolean cacheIdValue) {
		this.cacheIdValue = cacheIdValue;
		// The cache is created the first time caching is enabled and kept if caching is later
		// turned off, so re-enabling reuses the earlier entries.
		if (cacheIdValue && cache == null) {
			cache = new HashMap<String, String>();
		}
	}

	/** 选择型含义(IDStringPicker)按选项把值(可逗号分隔多值)翻译为文本，其他含义原样返回 */
	public String getText(String value) throws Exception {
		if (value == null || !"IDStringPicker".equals(meanType) || HussarString.isEmpty(assitInfo)) {
			return value;
		}
		if (cacheIdValue && cache.containsKey(value)) {
			return cache.get(value);
		}
		// Options are fetched again on every uncached call, after replaceKeyWord processes the
		// assist info.
		List options = new PatternDao().getdropDownOption(dataSourceName, HussarString.replaceKeyWord(assitInfo), null);
		StringBuilder text = new StringBuilder();
		for (String v : value.split(",")) {
			// A value with no matching option stays as given, untrimmed, while matching compares
			// the trimmed value. With option 1 mapped to "One", the input "1, 9" gives "One, 9".
			String t = v;
			for (Object o : options) {
				DropDownOptionBean option = (DropDownOptionBean) o;
				if (v.trim().equals(option.getOptionValue())) {
					t = option.getOptionText();
					break;
				}
			}
			text.append(text.length() > 0 ? "," : "").append(t);
		}
		if (cacheIdValue) {
			// The whole input string is the cache key, so "1,2" and "2,1" are cached separately.
			cache.put(value, text.toString());
		}
		return text.toString();
	}
}

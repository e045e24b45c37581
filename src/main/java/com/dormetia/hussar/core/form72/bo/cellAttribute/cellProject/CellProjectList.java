/*
 * Configures a list cell and loads its rows. The constructor reads the list style by project id
 * and takes one of two setup paths. With a table id, the table metadata supplies the name, key,
 * data source and base filter, and a linked view's SQL can wrap the source. Without one, the
 * stored filter SQL becomes a derived table keyed on SHEETID. Both paths bind a field-meaning
 * object to each column and build the initial order list. getPatternCellData then merges filters,
 * counts and fetches rows through the DAO, and swaps each value for its display text.
 */
package com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.form72.bo.cellData.ListData;
import com.dormetia.hussar.core.form72.dao.CellProjectDao;
import com.dormetia.hussar.core.form72.po.FormCellAttributePo;
import com.dormetia.hussar.core.form72.po.ListStyleColumnDataPo;
import com.dormetia.hussar.core.form72.po.ListStyleDataPo;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.pms.platform.base.Constants;
import com.dormetia.pms.platform.data.ListMap;
import com.dormetia.pms.platform.table.model.TableBean;
import com.dormetia.pms.platform.table.service.Table;
import com.dormetia.pms.platform.table.service.mean.FieldMean;
import com.dormetia.pms.platform.table.service.mean.IFieldMean;
import com.dormetia.pms.platform.tool.StringTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 列表控件数据配置
 * 
 * 
 */
public class CellProjectList implements IFormCellProjectBo {

	private static Logger log = Logger.getLogger(CellProjectList.class);

	private static CellProjectDao dao;
	static {
		try {
			dao = Factory.getDao(CellProjectDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Expose(serialize = true, deserialize = true)
	private String id;// List列表控件的标识符
	@Expose(serialize = true, deserialize = true)
	private List<ListStyleColumnDataPo> columnData;// 列表的列信息(ListStyleColumnDataPo)的列表(包括详细设置)
	/**
	 * Parallel to columnData: entry i is the field meaning for column i, or null when the
	 * referenced meaning id is not found.
	 */
	private List means;// 列表的各个列属性(FieldMean)的列表
	private String tableId;
	@Expose(serialize = true, deserialize = true)
	private String pkCol;
	private String tableName;
	private String dataSourceName;
	private String dataUserName;
	private int isView;// 是否是视图
	private String viewName;
	/**
	 * Ordered field-to-direction pairs; addOrderField inserts each new pair at the front, so later
	 * additions sort first in getOrderField.
	 */
	private ListMap initOrder = new ListMap();// 初始排序列
	/**
	 * Base condition from the style, set only on the table-bound path and merged with per-call
	 * filters in getQuery.
	 */
	private String initQuery;// SQL附加条件
	private String userDefinfo;

	private int tl_pageDataSize;// 每页行数
	private boolean tl_isAutoHeight;// 是否自动调整高度
	private boolean tl_allowPage;
	private boolean tl_loadData; // 是否加载数据
	private boolean tl_headerSort; // 是否允许点击列头排序

	public CellProjectList(FormCellAttributePo cellProjectPo) throws Exception {

		// An empty project id or a missing style record returns early, leaving columnData, means
		// and the table settings unset.
		if (HussarString.isEmpty(cellProjectPo.getProjectId())) {
			return;
		}
		this.id = cellProjectPo.getProjectId();
		ListStyleDataPo styleData = dao.getFormCellListStylePo(id);

		if (styleData != null) {
			// A non-empty table id selects the table-bound setup; otherwise the style's filter SQL
			// itself serves as the data source.
			if (styleData.getTableId() != null && !"".equals(styleData.getTableId())) {
				this.InitCellProjectList(styleData);
			} else {
				this.InitCellProjectList(styleData, true);
			}
		} else {
			return;
		}

	}

	@Override
	public boolean hasPatternCellData() {
		// Always reports query-backed data, so rows come from getPatternCellData; getObject
		// returns null.
		return true;
	}

	@Override
	public Object getObject(String id) {
		return null;
	}

	/**
	 * 获取列表控件填充数据
	 * 
	 * @param allowPage
	 *            是否分页
	 * @param pageIndex
	 *            当前页码
	 * @param pageDataSize
	 *            每页多少行
	 * @param tempFilter
	 *            过滤条件
	 * @return
	 * @throws Exception
	 */
	public HussarJsonObject getPatternCellData(boolean allowPage, int pageIndex, int pageDataSize, String tempFilter) throws Exception {
		// Uses the configured order and substitutes no form-instance values.
		return getPatternCellData(allowPage, pageIndex, pageDataSize, tempFilter, this.getOrderField(), null);
	}

	/**
	 * 获取列表控件填充数据
	 * 
	 * @param allowPage
	 *            是否分页
	 * @param pageIndex
	 *            当前页码
	 * @param pageDataSize
	 *            每页多少行
	 * @param tempFilter
	 *            过滤条件
	 * @param tempOrder
	 *            排序条件
	 * @return
	 * @throws Exception
	 */
	public HussarJsonObject getPatternCellData(boolean allowPage, int pageIndex, int pageDataSize, String tempFilter, String tempOrder) throws Exception {
		// Without a form instance, parameters in the filter are left as written.
		return getPatternCellData(allowPage, pageIndex, pageDataSize, tempFilter, tempOrder, null);
	}

	/**
	 * 获取列表控件填充数据
	 * 
	 * @param allowPage
	 *            是否分页
	 * @param pageIndex
	 *            当前页码
	 * @param pageDataSize
	 *            每页多少行
	 * @param tempFilter
	 *            过滤条件
	 * @param formInstance
	 *            表单实例类对象，当存在[formInstance]后，将根据该类对象中的值替换掉sql中的变量
	 * @return
	 * @throws Exception
	 */
	public HussarJsonObject getPatternCellData(boolean allowPage, int pageIndex, int pageDataSize, String tempFilter, FormInstanceBo formInstance) throws Exception {
		// Uses the configured order while substituting values from the given form instance.
		return getPatternCellData(allowPage, pageIndex, pageDataSize, tempFilter, this.getOrderField(), formInstance);
	}

	/**
	 * 获取列表控件填充数据
	 * 
	 * @param allowPage
	 *            是否分页
	 * @param pageIndex
	 *            当前页码
	 * @param pageDataSize
	 *            每页多少行
	 * @param tempFilter
	 *            过滤条件
	 * @param tempOrder
	 *            排序条件
	 * @param formInstance
	 *            表单实例类对象，当存在[formInstance]后，将根据该类对象中的值替换掉sql中的变量
	 * @return
	 * @throws Exception
	 */
	public HussarJsonObject getPatternCellData(boolean allowPage, int pageIndex, int pageDataSize, String tempFilter, String tempOrder, FormInstanceBo formInstance) throws Exception {
		// An empty order argument falls back to getOrderField, for example "A ASC,B DESC,ID ASC".
		if (tempOrder == null || "".equals(tempOrder)) {
			tempOrder = this.getOrderField();
		}
		// The order of steps matters: the base and temporary conditions are merged first, then
		// form-instance parameters are substituted, then keyword replacement runs on the finished
		// text.
		String filter = this.getQuery(tempFilter);

		if (formInstance != null) {
			filter = FormInstanceBo.replaceParaValue(filter, formInstance);
		}
		filter = HussarString.replaceKeyWord(filter);

		ListData listData = new ListData();
		// The count uses the same filter as the data query, so it covers every matching row
		// regardless of paging.
		listData.setRowsCount(dao.getDataCount(this.dataSourceName, this.dataUserName, this.tableName, filter));

		List data;
		// All rows are fetched only when paging is off and no positive page size is given; a
		// positive page size reads a single page even with paging off.
		if (allowPage == false && pageDataSize <= 0) {
			listData.setPageIndex(1);
			data = dao.getAllListData(this.dataSourceName, this.getField(), this.dataUserName, this.tableName, this.pkCol, filter, tempOrder);
		} else {
			listData.setPageIndex(pageIndex);
			data = dao.getPageListData(this.dataSourceName, this.getField(), this.dataUserName, this.tableName, this.pkCol, filter, tempOrder, pageDataSize, pageIndex);
		}

		// Translates stored values into display text column by column; this relies on means having
		// the same length and order as columnData.
		int cols = this.columnData.size();
		int rows = data.size();
		for (int c = 0; c < cols; c++) {
			String colName = this.columnData.get(c).getAsName();
			IFieldMean mean = (IFieldMean) this.means.get(c);
			if (mean == null) {
				continue;
			}
			mean.setCacheIdValue(true);
			for (int r = 0; r < rows; r++) {
				Map dataRow = (Map) data.get(r);
				// Columns without an alias name keep their raw values.
				if (colName == null || colName.length() == 0) {
					continue;
				}
				// Row values are cast to String and read by column alias; the translated text
				// overwrites the raw value in the same row map.
				String value = (String) dataRow.get(colName);
				String text = mean.getText(value);
				dataRow.put(colName, text);
			}
		}
		listData.setList(data);
		// The caller's temporary filter, not the merged one, is returned with the data.
		listData.setTempFilter(tempFilter);
		return listData;
	}

	/**
	 * 获取完整的SQL条件
	 * 
	 * @param tempFilter
	 *            临时附加条件
	 * @return
	 */
	public String getQuery(String tempFilter) {
		String finalQuery = null;
		// Examples: no base and no temporary filter gives 1=1; a base of a=1 with a temporary b=2
		// gives (a=1) AND (b=2). Each side is parenthesized so that an OR inside either one stays
		// grouped.
		if (initQuery == null || initQuery.length() == 0) {
			if (tempFilter == null || tempFilter.length() == 0) {
				finalQuery = "1=1";
			} else {
				finalQuery = tempFilter;
			}
		} else {
			if (tempFilter == null || tempFilter.length() == 0) {
				finalQuery = initQuery;
			} else {
				finalQuery = new StringBuilder("(").append(initQuery).append(") AND (").append(tempFilter).append(")").toString();
			}
		}
		return finalQuery;
	}

	/**
	 * Setup for a list with no bound table. The style's filter SQL becomes a derived table aliased
	 * SQLTAB and keyed on SHEETID, and tableId is set empty, which getTableNoTableId checks.
	 * dataSourceName and initQuery are not set on this path.
	 */
	private void InitCellProjectList(ListStyleDataPo styleData, boolean noTableId) throws Exception {
		this.pkCol = "SHEETID";
		// The key is added before the configured orders, which addOrderField then places ahead of
		// it, so the key ends up last in the ORDER BY.
		this.addOrderField(pkCol, "ASC");
		this.tableId = "";
		this.tableName = new StringBuilder("(").append(styleData.getFilterSql()).append(") SQLTAB").toString();

		this.tl_headerSort = styleData.isHeaderSort();
		this.tl_pageDataSize = styleData.getPageDataSize();
		this.tl_allowPage = styleData.getAllowPage();
		this.tl_loadData = styleData.isLoadData();
		this.tl_isAutoHeight = styleData.getIsAutoHeight();

		// 得到表单控件属性
		this.columnData = dao.getFormCellListColumnStylePos(this.id, 0, "");

		// 为各个列绑定字段属性
		Map listFieldMean = FieldMean.getListFieldMean(this.id);
		int cols = this.columnData.size();
		// means is filled in column order so that index i matches columnData index i; an unknown
		// meanId adds null, which getPatternCellData skips.
		this.means = new ArrayList(cols);
		String meanId = "";
		for (int i = 0; i < cols; i++) {
			ListStyleColumnDataPo column = this.columnData.get(i);
			meanId = column.getMeanId();
			if (meanId == null || meanId.length() == 0) {
				// 如果列没有配置字段属性,默认为文本字段
				this.means.add(new FieldMean());
			} else {
				this.means.add(listFieldMean.get(meanId));
			}
		}

		// 初始排序列
		Object[] orderList = styleData.getOrderField();
		if (orderList != null) {
			int orderSize = orderList.length;
			// Walks the configured orders backwards because each addOrderField call inserts at the
			// front. For [[A,ASC],[B,DESC]] added after key ID, the result is A ASC, B DESC, ID
			// ASC. Entries that are not String[] are skipped.
			for (int i = orderSize - 1; i >= 0; i--) {
				Object dataItem = orderList[i];
				if (dataItem instanceof String[]) {
					String[] theOrder = (String[]) dataItem;
					this.addOrderField(theOrder[0], theOrder[1]);
				}
			}
		}
	}

	/**
	 * Setup for a table-bound list: the table metadata supplies the key, name, data source and
	 * schema user, and the style's filter SQL becomes the base condition.
	 */
	private void InitCellProjectList(ListStyleDataPo styleData) throws Exception {
		// The id is replaced by the style's own id, which the column and field-meaning lookups
		// below use.
		this.id = styleData.getStyleId();
		TableBean table = Table.getTable(styleData.getTableId());
		this.pkCol = table.getPkCol();
		this.tableId = table.getTableId();
		this.tableName = table.getTableName();
		this.dataSourceName = table.getDataSourceName();
		this.dataUserName = table.getDataUserName();
		this.addOrderField(pkCol, "ASC");

		this.tl_headerSort = styleData.isHeaderSort();
		this.initQuery = styleData.getFilterSql();
		this.isView = table.getIsView();

		// With a linked view, the source becomes the view SQL built over the table and wrapped as
		// derived table T. isView is forced to 1 so the column lookup treats the list as a view.
		if (styleData.getLinkViewId() != null && !styleData.getLinkViewId().equals("")) {
			this.tableName = "(";
			this.tableName += dao.getViewSql(styleData.getLinkViewId(), table.getTableName(), pkCol);
			this.tableName += ") as T ";
			this.isView = 1;
			// 得到视图的名称
			TableBean indexTableBean = Table.getTable(styleData.getLinkViewId());
			this.viewName = indexTableBean.getTableName();
		}

		this.tl_pageDataSize = styleData.getPageDataSize();
		this.tl_allowPage = styleData.getAllowPage();
		this.tl_loadData = styleData.isLoadData();
		this.tl_isAutoHeight = styleData.getIsAutoHeight();

		// 得到表单控件属性
		this.columnData = dao.getFormCellListColumnStylePos(this.id, this.isView, styleData.getTableId());

		// 为各个列绑定字段属性
		Map listFieldMean = FieldMean.getListFieldMean(this.id);
		int cols = this.columnData.size();
		this.means = new ArrayList(cols);
		String meanId = "";
		for (int i = 0; i < cols; i++) {
			ListStyleColumnDataPo column = this.columnData.get(i);
			meanId = column.getMeanId();
			if (meanId == null || meanId.length() == 0) {
				// 如果列没有配置字段属性,默认为文本字段
				this.means.add(new FieldMean());
			} else {
				this.means.add(listFieldMean.get(meanId));
			}
		}

		// 初始排序列
		Object[] orderList = styleData.getOrderField();
		if (orderList != null) {
			int orderSize = orderList.length;
			for (int i = orderSize - 1; i >= 0; i--) {
				Object dataItem = orderList[i];
				if (dataItem instanceof String[]) {
					String[] theOrder = (String[]) dataItem;
					this.addOrderField(theOrder[0], theOrder[1]);
				}
			}
		}
	}

	/**
	 * 添加排序字段
	 * 
	 * @param fieldName
	 *            字段名
	 * @param order
	 *            排序方式
	 */
	public void addOrderField(String fieldName, String order) {
		// Blank field names are ignored, and a blank direction defaults to ASC. New entries go to
		// position 0, so the most recent call sorts first.
		if (fieldName == null || fieldName.length() == 0) {
			return;
		}
		if (order == null || order.length() == 0) {
			this.initOrder.add(0, fieldName, "ASC");
		} else {
			this.initOrder.add(0, fieldName, order);
		}
	}

	/**
	 * 获取排序语句
	 * 
	 * @return String 排序字段
	 */
	public String getOrderField() {
		// Joins the entries as "field direction" pairs separated by commas, with substring(1)
		// dropping the leading comma. With no entries it falls back to the bare key column.
		StringBuffer sb = new StringBuffer(64);
		String key;
		int orderSize = this.initOrder.size();
		for (int i = 0; i < orderSize; i++) {
			key = (String) this.initOrder.getKey(i);
			sb.append(",").append(key).append(" ").append((String) this.initOrder.getValue(i));
		}
		if (orderSize > 0) {
			return sb.substring(1);
		} else {
			return this.pkCol;
		}
	}

	/**
	 * 无表列表，获取最终SQL语句
	 * 
	 * @param formInstance
	 * @return
	 */
	public String getTableNoTableId(FormInstanceBo formInstance) {
		// Runs only on the no-table path, where tableId is empty. It rewrites tableName in place,
		// so repeated calls work on text that has already been substituted.
		if ("".equals(this.tableId)) {
			this.tableName = this.tableName.replaceAll("\\[cell.userDefinfo\\]", this.userDefinfo);
			// An equality test against the blank root node id is rewritten as an is null test, so
			// a condition of the form PID='<blank root id>' becomes PID is null.
			this.tableName = HussarString.replace(this.tableName, new StringBuilder("='").append(Constants.resources_blankRootNodeId).append("'").toString(), " is null");
			if (formInstance != null) {
				this.tableName = FormInstanceBo.replaceParaValue(this.tableName, formInstance);
			}
			this.tableName = HussarString.replaceKeyWord(this.tableName, formInstance);
		}
		return this.tableName;
	}

	/**
	 * 获取字段
	 * 
	 * @return
	 */
	private String getField() {
		// Builds the select list from columns whose type is not 2, skipping blank column ids, and
		// appends the key column when none of them is the key. For example, columns NAME and AGE
		// with key ID give NAME,AGE,ID.
		if (this.columnData == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(128);
		int len = this.columnData.size();
		boolean hasPk = false;
		ListStyleColumnDataPo column = null;
		for (int i = 0; i < len; i++) {
			column = this.columnData.get(i);
			if (2 != column.getColumnType()) {
				String columnId = column.getColumnId();
				if (columnId == null || columnId.length() == 0) {
					continue;
				}
				hasPk = (hasPk || columnId.equals(this.pkCol));
				sb.append(",").append(columnId);
			}
		}
		if ((this.pkCol != null) && (this.pkCol.length() != 0) && (!hasPk)) {
			sb.append(",").append(this.pkCol);
		}
		// substring(1) drops the comma placed before the first field.
		return HussarString.replaceKeyWord(sb.substring(1));
	}

	/**
	 * @return the tl_allowPage
	 */
	public boolean isAllowPage() {
		return tl_allowPage;
	}

	/**
	 * @return the tl_pageDataSize
	 */
	public int getPageDataSize() {
		return tl_pageDataSize;
	}

	/**
	 * @return the tl_headerSort
	 */
	public boolean isHeaderSort() {
		return tl_headerSort;
	}

	public boolean isLoadData() {
		return tl_loadData;
	}

	/**
	 * @return the pkCol
	 */
	public String getPkCol() {
		return pkCol;
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @return the dataSourceName
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * @return the dataUserName
	 */
	public String getDataUserName() {
		return dataUserName;
	}

	/**
	 * 获取最终显示列表填充的模式控件标识
	 * 
	 * @param patternIdAndFilter 模式标识与模式附加条件的对应关系数据
	 * @param formInstanceId 表单实例标识
	 * @return String 最终将显示为列表填充的模式控件标识
	 * @throws SQLException
	 */
	public String getPatternIdByFilterMap(Map<String, String> patternIdAndFilter, String formInstanceId) throws SQLException {
		// Returns the pattern id of the first entry, in map iteration order, whose filter key is
		// empty or whose filter the DAO confirms for this form instance. It returns null when
		// nothing matches or the map is null. Because iteration order decides priority, an ordered
		// map is needed for predictable results.
		String patternId = null;
		String filter = "";
		if (patternIdAndFilter == null) {	//为null时，直接返回null
			return patternId;
		}
		for(Map.Entry<String, String> entry: patternIdAndFilter.entrySet()){
			filter = entry.getKey(); 	//当前模式附加条件
			if(HussarString.isEmpty(filter)){ 	//如果附加条件为空，直接返回模式标识(Map中值)
				patternId = entry.getValue();
				break;
			} else if(dao.conformFilter(this.dataSourceName, this.tableName, this.pkCol, formInstanceId, filter)){	//符合附加条件，返回模式标识
				patternId = entry.getValue();
				break;
			}
		}
		return patternId;
	}

	/**
	 * 返回绑定的数据表标识
	 * 
	 * @return String
	 */
	public String getTableId() {
		return tableId;
	}
	
	/**
	 * 获取列表数据总行数
	 * 
	 * @return int
	 * @throws SQLException 
	 */
	public int getRowCount() throws SQLException {
		// Counts all rows under the base condition only, applying StringTool's keyword replacement
		// rather than HussarString's.
		return dao.getDataCount(dataSourceName, dataUserName, tableName, StringTool.replaceKeyWord(getQuery(null)));
	}
	
	/**
	 * 获取流程列表显示项
	 * 
	 * @param patternIdAndFilter
	 * @param waitDoId
	 * @return
	 * @throws SQLException 
	 */
	public Map<String, String> getWaitDoPatternIdByFilterMap(Map<String, String> patternIdAndFilter, String waitDoId) throws SQLException {
		// Applies only when the list is bound to the JXD7_XT_WAITDO table; any other source
		// returns null.
		if(!"JXD7_XT_WAITDO".equalsIgnoreCase(this.tableName)) return null;
		String patternId = null;
		String filter = "";
		Map<String, String> WaitDoInfo = null;
		if (patternIdAndFilter == null) {	//为null时，直接返回null
			return WaitDoInfo;
		}
		
		// The waiting item is loaded once with an empty filter before matching; the chosen
		// patternId is put into the map it returns.
		WaitDoInfo = dao.getWaitDoInfo(this.dataSourceName, this.tableName, this.pkCol, waitDoId, filter);
		String flowStr;	//流程标识字符串
		for(Map.Entry<String, String> entry: patternIdAndFilter.entrySet()){
			filter = entry.getKey(); 	//当前模式附加条件
			// An empty filter key matches unconditionally and returns at once.
			if(HussarString.isEmpty(filter)){ 	
				WaitDoInfo.put("patternId", entry.getValue());
				return WaitDoInfo;
			} else{
				// Matching is textual: the upper-cased filter must contain FLOWID=<flowId>. For
				// example, flowid=12 matches flow 12, while FLOWID=123 does not. When nothing
				// matches, the info map is returned without a patternId.
				flowStr = "FLOWID=" + WaitDoInfo.get("flowId");
				if(containsFlowStr(filter.toUpperCase(), flowStr)){
					WaitDoInfo.put("patternId", entry.getValue());
					break;
				}
			}
		}
		return WaitDoInfo;
	}

	/**
	 * Finds flowStr in text only where it is followed by the end of the text or by a character
	 * that is not a letter, digit or underscore. So FLOWID=12 matches in "FLOWID=12 AND X=1", but
	 * not inside FLOWID=123 or FLOWID=12_A.
	 */
	private static boolean containsFlowStr(String text, String flowStr) {
		int idx = text.indexOf(flowStr);
		while (idx >= 0) {
			int end = idx + flowStr.length();
			if (end >= text.length() || (!Character.isLetterOrDigit(text.charAt(end)) && text.charAt(end) != '_')) {
				return true;
			}
			idx = text.indexOf(flowStr, idx + 1);
		}
		return false;
	}
}

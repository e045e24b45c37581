/*
 * Reads form metadata and business data through DbOper, builds each SQL statement by string
 * concatenation and turns the rows into plain objects, option lists, String maps or TreeNodeBo
 * trees. Metadata such as field meanings, list styles and their columns, view definitions and
 * linked-application settings is read from the "defaultds" source. Row counts, list pages, option
 * lists and tree nodes run on the data source the caller names. The linked-application tree works
 * in stages: getAppLinksInfo and getAppLinkTablesInfo return link and table rows, the tree methods
 * take those lists as parameters and match them in memory through getLinkAppTable, and
 * getHasChildNodesSheetID decides which nodes get an expand marker. Values placed between single
 * quotes go through sqlLiteral, which doubles each quote, while filters, order clauses, column
 * names and table names are appended as given.
 */
package com.dormetia.hussar.core.form72.dao.support.sql;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectTree;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.treeData.LinkAppTable;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodeBo;
import com.dormetia.hussar.core.form72.dao.CellProjectDao;
import com.dormetia.hussar.core.form72.po.FormCellMeanPo;
import com.dormetia.hussar.core.form72.po.ListStyleColumnDataPo;
import com.dormetia.hussar.core.form72.po.ListStyleDataPo;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.pms.platform.base.Constants;
import com.dormetia.pms.platform.data.DataSource;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.form.SheetConstants;
import com.dormetia.pms.platform.form.dao.PatternDao;
import com.dormetia.pms.platform.form.model.DropDownOptionBean;
import com.dormetia.pms.platform.table.model.TableBean;
import com.dormetia.pms.platform.table.service.Table;
import com.dormetia.pms.platform.webapp.BeanFactory;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class CellProjectDaoImpl implements CellProjectDao {
	/**
	 * Class-wide logger that the query methods use to record the failing SQL text or the exception
	 * before it is rethrown, wrapped or, in a few places noted below, only logged.
	 */
	private static Logger daoLogger = Logger
			.getLogger(CellProjectDaoImpl.class);

	/**
	 * Reads one JXD7_XT_ATTRIMEAN row by MEANID and copies its columns into a new FormCellMeanPo.
	 * The object is returned even when no row matches; it is then left as constructed with no id
	 * set, so callers cannot test for null. ALLOWMULSEL is read with getInt and stored as text, so
	 * 1 becomes "1" and a SQL NULL becomes "0".
	 */
	@Override
	public FormCellMeanPo getFormCellMeanPo(String projectId)
			throws SQLException {
		// 结果对象
		FormCellMeanPo cellMeanPo = new FormCellMeanPo();
		// 查询语句
		StringBuffer sql = new StringBuffer();
		// 取指定field的元件信息sql
		sql.append("SELECT * FROM [S].JXD7_XT_ATTRIMEAN");
		sql.append(" WHERE MEANID='");
		sql.append(sqlLiteral(projectId));
		sql.append("'");
		// 取值
		RowSet rs;
		try {
			rs = DbOper.executeQuery("defaultds", sql
					.toString());
			if (rs != null) {
				// 若存在,取出值
				if (rs.next()) {
					cellMeanPo.setId(projectId);
					cellMeanPo.setName(rs.getString("MEANNAME"));
					cellMeanPo.setAssitinfo(rs.getString("ASSITINFO"));
					cellMeanPo.setType(rs.getString("MEANTYPE"));
					cellMeanPo.setModuleId(rs.getString("MODULEID"));
					cellMeanPo.setDataSourceName(rs.getString("DATASOURCENAME"));
					cellMeanPo.setMulsel((new Integer(rs.getInt("ALLOWMULSEL"))).toString());
					rs.close();
				}
			}
		} catch (SQLException exp) {
			// The statement text is logged and the original SQLException is rethrown unchanged, so
			// the caller still receives the driver's error.
			daoLogger
					.error("读取元件字段含义信息失败,错误为:\nsql为："
							+ sql);
			throw exp;
		}
		// 清空结果集合
		rs = null;
		return cellMeanPo;
	}

	/**
	 * Loads one JXD7_PM_LISTSTYLE row by STYLEID. Unlike getFormCellMeanPo, it creates the result
	 * only when a row exists, so a missing style yields null and callers must check for it. The
	 * integer flags HEADERSORT, PAGEDATASIZE, ALLOWPAGE, ISLOADDATA and ISAUTOHEIGHT come from
	 * getInt, which turns a SQL NULL into 0.
	 */
	@Override
	public ListStyleDataPo getFormCellListStylePo(String projectId) throws SQLException {
		// 结果对象
		ListStyleDataPo listStyleDataPo = null;
		// 查询语句
		StringBuffer sql = new StringBuffer();
		// 取指定显示方案信息sql
		sql.append("SELECT * FROM [S].JXD7_PM_LISTSTYLE");
		sql.append(" WHERE STYLEID='").append(sqlLiteral(projectId)).append("'");
		// 取值
		RowSet rs;
		try {
			rs = DbOper.executeQuery("defaultds", sql
					.toString());
			if (rs != null) {
				// 若存在,取出值
				if (rs.next()) {
					listStyleDataPo = new ListStyleDataPo();
					listStyleDataPo.setStyleId(projectId);
					listStyleDataPo.setStyleName(rs.getString("STYLENAME"));
					listStyleDataPo.setTableId(rs.getString("TABLEID"));
					listStyleDataPo.setOrderField(rs.getString("ORDERFIELD"));
					listStyleDataPo.setFilterSql(rs.getString("FILTERSQL"));
					listStyleDataPo.setHeaderSort(rs.getInt("HEADERSORT"));
					listStyleDataPo.setPageDataSize(rs.getInt("PAGEDATASIZE"));
					listStyleDataPo.setAllowPage(rs.getInt("ALLOWPAGE"));
					listStyleDataPo.setLoadData(rs.getInt("ISLOADDATA"));
					listStyleDataPo.setLinkViewId(rs
							.getString("LINKVIEWID"));
					listStyleDataPo.setIsAutoHeight(rs.getInt("ISAUTOHEIGHT"));
					rs.close();
				}
			}
		} catch (SQLException exp) {
			daoLogger
					.error("读取元件显示方案信息失败,错误为:\nsql为："
							+ sql);
			throw exp;
		}
		// 清空结果集合
		rs = null;
		return listStyleDataPo;
	}

	/**
	 * Only builds the SQL text; getFormCellListColumnStylePos and getViewSql run it on
	 * "defaultds". The argument is matched against VIEWID, so it must be a view id whatever the
	 * parameter is called. VIEWFIELDINFO and VIEWCONDITION hold JSON text that those callers
	 * parse.
	 */
	public String getViewInfo(String tableId){
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT VIEWFIELDINFO, VIEWCONDITION ");
		sql.append("FROM [S].JXD7_XT_SYSVIEWINFO ");
		sql.append("WHERE VIEWID = '").append(sqlLiteral(tableId)).append("'");
		return sql.toString();	
	}

	/**
	 * Fixed text with no parameters; ORDER BY EVENTID gives callers a stable event order.
	 */
	public String getEventSql() {
		// SQL语句拼装
		StringBuffer sb = new StringBuffer();
		// SELECT语句
		sb.append("SELECT EVENTID,EVENTNAME,EVENTCODE");
		// FROM语句
		sb.append(" FROM [S].JXD7_PM_EVENT ORDER BY EVENTID");
		return sb.toString();
	}

	/**
	 * Query text for every column of one list style. ORDER BY SHOWORDER is what makes
	 * getFormCellListColumnStylePos return columns in display order, because that method keeps
	 * rows in the order they arrive.
	 */
	public String getListStyleColumn(String styleId) {
		// SQL语句拼装
		StringBuffer sb = new StringBuffer();
		// SELECT语句
		sb.append(" SELECT C.STYLEID, C.COLUMNID, C.SHOWNAME, C.SHOWORDER, C.MEANID,");
		sb
				.append("   C.COLUMNWIDTH, C.COLUMNTYPE, C.HALIGN, C.CELLSTYLE, C.EVENTINFO,");
		sb
				.append("   C.EVENTARG, C.ASSITINFO,C.VERIFYMEAN,C.COLUMNSTYLE,C.DISPLAYTITLE ");
		// FROM语句
		sb.append(" FROM [S].JXD7_PM_LISTSTYLECOLUMN C ");
		// WHERE语句
		sb.append(" WHERE STYLEID='").append(sqlLiteral(styleId)).append("'");
		sb.append(" ORDER BY SHOWORDER");
		// 返回sql
		return sb.toString();
	}

	/**
	 * Returns the column definitions of one list style in display order. When isView is 1, it
	 * first reads the view definition of tableID and collects the aliases of view fields that the
	 * view condition refers to; each style column whose COLUMNID is among them gets dataLimit 1. A
	 * failure while reading the view is only logged, so the columns still load but none is marked.
	 * A failure while reading the columns is rethrown. Any other isView value skips the view step.
	 */
	@Override
	public List<ListStyleColumnDataPo> getFormCellListColumnStylePos(
			String projectId, int isView, String tableID) throws SQLException {
		String sql = "";
		// 结果集
		List<ListStyleColumnDataPo> list = new ArrayList<ListStyleColumnDataPo>();
		ListStyleColumnDataPo styleColumn = null;
		// Kept with a leading and a trailing comma so that the later test for ","+columnId+","
		// matches whole names only: ",A,B," contains ",A," but not ",AB,".
		String strViewConditionFields = ",";// 数据字典查询出来的视图条件中出现的视图字段
		if (1 == isView) {
			try {
				sql = getViewInfo(tableID);
				// 取值
				RowSet rs = DbOper.executeQuery("defaultds", sql);
				if (rs != null) {
					if (rs.next()) {

						String fieldInfo = rs.getString("VIEWFIELDINFO");
						String condition = rs.getString("VIEWCONDITION");
						// VIEWFIELDINFO parses to one entry per table. The code reads the table
						// alias from index 2 of an entry and treats each element from index 3 on
						// as a pair of column name and view field alias.
						Object[] arrField = HussarJson.strToArray(fieldInfo);
						if (arrField != null) {
							Object[] tableItem;
							Object[] fieldItem;
							String strTableBM = "";
							String strTemp = "";
							String strViewField = "";
							for (int i = 0; i < arrField.length; i++) {
								tableItem = (Object[]) arrField[i];
								strTableBM = (String) tableItem[2];
								for (int j = 3; j < tableItem.length; j++) {
									fieldItem = (Object[]) tableItem[j];
									strTemp = strTableBM + "."
											+ (String) fieldItem[0];
									strViewField = (String) fieldItem[1];
									// A view field counts when the condition is null, and then
									// every field counts. Otherwise it counts when "alias.column"
									// appears right after a double quote and before a space, or
									// right after a space and before a double quote. For alias T
									// and column ORG, the code looks for a double quote then
									// "T.ORG ", or " T.ORG" then a double quote.
									if (condition == null
											|| condition.indexOf("\"" + strTemp + " ") >= 0
											|| condition.indexOf(" " + strTemp
													+ "\"") >= 0) {
										strViewConditionFields = strViewConditionFields
												+ strViewField + ",";
									}
								}
							}
						}
					}
				}
			} catch (SQLException exp) {
				daoLogger.error(exp);
			}
		}

		try {
			// 取字段信息的Sql
			sql = this.getListStyleColumn(projectId);
			// 取值
			RowSet rs = DbOper.executeQuery("defaultds", sql);
			if (rs != null) {
				while (rs.next()) {
					// 列显示方案
					styleColumn = new ListStyleColumnDataPo();
					styleColumn.setStyleId(projectId);
					// 数据库字段名
					String columnId = HussarString.nullToStr(rs.getString("COLUMNID"));
					styleColumn.setColumnId(columnId);
					// 字段带别名时取别名
					if(columnId.indexOf(" AS ")>0){
						styleColumn.setAsName(columnId.split(" AS ")[1]);
					}else{
						styleColumn.setAsName(columnId);
					}

					// 数据库字段描述
					styleColumn.setShowName(HussarString.nullToStr(rs.getString("SHOWNAME")));
					// 列次序
					styleColumn.setShowOrder(rs.getInt("SHOWORDER"));
					// 水平对齐方式
					styleColumn.setHAlign(rs.getInt("HALIGN"));
					// 列显示格式
					styleColumn.setCellStyle(rs.getInt("CELLSTYLE"));
					// 列类型
					styleColumn.setColumnType(rs.getInt("COLUMNTYPE"));
					// 列宽
					styleColumn.setColumnWidth(rs.getString("COLUMNWIDTH"));
					// 数据库字段含义Id
					styleColumn.setMeanId(rs.getString("MEANID"));
					// VERIFYMEAN holds JSON text. The parsed value is cast to String[], so a
					// stored value that parses to anything else fails here with
					// ClassCastException.
					String [] verifyMeans = (String[])HussarJson.parse(rs.getString("VERIFYMEAN"));
					styleColumn.setVerifyMeans(verifyMeans);
					// 事件参数
					styleColumn.setEventArg(rs.getString("EVENTARG"));
					// 数据库字段描述串
					styleColumn.setAssitInfo(rs.getString("ASSITINFO"));
					// 事件信息
					String strEventInfo = rs.getString("EVENTINFO");
					styleColumn.setEventInfo(strEventInfo);
					// 单元格合并类型
					if(-1 == rs.getInt("COLUMNSTYLE")){
						styleColumn.setColumnStyle(Const.Form.Cell.List.COLUMNSTYLE.MERGECOL);
					}else{
						styleColumn.setColumnStyle(Const.Form.Cell.List.COLUMNSTYLE.values()[rs.getInt("COLUMNSTYLE")]);
					}
					//字段名称显示与隐藏
					if(-1 == rs.getInt("DISPLAYTITLE")){
						styleColumn.setDisplay(Const.Form.Cell.List.DISPLAYTITLE.HIDETITLE);
					}else{
						styleColumn.setDisplay(Const.Form.Cell.List.DISPLAYTITLE.values()[rs.getInt("DISPLAYTITLE")]);
					}
					//数据字典查询视图中出现此字段,则作为视图条件，相当于权限控制的作用

					if (strViewConditionFields.indexOf("," + columnId + ",") >= 0) {
						styleColumn.setDataLimit(1);
					}
					list.add(styleColumn);
				}
				return list;
			}
		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}
		// Reached only when the query returned no RowSet; the list is then empty.
		return list;
	}

	/**
	 * Counts rows with SELECT COUNT(1) on the given data source. dataUserName is written straight
	 * before tableName with no separator, so it must already end with one: with "U1." and "T_A"
	 * the FROM part is "U1.T_A". A null query result leaves the count at 0; otherwise the result's
	 * text is parsed as an int.
	 */
	@Override
	public int getDataCount(String dataSourceName, String dataUserName,
			String tableName, String query) throws SQLException {
		int count = 0;
		StringBuffer sb = new StringBuffer(128);
		// sql为 SELECT COUNT(1) FROM + dataUserName + tableName + where +
		// where语句
		sb.append("SELECT COUNT(1) FROM ");
		// A tableName starting with "(" is taken as an inline subquery and gets no owner prefix.
		// An empty tableName makes substring(0, 1) throw, and a null one skips the prefix.
		if ((tableName != null) && (!tableName.substring(0, 1).equals("("))) {
			sb.append(dataUserName);
		}
		sb.append(tableName);
		// SQL Server下不加锁读取
		DataSource dataSource = DataSource.getDataSource(dataSourceName);
		// The data source's type name is compared with "sql", ignoring case. Only on a match is
		// the table hint added, right after the table name and before WHERE.
		if ("sql".equalsIgnoreCase(dataSource.getDbType().getName())) {
			sb.append(" WITH(NOLOCK) ");
		}
		// WHERE is always written, so query must be a non-empty condition; it passes through
		// replaceKeyWord before being appended.
		sb.append(" WHERE ").append(HussarString.replaceKeyWord(query));
		String sql = sb.toString();
		try {
			Object o = DbOper.executeQueryObject(dataSourceName, sql);
			if (o != null) {
				count = Integer.parseInt(o.toString());
			}
		} catch (SQLException exp) {
			daoLogger.error(sql);
			daoLogger.error(exp);
			throw exp;
		}
		return count;
	}

	/**
	 * Turns a stored view definition into one SELECT statement, or returns an empty string when no
	 * VIEWID row exists. Each table entry of VIEWFIELDINFO adds its owner-prefixed name and alias
	 * to FROM, and its "alias.column as fieldAlias" pairs to the select list. The entry whose
	 * table name equals mainTableName also gets alias.pkColumn appended. Any exception,
	 * SQLException included, is printed and rethrown as a RuntimeException.
	 */
	@Override
	public String getViewSql(String viewId, String mainTableName, String pkColumn) {
		String sql = this.getViewInfo(viewId);
		StringBuffer viewSql = new StringBuffer();
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql);
			if (rs.next()) {
				String tableName = "";
				viewSql.append("select ");
				String temp = rs.getString("VIEWFIELDINFO");
				Object[] tempArr1 = HussarJson.strToArray(temp);
				// Example: take entries ["t1","ORD","O",["ID","OID"],["NM","ONM"]] and
				// ["t2","ITM","I",["QTY","Q"]], with mainTableName ORD and pkColumn ID. The select
				// list becomes "O.ID as OID,O.NM as ONM,O.ID,I.QTY as Q", and FROM lists ORD O and
				// ITM I, each behind its table's data user prefix.
				for(int i = 0; i < tempArr1.length; i++){
					Object[] tempArr2 = (Object[])tempArr1[i];
					// Entries with fewer than four elements, that is with no column pair, are
					// skipped.
					if(tempArr2.length >= 4){
						if (i > 0) {
							tableName += ",";
						}
						// Index 0 of the entry is a table id, resolved through Table.getTable only
						// to obtain the data user prefix written before the table name.
						TableBean tableBean = Table.getTable((String)tempArr2[0]);
						tableName += tableBean.getDataUserName();
						tableName += tempArr2[1];
						tableName += " ";
						tableName += tempArr2[2];
						for(int j = 3; j < tempArr2.length; j++){
							String[] tempArr3 = (String[])tempArr2[j];
							// A comma goes before every column of later entries and before all but
							// the first column of the first entry, which keeps the list
							// comma-separated across entries.
							if (i > 0) {
								viewSql.append(",");
							}else if(j>3){
								viewSql.append(",");
							}
							viewSql.append(tempArr2[2]);
							viewSql.append(".");
							viewSql.append(tempArr3[0]);
							viewSql.append(" as ");
							viewSql.append(tempArr3[1]);
						}
						if(viewSql.length()>1&&tempArr2[1].equals(mainTableName)){
							viewSql.append(",").append(tempArr2[2]).append(".").append(pkColumn);
						}
					}
				}
				viewSql.append(" from ");
				viewSql.append(tableName);
				viewSql.append(" where ");
				// VIEWCONDITION parses to an array. With two or more elements, the first is
				// skipped and the rest are joined by " and ", so ["x","A=1","B=2"] gives "A=1 and
				// B=2". A single element is used as the whole condition.
				temp = rs.getString("VIEWCONDITION");
				tempArr1 = HussarJson.strToArray(temp);
				if(tempArr1.length > 1){
					for(int i = 1; i < tempArr1.length; i++){
						if(i > 1){
							viewSql.append(" and ");
						}
						viewSql.append((String)tempArr1[i]);
					}
				}else if(tempArr1.length == 1){
					viewSql.append((String)tempArr1[0]);
				}
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
        return viewSql.toString();
	}

	/**
	 * Returns every matching row, without paging, from the caller's data source. WHERE and ORDER
	 * BY are always written, so filter and order must both be non-empty. The owner prefix follows
	 * the same "(" rule as getDataCount. Errors are logged with the SQL and rethrown as they are.
	 */
	@Override
	public List getAllListData(String dataSourceName, String field,
			String dataUserName, String tableName, String pkCol,
			String filter, String order) throws Exception {
		StringBuffer sb = new StringBuffer(128);
		sb.append("SELECT ").append(" ").append(field).append(" FROM ");
		if ((tableName != null) && (!tableName.substring(0, 1).equals("("))) {
			sb.append(dataUserName);
		}
		sb.append(tableName).append(" WHERE ").append(filter);
		sb.append(" ORDER BY ").append(order);
		String sql = sb.toString();
		try {
			return DbOper.executeList(dataSourceName, sql);
		} catch (Exception exp) {
			daoLogger
					.error("读取列表数据失败,错误为:" + exp.getMessage()
							+ "\nsql为："
							+ sql);
			exp.printStackTrace();
			throw exp;
		}
	}

	/**
	 * Gets its SQL from getPageListDataSql. That method is protected, so a subclass may override
	 * it and this method will run the subclass's text; execution and error logging match
	 * getAllListData.
	 */
	@Override
	public List getPageListData(String dataSourceName, String field,
			String dataUserName, String tableName, String pkCol,
			String filter, String order, int pageDataSize, int pageIndex)
			throws Exception {
		String sql = getPageListDataSql(dataSourceName, field, dataUserName,
				tableName, pkCol, filter, order, pageDataSize, pageIndex);
		try {
			return DbOper.executeList(dataSourceName, sql);
		} catch (Exception exp) {
			daoLogger
					.error("读取列表数据失败,错误为:" + exp.getMessage()
							+ "\nsql为："
							+ sql);
			exp.printStackTrace();
			throw exp;
		}
	}

	/**
	 * Builds TOP / NOT IN paging: a page is the first pageDataSize rows whose key is not among the
	 * first (pageIndex - 1) * pageDataSize keys under the same filter and order. For pageIndex 3
	 * and size 20, start is 40, giving SELECT TOP 20 field FROM t WHERE (filter) AND pk NOT IN
	 * (SELECT TOP 40 pk FROM t WHERE filter ORDER BY order) ORDER BY order.
	 */
	protected String getPageListDataSql(String dataSourceName, String field,
			String dataUserName, String tableName, String pkCol, String filter,
			String order, int pageDataSize, int pageIndex) {
		StringBuffer sb = new StringBuffer(128);
		int start = (pageIndex - 1) * pageDataSize;
		sb.append("SELECT TOP ").append(pageDataSize).append(" ").append(field);
		sb.append(" FROM ");
		if ((tableName != null) && (!tableName.substring(0, 1).equals("("))) {
			sb.append(dataUserName);
		}
		sb.append(tableName);
		sb.append(" WHERE (").append(filter);
		sb.append(")");
		// For pageIndex 1 or below, start is not positive and no subquery is added. Skipping works
		// by key, so pkCol must identify rows uniquely and order must sort them the same way in
		// both queries.
		if (start > 0) {
			sb.append(" AND ").append(pkCol).append(" NOT IN (");
			sb.append("SELECT TOP ").append(start).append(" ").append(pkCol);
			sb.append(" FROM ");
			if ((tableName != null) && (!tableName.substring(0, 1).equals("("))) {
				sb.append(dataUserName);
			}
			sb.append(tableName);
			sb.append(" WHERE ").append(filter);
			sb.append(" ORDER BY ").append(order);
			sb.append(")");
		}
		sb.append(" ORDER BY ").append(order);
		return sb.toString();
	}

	/**
	 * Builds a list of text and value options from any table. filter is appended raw after a
	 * space, so it must start with its own WHERE; tempFilter is then joined with AND, or opens its
	 * own WHERE when filter is empty. order is appended with no space or keyword, so it must carry
	 * both. Example: filter "WHERE A=1", tempFilter "B=2" and order " ORDER BY N" give SELECT N,ID
	 * FROM T WHERE A=1 AND B=2 ORDER BY N.
	 */
	@Override
	public ArrayList<OptionBo> getMeanOptions(String dataSouceName, String tableName,
			String idFieldName, String textFieldName, String filter, String order, String tempFilter)
			throws SQLException {
		ArrayList<OptionBo> options = new ArrayList<OptionBo>();
		// 查询语句
		StringBuffer sql = new StringBuffer();
		// 取指定field的元件信息sql
		sql.append("SELECT ").append(textFieldName).append(",").append(
				idFieldName).append(" FROM ").append(tableName).append(" ");
		//过滤filter表达式中是否有关键字，如果有关键字则进行替换
		if (!HussarString.isEmpty(filter)) {
			filter = HussarString.replaceKeyWord(filter);
			sql.append(filter);
		}
		if(!HussarString.isEmpty(tempFilter)){
			if (HussarString.isEmpty(filter)) {
				sql.append(" WHERE ").append(tempFilter);
			}else{
				sql.append(" AND ").append(tempFilter);
			}
		}
		if (!HussarString.isEmpty(order)) {
			sql.append(order);
		}
		// 取值
		RowSet rs;
		try {
			rs = DbOper.executeQuery(dataSouceName, sql.toString());
			if (rs != null) {
				// 若存在,取出值
				while (rs.next()) {
					OptionBo b = new OptionBo();
					// Columns are read back by the names passed in, so textFieldName and
					// idFieldName must be the labels the result actually carries.
					b.setText(rs.getString(textFieldName));
					b.setValue(rs.getString(idFieldName));
					options.add(b);
				}
				rs.close();
			}
		} catch (SQLException exp) {
			daoLogger
					.error("读取元件字段含义信息失败,错误为:\nsql为："
							+ sql);
			throw exp;
		}
		// 清空结果集合
		rs = null;
		return options;
	}

	/**
	 * Looks up the display text for one stored value. The returned option always carries id as its
	 * value; its text is set only when a row matches and is otherwise left unset. As in
	 * getMeanOptions, a non-empty filter must begin with WHERE, because the id test is joined to
	 * it with AND and opens its own WHERE only when filter is empty.
	 */
	@Override
	public OptionBo getMeanOptionByValue(String id, String dataSouceName, String tableName,
			String idFieldName, String textFieldName, String filter)
			throws SQLException {
		OptionBo b = new OptionBo();
		b.setValue(id);
		// 查询语句
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT " + textFieldName + " FROM " + tableName);
		if (!HussarString.isEmpty(filter)) {
			filter = HussarString.replaceKeyWord(filter);
			sql.append(" ");
			sql.append(filter);
		}
		if (HussarString.isEmpty(filter)) {
			sql.append(" WHERE ");
		} else {
			sql.append(" AND ");
		}
		// A null id is appended by StringBuffer as the text null, so the test becomes ='null'.
		sql.append(idFieldName).append(" ='").append(sqlLiteral(id)).append("'");
		// 取值
		RowSet rs;
		try {
			rs = DbOper
					.executeQuery(dataSouceName, sql
							.toString());
			if (rs != null) {
				// 若存在,取出值
				if (rs.next()) {
					b.setText(rs.getString(textFieldName));
					rs.close();
				}
			}
		} catch (SQLException exp) {
			daoLogger
					.error("下拉框显示方安 根据ID转换TEXT时出错,错误为:\nsql为："
							+ sql);
			throw exp;
		}
		// 清空结果集合
		rs = null;
		return b;
	}

	/**
	 * Joins the application row, its table entry whose LINKID is '-1', and that table's
	 * SYSTABLEINFO row, then copies the first result into a map keyed by column name. Returns null
	 * when nothing matches. ISSHOWINFO is read as an int and stored as text, so a NULL becomes
	 * "0"; the other values are stored as read, nulls included.
	 */
	@Override
	public HashMap<String, String> getAppInfo(String appId) throws Exception {
		//返回结果
		HashMap<String, String> m_appMap = null;
		StringBuffer sb = new StringBuffer();
		RowSet rs = null;
		sb.append("SELECT L.APPID, L.APPNAME, L.TABLEID");
		sb.append(", LAT.ATTCOLUMN, LAT.ATTTABLE, LAT.FILTER, LAT.ORDERBY, LAT.ISSHOWINFO, LAT.INFOJMID, LAT.INFOFORMID, LAT.LIMITINFO");
		sb.append(", TI.TABLENAME, TI.SHOWNAMECOL, TI.PKCOL, TI.PICPATH,L.DATASOURCENAME,TI.DATAUSERNAME ");
		sb.append(" from [S].JXD7_XT_LINKAPP L, [S].JXD7_XT_LINKAPPTABLE LAT, [S].JXD7_XT_SYSTABLEINFO TI");
		sb.append(" where L.TABLEID=TI.TABLEID AND LAT.APPID=L.APPID AND LAT.TABLEID=L.TABLEID AND LAT.LINKID='-1' ");
		sb.append(" AND L.APPID='" + sqlLiteral(appId) + "'");

		try {
			rs = DbOper.executeQuery("defaultds", sb.toString());
			if(rs.next()){
				//返回结果
				m_appMap = new HashMap<String, String>();

				m_appMap.put("APPID", rs.getString("APPID"));
				m_appMap.put("APPNAME", rs.getString("APPNAME"));
				m_appMap.put("TABLEID", rs.getString("TABLEID"));
				m_appMap.put("ATTCOLUMN", rs.getString("ATTCOLUMN"));
				m_appMap.put("ATTTABLE", rs.getString("ATTTABLE"));
				m_appMap.put("FILTER", rs.getString("FILTER"));
				m_appMap.put("ORDERBY", rs.getString("ORDERBY"));
				m_appMap.put("ISSHOWINFO", String.valueOf(rs.getInt("ISSHOWINFO")));
				m_appMap.put("INFOJMID", rs.getString("INFOJMID"));
				m_appMap.put("INFOFORMID", rs.getString("INFOFORMID"));
				m_appMap.put("LIMITINFO", rs.getString("LIMITINFO"));
				m_appMap.put("TABLENAME", rs.getString("TABLENAME")); 
				m_appMap.put("DATASOURCENAME", rs.getString("DATASOURCENAME"));
				m_appMap.put("DATAUSERNAME", rs.getString("DATAUSERNAME"));
				m_appMap.put("SHOWNAMECOL", rs.getString("SHOWNAMECOL"));
				m_appMap.put("PKCOL", rs.getString("PKCOL"));
				m_appMap.put("PICPATH", rs.getString("PICPATH"));
			}
			return m_appMap;
		}  catch (Exception e) {
			daoLogger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Lists the app's links in SHOWORDER order, each joined to its link definition for the parent
	 * and child table ids and columns. These maps are the links list that getLinkAppTable matches
	 * on LINKID and PTABLEID. SHOWTYPE is stored as int text so Integer.parseInt can read it back.
	 * SHOWORDER goes through String.valueOf, so a NULL becomes "null".
	 */
	@Override
	public ArrayList<HashMap<String, String>> getAppLinksInfo(String appId)
			throws Exception {
		// SQL拼装
		StringBuffer sb = new StringBuffer();
		RowSet rs = null;
		ArrayList<HashMap<String, String>> appLinks = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> tempMap = null;
		// select
		sb.append("select AL.LINKID,AL.SHOWTYPE,AL.GROUPCOLUMN,AL.ATTGROUP,AL.GROUPORDERBY,AL.SHOWORDER");
		sb
				.append(",L.PTABLEID,L.PKEYCOLUMNID,L.CTABLEID,L.LINKCOLUMNID");
		sb
				.append(" from [S].JXD7_XT_LINKAPPLINK AL,[S].JXD7_XT_LINKINFO L");
		sb.append(" where AL.LINKID=L.LINKID AND APPID='" + sqlLiteral(appId) + "'");
		sb.append(" order by AL.SHOWORDER");
		try {
			rs = DbOper.executeQuery("defaultds", sb.toString());
			while (rs.next()) {
				tempMap = new HashMap<String, String>();
				tempMap.put("LINKID", rs.getString("LINKID"));
				tempMap.put("SHOWTYPE", String.valueOf(rs.getInt("SHOWTYPE")));
				tempMap.put("GROUPCOLUMN", rs.getString("GROUPCOLUMN"));
				tempMap.put("ATTGROUP", rs.getString("ATTGROUP"));
				tempMap.put("GROUPORDERBY", rs.getString("GROUPORDERBY"));
				tempMap.put("SHOWORDER", String.valueOf(rs
						.getString("SHOWORDER")));
				tempMap.put("PTABLEID", rs.getString("PTABLEID"));
				tempMap.put("PKEYCOLUMNID", rs.getString("PKEYCOLUMNID"));
				tempMap.put("CTABLEID", rs.getString("CTABLEID"));
				tempMap.put("LINKCOLUMNID", rs.getString("LINKCOLUMNID"));
				appLinks.add(tempMap);
			}

		} catch (Exception e) {
			daoLogger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return appLinks;
	}

	/**
	 * Lists every table entry of the app together with its table info. These maps are the tables
	 * list that getLinkAppTable pairs with links by LINKID and TABLEID. Rows come in database
	 * order, and ISSHOWINFO is kept as getString text, unlike in getAppInfo.
	 */
	@Override
	public ArrayList<HashMap<String, String>> getAppLinkTablesInfo(String appId)
			throws Exception {
		// 对象
		StringBuffer sb = new StringBuffer();
		RowSet rs = null;
		ArrayList<HashMap<String, String>> appLinkTables = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> tempMap = null;
		sb
				.append("select AT.TABLEID,AT.ATTCOLUMN,AT.ATTTABLE,AT.FILTER,AT.LINKID,AT.LISTJMID,AT.INFOJMID,AT.LISTFORMID,AT.INFOFORMID,AT.ISSHOWINFO,AT.LIMITINFO,AT.ORDERBY");
		sb
				.append(",TI.TABLENAME,TI.SHOWNAMECOL,TI.PKCOL,TI.PICPATH,TI.DATAUSERNAME");
		sb
				.append(" from [S].JXD7_XT_LINKAPPTABLE AT,[S].JXD7_XT_SYSTABLEINFO TI ");
		sb.append(" where AT.TABLEID=TI.TABLEID");
		sb.append(" and AT.APPID='" + sqlLiteral(appId) + "'");
		try {
			rs = DbOper.executeQuery("defaultds", sb.toString());
			while (rs.next()) {
				tempMap = new HashMap<String, String>();
				tempMap.put("TABLEID", rs.getString("TABLEID"));
				tempMap.put("LINKID", rs.getString("LINKID"));
				tempMap.put("ATTCOLUMN", rs.getString("ATTCOLUMN"));
				tempMap.put("ATTTABLE", rs.getString("ATTTABLE"));
				tempMap.put("FILTER", rs.getString("FILTER"));
				tempMap.put("LISTJMID", rs.getString("LISTJMID"));
				tempMap.put("INFOJMID", rs.getString("INFOJMID"));
				tempMap.put("LISTFORMID", rs.getString("LISTFORMID"));
				tempMap.put("INFOFORMID", rs.getString("INFOFORMID"));
				tempMap.put("ISSHOWINFO", rs.getString("ISSHOWINFO"));
				tempMap.put("LIMITINFO", rs.getString("LIMITINFO"));
				tempMap.put("ORDERBY", rs.getString("ORDERBY"));
				tempMap.put("TABLENAME", rs.getString("TABLENAME"));
				tempMap.put("DATAUSERNAME", rs.getString("DATAUSERNAME"));
				tempMap.put("SHOWNAMECOL", rs.getString("SHOWNAMECOL"));
				tempMap.put("PKCOL", rs.getString("PKCOL"));
				tempMap.put("PICPATH", rs.getString("PICPATH"));
				appLinkTables.add(tempMap);
			}
		} catch (Exception e) {
			daoLogger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return appLinkTables;
	}

	/**
	 * Builds the first tree level from topTable. Each row becomes a node with a new Guid as tree
	 * id, SHEETID as object id, no parent, and its extra columns copied into attachField. A single
	 * getHasChildNodesSheetID call, given all root ids at once, then decides which nodes show an
	 * expand marker. The 1000 is only an initial capacity, not a limit.
	 */
	@Override
	public ArrayList<TreeNodeBo> getLinkAppRootNodeArray(String appId, CellProjectTree.Table topTable,
			ArrayList<HashMap<String, String>> links, ArrayList<HashMap<String, String>> tables)
			throws SQLException {
		ArrayList<TreeNodeBo> rootNodeArray = new ArrayList<TreeNodeBo>(1000);
		// 取得节点数据的Sql
		String rootNodeSql = getTreeRootNodeSql(topTable);
		// Matches the key prefix that getHasChildNodesSheetID builds from tableId, an empty linkId
		// and isGroup "0": for table T1 and row 42, the key looked up is "T1__0_42".
		String nodeKey = String.valueOf(topTable.getTableId()) + "__"
				+ "0"
				+ "_";

		// The root SQL passes through replaceKeyWord and runs on topTable's own data source, not
		// on "defaultds".
		rootNodeSql = HussarString.replaceKeyWord(rootNodeSql);

		RowSet rs = DbOper.executeQuery(topTable.getDataSourceName(), rootNodeSql);
		String value = "";
		StringBuffer nodeSheetids = new StringBuffer();
		while (rs.next()) {
			String id = rs.getString("SHEETID");
			// Builds a quoted IN list such as 'A','B', with any quotes inside ids doubled; the
			// trailing comma is cut below. With no rows, sheetids stays null, and the child query
			// then tests the parent column with IS NULL.
			nodeSheetids.append("'").append(sqlLiteral(id)).append("',");
			String name = getNodeShowName(rs, topTable.getNameColumn());
			String nodeGuid = Guid.create();
			TreeNodeBo node = new TreeNodeBo();
			node.setObjectId(id); //数据内码
			node.setId(nodeGuid); //树节点id
			node.setText(name); //树节点名称
			node.setTableId(topTable.getTableId()); //表id
			node.setParentObjectId(""); //父节点id
			node.setParentId(""); //父树节点id
			node.setGetData(false); //是否已获取数据
			String picPath = topTable.getPicPath();
			// A null or empty picPath falls back to the default folder icon; the context path is
			// prefixed in both cases.
			if (picPath == null || picPath.length() == 0) {
				picPath = "/pms/platform/image/folder2.gif"; 
			}
			node.setIconSrc(Global.getContextPath() + picPath);
			// Every result column except SHEETID and SHEETNAME is copied into attachField under
			// the name the metadata reports, with a SQL NULL stored as an empty string.
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				String key = rs.getMetaData().getColumnName(i);
				if (key.equals("SHEETID")
						|| key.equals("SHEETNAME")) {
					continue;
				}
				Object o = rs.getObject(key);
				if (o != null) {
					value = o.toString();
				} else {
					value = "";
				}
				node.attachField.put(key, value);
			}
			rootNodeArray.add(node);
		}
		String sheetids = null;
		if (nodeSheetids != null && nodeSheetids.length() > 0) {
			sheetids = nodeSheetids.substring(0, nodeSheetids.length() - 1);
		}
		HashMap<String, String> hasChildNodesSheetID;
		// topTable's key column serves as both the parent link column and the parent key. The
		// child query therefore joins child.linkColumn to root.key and keeps the root rows whose
		// key is in sheetids.
		hasChildNodesSheetID = getHasChildNodesSheetID(topTable.getTableId(), "",
				"0", topTable.getDataUserName(), topTable.getTableName(),
				topTable.getKeyColumn(), topTable.getKeyColumn(), sheetids, topTable
						.getDataSourceName(), appId, links, tables);
		for (TreeNodeBo node : rootNodeArray) {
			if (node == null)
				continue;
			// A node has children when its own key is present, or when the map holds the
			// AllSheetIDContains marker, which getHasChildNodesSheetID adds when it reaches a
			// child link that uses attached groups.
			if (!hasChildNodesSheetID.containsKey(nodeKey + node.getObjectId())
					&& !hasChildNodesSheetID
							.containsKey(nodeKey + "AllSheetIDContains")) {
				node.setHasChilds(false);
			} else {
				node.setHasChilds(true);
			}
		}
		return rootNodeArray;
	}

	/**
	 * Builds the children of one expanded tree node under the parent row sheetId. Each link that
	 * getLinkAppTable returns becomes a LinkAppTable: all links from tableId, or, with isGroup
	 * "1", only the table under linkId. The link's show type picks the branch: direct rows, one
	 * folder per distinct group column value, or the first level of attached-group folders. Nodes
	 * are appended in link order, and parentNodeGuid becomes each node's parent tree id.
	 */
	@Override
	public ArrayList<TreeNodeBo> getLinkAppTableNodeArray(String appId,String dataSourceName,
			String tableId, String linkId, String sheetId, String isGroup, String gId,String parentNodeGuid,
			ArrayList<HashMap<String, String>> links, ArrayList<HashMap<String, String>> tables )
			throws SQLException {

		LinkAppTable lat = null;
		List list = new ArrayList();
		List latList = null;
		RowSet rs = null;
		HashMap tmpMap = null;

		latList = getLinkAppTable(tableId, linkId, isGroup, appId, links, tables);

		for (int i = 0; i < latList.size(); i++) {
			tmpMap = (HashMap) latList.get(i);
			lat = new LinkAppTable();
			
			lat.setAppId(appId);
			lat.setTableId((String) tmpMap.get("TABLEID"));
			lat.setTableName((String) tmpMap.get("TABLENAME"));
			lat.setAttColumn((String) tmpMap.get("ATTCOLUMN"));
			lat.setAttTable((String) tmpMap.get("ATTTABLE"));
			lat.setFilter((String) tmpMap.get("FILTER"));
			lat.setOrderBy((String) tmpMap.get("ORDERBY"));
			lat.setNameColumn((String) tmpMap.get("SHOWNAMECOL"));
			lat.setKeyColumn((String) tmpMap.get("PKCOL"));
			lat.setPicPath((String) tmpMap.get("PICPATH"));
			lat.setTableName((String) tmpMap.get("TABLENAME"));
			lat.setDataUserName((String) tmpMap.get("DATAUSERNAME"));
			lat.setLinkColumn((String) tmpMap.get("LINKCOLUMNID"));
			lat.setLinkId((String) tmpMap.get("LINKID"));
			lat.setLimitId((String) tmpMap.get("LIMITINFO"));
			// showType is read from SHOWTYPE only when isGroup is not "1", and the branch taken
			// below depends on it.
			if(!"1".equals(isGroup)){
				lat.setShowType(Integer.parseInt((String) tmpMap.get("SHOWTYPE")));
			}
			lat.setGroupColumn((String) tmpMap.get("GROUPCOLUMN"));
			lat.setGroupOrderby((String) tmpMap.get("GROUPORDERBY"));
			if (tmpMap.get("ATTGROUP") == null) {
				lat.setAttachGroup("");
			} else {
				lat.setAttachGroup((String) tmpMap.get("ATTGROUP"));
			}
			list.add(lat);
		}
		StringBuffer[] arrSB = new StringBuffer[list.size()];
		// 建立子节点，随着获取当前表的过程中就把本表的关联下级业务表的数据建立出来，对于按字段建立分组的下级节点，无法立即获取数据的，在点击树节点时在获取
		ArrayList<TreeNodeBo> nodeArray = new ArrayList<TreeNodeBo>(1000);
		String[] attachGroupNodeText = new String[list.size()];
		int curAttachGroupNodeText = 0;

		if (list.size() != 0) {
			for (int j = 0; j < list.size(); j++) {
				lat = (LinkAppTable) list.get(j);
				if (lat == null)
					continue;
				arrSB[j] = new StringBuffer();
				String nodeGuid = null;
				String id = null;
				String name = null;

				// Direct children: one node per row of the linked table whose link column equals
				// sheetId, each checked for further children.
				if (SheetConstants.LINK_SHOW_TYPE.isDirect(lat.getShowType())) {
					String nodeKey = String.valueOf(lat.getTableId()) + "__"
							+ "0"
							+ "_";
					// 判断是否需要获取字数据
					HashMap<String, String> hasChildNodesSheetID;
					// The parent is passed as a one-element quoted list, so
					// getSimpleLinkAppTableNodeSQL uses its IN form; a null sheetId gives the IS
					// NULL form. Because this table is the parent, with its link and key columns,
					// the result holds the keys of rows under sheetId that have rows in a further
					// linked table.
					hasChildNodesSheetID = getHasChildNodesSheetID(lat
							.getTableId(), "", "0", lat.getDataUserName(), lat
							.getTableName(), lat.getLinkColumn(), lat
							.getKeyColumn(), sheetId == null ? null : "'" + sqlLiteral(sheetId) + "'", dataSourceName, appId,
							links, tables);

					String sql = getLinkAppTableNodeSQL(lat, sheetId, isGroup,gId);
					sql = HussarString.replaceKeyWord(sql);
					// When the parent id equals Constants.resources_blankRootNodeId, the equality
					// test is rewritten to " is null", so that id selects rows whose link column
					// is NULL.
					sql = HussarString.replace(sql, "='"
							+ Constants.resources_blankRootNodeId + "'",
							" is null");
					try {
						rs = DbOper.executeQuery(dataSourceName, sql);
						String value = "";
						while (rs.next()) {
							String picpath = lat.getPicPath();
							if (picpath == null || picpath.length() == 0) {
						    	// A row-level PICPATH column is used when the link table has no
						    	// icon. A result without that column throws inside the inner try,
						    	// and that error is ignored.
						    	try{
						    		if(rs.getObject("PICPATH")!=null){
							    		picpath = rs.getString("PICPATH");
						    		}
						    	}catch(Exception e){}
					    	}
							if (picpath == null || picpath.length() == 0) {
								picpath = "/pms/platform/image/folder2.gif"; 
							}
							id = rs.getString("SHEETID");
							name = getNodeShowName(rs, lat.getNameColumn());
							nodeGuid = Guid.create();
							TreeNodeBo node = new TreeNodeBo();
							node.setObjectId(rs.getString("SHEETID")); //数据内码
							node.setId(nodeGuid); //树节点id
							node.setText(getNodeShowName(rs, lat.getNameColumn())); //树节点名称
							node.setTableId(lat.getTableId()); //表id
							node.setParentObjectId(sheetId); //父节点id
							node.setLinkId(lat.getLinkId()); //连接id
							node.setExpanded(false); //是否展开
							node.setParentId(parentNodeGuid); //父树节点id
							node.setIconSrc(Global.getContextPath() + picpath);//图片相对路径
							node.setGroup("0"); //是否为树的分组节点
							for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
								String key = rs.getMetaData().getColumnName(i);
								if (key.equals("SHEETID")
										|| key.equals("SHEETNAME")) {
									continue;
								}
								Object o = rs.getObject(key);
								if (o != null) {
									value = o.toString();
								} else {
									value = "";
								}
								node.attachField.put(key, value);
							}
							node.setGetData(false); //是否已获取数据
							// Same test as for root nodes, with the key prefix built from lat's
							// table id.
							if (!hasChildNodesSheetID.containsKey(nodeKey + id)
									&& !hasChildNodesSheetID.containsKey(nodeKey
											+ "AllSheetIDContains")) {
								node.setHasChilds(false);
							} else {
								node.setHasChilds(true);
							}
							nodeArray.add(node);
						}
					} catch (SQLException e) {
						e.printStackTrace();
						daoLogger
								.error("getLinkAppTableNodeInfo(String appId, String tableId)报错2："
										+ e.getMessage());
						throw e;
					}
				} else if (SheetConstants.LINK_SHOW_TYPE.isGroup(lat.getShowType())
						&& (lat.getAttachGroup().length() == 0)) {
					// 建立关联表的按字段建立分组的节点
					String sql = getColumnPropertyInfo(lat.getTableId(), lat
							.getGroupColumn());
					// Grouping by column: the group column's meaning is looked up first, and only
					// the meaning type "IDStringPicker" causes stored values to be translated into
					// option text below. Failures in the lookup and in the group query are only
					// logged, so this branch can produce fewer folders or none.
					boolean isIdStrPicker = false;
					String assitInfo = "";
					String meanType = "";
					String meanDataSourceName = "";
					try {
						rs = DbOper.executeQuery("defaultds",
								sql);
						if (rs.next()) {
							meanType = rs.getString("MEANTYPE");
							assitInfo = rs.getString("ASSITINFO");
							meanDataSourceName = rs.getString("DATASOURCENAME");
						}
					} catch (Exception e) {
						daoLogger
								.error("getLinkAppTableNodeInfo(String appId, String tableId)报错3："
										+ e.getMessage());
					}

					if (meanType.length() != 0
							&& meanType.equals("IDStringPicker")) {
						isIdStrPicker = true;
					}

					List nodeNames = new ArrayList();
					List nodeValues = new ArrayList();
					sql = getLinkAppTableGroupNodeSQL(lat, sheetId);
					sql = HussarString.replaceKeyWord(sql);
					try {
						rs = DbOper.executeQuery(dataSourceName, sql);
						while (rs.next()) {
							// A NULL group value is kept as an empty string. Its folder is
							// labelled "空" below, and an empty gId later selects rows whose group
							// column is NULL or empty.
							if (rs.getString("GROUPNAME") == null) {
								nodeValues.add("");
								continue;
							}
							nodeValues.add(rs.getString("GROUPNAME"));
						}
					} catch (Exception e) {
						daoLogger
								.error("getLinkAppTableNodeInfo(String appId, String tableId)报错4："
										+ e.getMessage());
					}

					if (isIdStrPicker) {
						assitInfo = HussarString.replaceKeyWord(assitInfo);
						// Options come from the PatternDao bean for the meaning's own data source.
						// Each trimmed group value is matched against the option values and shown
						// with the first matching text, or as the raw value when nothing matches.
						List options = ((PatternDao)BeanFactory.getSingleInstance("PatternDao")).getdropDownOption(meanDataSourceName,
								assitInfo, null);
						for (int i = 0; i < nodeValues.size(); i++) {
							String value = nodeValues.get(i) == null ? "" : nodeValues
									.get(i)
									.toString();
							boolean hasName = false;
							for (int k = 0; k < options.size(); k++) {
								DropDownOptionBean option = (DropDownOptionBean) options
										.get(k);
								if (option.getOptionValue().equals(value.trim())) {
									nodeNames.add(option.getOptionText());
									hasName = true;
									break;
								}
							}
							if (!hasName) {
								nodeNames.add(value);
							}
						}
					}
					for (int k = 0; k < nodeValues.size(); k++) {
						nodeGuid = Guid.create();
						id = nodeValues.get(k).toString();
						// nodeNames is filled only in picker mode, and then with exactly one entry
						// per value, so index k lines up with nodeValues.
						if (nodeNames.size() != 0) {
							name = nodeNames.get(k).toString();
						} else {
							name = id;
						}
						if(name.length()==0){
							name="空";
						}
						TreeNodeBo node = new TreeNodeBo();
						// Group folders keep the parent's sheetId as object id and carry the group
						// value in gId. They are always marked as having children and left with
						// getData false.
						node.setObjectId(sheetId); //数据内码
						node.setGId(id); //节点分组id
						node.setId(nodeGuid); //树节点id
						node.setText(name); //树节点名称
						node.setTableId(lat.getTableId()); //表id
						node.setParentObjectId(sheetId); //父节点id
						node.setLinkId(lat.getLinkId()); //连接id
						node.setExpanded(false); //是否展开
						node.setParentId(parentNodeGuid); //父树节点id
						node.setIconSrc(Global.getContextPath()
								+ "/pms/platform/image/folder1.gif");//图片相对路径
						node.setGroup("1"); //是否为树的分组节点
						node.setGetData(false);
						node.setHasChilds(true);
						nodeArray.add(node);
					}

				} else if (SheetConstants.LINK_SHOW_TYPE.isGroup(lat.getShowType())
						&& (lat.getAttachGroup().length() != 0)) {
					// 有附加分组的第一级分组处理
					String attachGroup = lat.getAttachGroup();
					String[] arrAttachGroup = attachGroup.split("\\|");
					// 判断是否需要获取字数据
					HashMap<String, String> hasChildNodesSheetID;
					// Called with isGroup "1" and no parent table, so the child query scans the
					// whole linked table and keys take the form tableId_linkId_1_sheetId, for
					// example "T2_L5_1_42".
					hasChildNodesSheetID = getHasChildNodesSheetID(lat
							.getTableId(), lat.getLinkId(), "1", "", null, null,
							null, null, dataSourceName, appId,links, tables);
					boolean hasChild = hasChildNodesSheetID.containsKey(lat
							.getTableId()
							+ "_" + lat.getLinkId() + "_1_" + sheetId)
							|| hasChildNodesSheetID.containsKey(lat.getTableId()
									+ "_" + lat.getLinkId()
									+ "_1_AllSheetIDContains");
					boolean exsit = false;

					for (int i = 0; i < nodeArray.size(); i++) {
						if (nodeArray.get(i).getText().equals(arrAttachGroup[0])) {
							exsit = true;
							break;
						}
					}
					if (exsit) {
						continue;
					}

					id = arrAttachGroup[0];

					nodeGuid = Guid.create();
					TreeNodeBo node = new TreeNodeBo();
					node.setObjectId(sheetId); //数据内码
					node
							.setGId("附加分组" + sheetId);
					node.setId(nodeGuid); //树节点id
					node.setText(id); //树节点名称
					node.setTableId(lat.getTableId()); //表id
					node.setParentObjectId(sheetId); //父节点id
					node.setParentId(parentNodeGuid); //父树节点id
					node.setLinkId(lat.getLinkId()); //连接id
					node.setExpanded(false); //是否展开
					node.setIconSrc(Global.getContextPath()
							+ "/pms/platform/image/folder1.gif");//图片相对路径
					node.setGroup("1"); //是否为树的分组节点
					// With more than one segment, the deeper folders are built now by
					// createAttachGroupNode under the prefix made of the first segment plus "|",
					// and the node counts as loaded. With one segment, its children are fetched
					// later and the expand marker comes from hasChild.
					if (arrAttachGroup.length > 1) {
						node.setGetData(true); //是否已获取数据
						// 建立更下级的字表
						ArrayList<TreeNodeBo> childNodes = createAttachGroupNode(
								list, arrAttachGroup[0] + "|", sheetId, appId,
								dataSourceName, nodeGuid, links, tables);
						node.setChilds(childNodes);
					} else if (arrAttachGroup.length == 1) {
						node.setGetData(false); //是否已获取数据
						if (hasChild) {
							node.setHasChilds(true);
						} else {
							node.setHasChilds(false);
						}
					}
					nodeArray.add(node);
				}
			}
			return nodeArray;
		}
		return nodeArray;
	}

	/**
	 * Recursively builds attached-group folders below the path prefix groupName, such as "A|".
	 * Each group-type link whose ATTGROUP starts with the prefix contributes its next segment as a
	 * folder, once per distinct name; a folder with more segments below it recurses with the
	 * longer prefix. For paths "A|B|C" and "A|B|D" under "A|", one folder B is made, and the call
	 * for "A|B|" makes leaves C and D, because each call scans the whole list.
	 */
	private ArrayList<TreeNodeBo> createAttachGroupNode(List latList,
			String groupName, String sheetId, String appId,
			String dataSourceName, String parentNodeGuid, ArrayList<HashMap<String, String>> links, ArrayList<HashMap<String, String>> tables) {
		ArrayList<TreeNodeBo> newAttachGroupNode = new ArrayList<TreeNodeBo>(
				latList.size());
		LinkAppTable lat = null;
		int curLen = 0;
		String[] attachGroupNodeText = new String[latList.size()];
		int curAttachGroupNodeText = 0;
		for (int i = 0; i < latList.size(); i++) {
			lat = (LinkAppTable) latList.get(i);
			String attachGroup = lat.getAttachGroup();

			if (SheetConstants.LINK_SHOW_TYPE.isGroup(lat.getShowType())
					&& (lat.getAttachGroup().length() != 0)
					&& (attachGroup.startsWith(groupName))) {
				String id;
				String subNodes;
				// subNodes is the path after the prefix, and its first segment names the folder:
				// ATTGROUP "A|B|C" under "A|" gives subNodes "B|C" and id "B".
				subNodes = attachGroup.substring(groupName.length());
				id = subNodes.split("\\|")[0];
				boolean exsit = false;
				for (int k = 0; k < newAttachGroupNode.size(); k++) {
					if (newAttachGroupNode.get(k).getText().equals(id)) {
						exsit = true;
						break;
					}
				}
				if (exsit) {
					continue;
				}
				// 判断是否需要获取字数据
				HashMap<String, String> hasChildNodesSheetID;
				hasChildNodesSheetID = getHasChildNodesSheetID(lat
						.getTableId(), lat.getLinkId(), "1", "", null, null, null,
						null, dataSourceName, appId,links, tables);
				boolean hasChild = hasChildNodesSheetID.containsKey(lat.getTableId()
						+ "_" + lat.getLinkId() + "_1_" + sheetId)
						|| hasChildNodesSheetID.containsKey(lat.getTableId()
								+ "_" + lat.getLinkId() + "_1_AllSheetIDContains");
				String nodeGuid = Guid.create();
				TreeNodeBo newNode = new TreeNodeBo();
				newNode.setObjectId(sheetId); //数据内码
				newNode.setGId("附加分组" + sheetId);
				newNode.setId(nodeGuid); //树节点id
				newNode.setText(id); //树节点名称
				newNode.setTableId(lat.getTableId()); //表id
				newNode.setParentObjectId(sheetId); //父节点id
				newNode.setParentId(parentNodeGuid); //父树节点id
				newNode.setLinkId(lat.getLinkId()); //连接id
				newNode.setExpanded(false); //是否展开
				newNode.setIconSrc(Global.getContextPath()
						+ "/pms/platform/image/folder1.gif");//图片相对路径
				newNode.setGroup("1"); //是否为树的分组节点
				// Leaves whose link has no child rows are marked loaded and childless, so they
				// show no expand marker; leaves with child rows stay unloaded.
				if (subNodes.split("\\|").length > 1) {
					newNode.setGetData(true); //是否已获取数据
					// 建立更下级的字表
					ArrayList<TreeNodeBo> childNodes = createAttachGroupNode(latList,
							groupName + subNodes.split("\\|")[0] + "|",
							sheetId,appId,dataSourceName,nodeGuid, links, tables);
					newNode.setChilds(childNodes);
				} else if (subNodes.split("\\|").length == 1) {
					if (hasChild) {
						newNode.setGetData(false); //是否已获取数据
						newNode.setHasChilds(true);
					} else {
						newNode.setGetData(true); //是否已获取数据
						newNode.setHasChilds(false);
					}
				}
				newAttachGroupNode.add(newNode);
			}
		}
		return newAttachGroupNode;
	}

	/**
	 * Works out a node's label from nameField, which is either a result column name or a template
	 * with [COLUMN] placeholders. Columns are checked in order: once one equals the current text,
	 * that column's value is returned; otherwise each column's placeholder is replaced by its
	 * value, with backslashes doubled. With "[CODE]-[NAME]", CODE 7 and NAME Pump, the label is
	 * "7-Pump". Any exception, including a null nameField or a NULL in the named column, gives an
	 * empty label.
	 */
	private String getNodeShowName(RowSet rs, String nameField) {
		String nodeShowName = nameField;
		String fieldValue;
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				if (nodeShowName.equals(rsmd.getColumnName(i))) {
					nodeShowName = rs.getObject(nodeShowName).toString();
					break;
				} else {
					fieldValue = "";
					if (rs.getObject(rsmd.getColumnName(i)) != null) {
						fieldValue = rs.getObject(rsmd.getColumnName(i))
								.toString().replace("\\", "\\\\");
					}
					nodeShowName = HussarString.replace(nodeShowName, "["
							+ rsmd.getColumnName(i) + "]", fieldValue);
				}
			}
		} catch (Exception e) {
			daoLogger.error(e.getMessage());
			e.printStackTrace();
			nodeShowName = "";
		}
		return nodeShowName;
	}

	/**
	 * Returns a new map whose keys mark which parent rows have children. For each link from
	 * tableId, or the one under linkId in group mode, the link values the child query finds are
	 * stored under tableId_linkId_isGroup_ plus the value. When a link uses attached groups, the
	 * scan stops and the AllSheetIDContains marker is added, which callers treat as children for
	 * every row. An empty link list gives a map holding only the loaded marker.
	 */
	private HashMap<String, String> getHasChildNodesSheetID(String tableId,
			String linkId, String isGroup, String parentDataUserName,
			String parentTableName, String parentLinkColumn,
			String parentPKColumn, String parentSheetIds,String parentDataSource, String appId, ArrayList<HashMap<String, String>> links, ArrayList<HashMap<String, String>> tables) {
		HashMap<String, String> m_hasChildsMap = new HashMap<String, String>();
		LinkAppTable lat = null;
		List list = new ArrayList();
		List latList = null;
		RowSet rs = null;
		HashMap tmpMap = null;
		String nodeKey = String.valueOf(tableId) + "_"
				+ String.valueOf(linkId) + "_"
				+ String.valueOf(isGroup) + "_";
		if (m_hasChildsMap.containsKey(nodeKey + "isLoaded_abc!@#$") && parentTableName == null) {
			return m_hasChildsMap;
		}
		m_hasChildsMap.put(nodeKey + "isLoaded_abc!@#$", nodeKey
				+ "isLoaded_abc!@#$");
		latList = getLinkAppTable(tableId, linkId, isGroup, appId,links,tables);

		for (int i = 0; i < latList.size(); i++) {
			tmpMap = (HashMap) latList.get(i);
			lat = new LinkAppTable();
			lat.setAppId(appId);
			lat.setTableId((String) tmpMap.get("TABLEID"));
			lat.setAttColumn((String) tmpMap.get("ATTCOLUMN"));
			lat.setAttTable((String) tmpMap.get("ATTTABLE"));
			lat.setFilter((String) tmpMap.get("FILTER"));
			lat.setOrderBy((String) tmpMap.get("ORDERBY"));
			lat.setNameColumn((String) tmpMap.get("SHOWNAMECOL"));
			lat.setKeyColumn((String) tmpMap.get("PKCOL"));
			lat.setPicPath((String) tmpMap.get("PICPATH"));
			lat.setTableName((String) tmpMap.get("TABLENAME"));
			lat.setDataUserName((String) tmpMap.get("DATAUSERNAME"));
			lat.setLinkColumn((String) tmpMap.get("LINKCOLUMNID"));
			// SHOWTYPE comes from the link row and must be numeric text, which is how
			// getAppLinksInfo stores it.
			lat.setShowType(Integer.parseInt((String) tmpMap.get("SHOWTYPE")));
			lat.setGroupColumn((String) tmpMap.get("GROUPCOLUMN"));
			lat.setGroupOrderby((String) tmpMap.get("GROUPORDERBY"));
			if (tmpMap.get("ATTGROUP") == null) {
				lat.setAttachGroup("");
			} else {
				lat.setAttachGroup((String) tmpMap.get("ATTGROUP"));
			}
			lat.setLimitId((String) tmpMap.get("LIMITINFO"));
			list.add(lat);
		}
		if (list.size() != 0) {
			for (int j = 0; j < list.size(); j++) {
				lat = (LinkAppTable) list.get(j);
				if (lat == null)
					continue;
				// The first attached-group link ends the method, so later links are not queried.
				if ((lat.getAttachGroup() != null
						&& lat.getAttachGroup().length() > 0)) {
					m_hasChildsMap.put(nodeKey + "AllSheetIDContains",
							"AllSheetIDContains");
					return m_hasChildsMap;
				} else {
					// The child query runs on parentDataSource, and ids already recorded from an
					// earlier link are not added again. Failures are wrapped in RuntimeException,
					// which reaches callers outside the SQLException they declare.
					String sql = getSimpleLinkAppTableNodeSQL(lat,
							parentDataUserName, parentTableName, parentLinkColumn,
							parentPKColumn, parentSheetIds);
					sql = HussarString.replaceKeyWord(sql);
					try {
						rs = DbOper.executeQuery(parentDataSource,sql);
						while (rs.next()) {
							if (!m_hasChildsMap.containsKey(nodeKey
									+ rs.getString("SHEETID"))) {
								m_hasChildsMap.put(nodeKey
										+ rs
												.getString("SHEETID"),
										rs.getString("SHEETID"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}
			}
		} else {
			return m_hasChildsMap;
		}
		return m_hasChildsMap;
	}

	/**
	 * Joins the preloaded link rows and table rows in memory, without touching the database, and
	 * an empty appId yields an empty list. With isGroup "1", it finds the link whose LINKID equals
	 * linkId, then the table row under that link whose TABLEID equals tableId, and returns at most
	 * one merged map. Otherwise it takes every link whose PTABLEID equals tableId and merges in
	 * the first table row sharing its LINKID. Table values are put after link values, so they win
	 * on shared keys, and links with no table row are left out.
	 */
	private List getLinkAppTable(String tableId, String linkId, String isGroup,
			String appId,ArrayList<HashMap<String, String>> links,ArrayList<HashMap<String, String>> tables) {
		// 应用ID为空时不查找关联表
		if(appId.equals("")){
			return new ArrayList();
		}
		List list = new ArrayList();
		HashMap linkAppTableMap;
		HashMap tmpMap;
		String temp;
		if ("1".equals(isGroup)) {
			linkAppTableMap = new HashMap();
			boolean linkFound = false;
			for(int i=0; i<links.size(); i++){
				tmpMap = links.get(i);
				temp = (String) tmpMap.get("LINKID");
				if (temp.equals(linkId)) {
					linkAppTableMap.putAll(tmpMap);
					linkFound = true;
					break;
				}
			}
			// 未找到对应关联时返回空列表
			if (!linkFound) {
				return list;
			}
			for(int j=0; j<tables.size(); j++){
				tmpMap = tables.get(j);
				temp = (String) tmpMap.get("LINKID");
				if (temp.equals(linkId)) {
					temp = (String) tmpMap.get("TABLEID");
					if(temp.equals(tableId)){
						linkAppTableMap.putAll(tmpMap);
						list.add(linkAppTableMap);
						break;
					}
				}
			}
		} else {
			for (int i = 0; i < links.size(); i++) {
				linkAppTableMap = new HashMap();
				tmpMap = links.get(i);
				temp = (String) tmpMap.get("PTABLEID");
				if (temp.equals(tableId)) {
					linkAppTableMap.putAll(tmpMap);
					for(int j = 0; j<tables.size(); j++){
						tmpMap = tables.get(j);
						temp = (String) tmpMap.get("LINKID");
						if (temp.equals(linkAppTableMap.get("LINKID"))) {
							linkAppTableMap.putAll(tmpMap);
							list.add(linkAppTableMap);
							break;
						}
					}
				}
			}
		}
		return list;
	}
	/**
	 * public 功能：获取获取表与表关联的子节点简单SQL。
	 */
	public String getSimpleLinkAppTableNodeSQL(LinkAppTable lat,
			String parentDataUserName, String parentTableName,
			String parentLinkColumn, String parentPKColumn, String parentSheetId) {
		// Query text returning the distinct link column values of lat's table as SHEETID; without
		// a parent table it scans the whole filtered table. With a parent, it joins T.linkColumn
		// to the parent key and restricts the parent link column. A value starting or ending with
		// a quote is used as a ready IN list, any other value is quoted as one literal, and null
		// gives IS NULL. Example: link PID on U1.ITEM, parent U1.ORD keyed by ID, parent link CID
		// and ids '1','2' give T.PID=U1.ORD.ID AND U1.ORD.CID IN ('1','2').
		StringBuffer sb = new StringBuffer();
		if (parentTableName == null) {
			sb.append(" SELECT DISTINCT T.").append(lat.getLinkColumn()).append(" AS SHEETID ");
			sb.append(" FROM ").append(lat.getDataUserName()).append(
					lat.getTableName()).append(" T ");
			if (lat.getAttTable() != null && lat.getAttTable().length() != 0) {
				sb.append("," + lat.getAttTable());
			}
			if (lat.getAllFilter() != null && lat.getAllFilter().length() != 0) {
				sb.append(" WHERE ").append(lat.getAllFilter());
			}
		} else {
			sb.append(" SELECT DISTINCT T.").append(lat.getLinkColumn()).append(" AS SHEETID ");
			sb.append(" FROM ").append(lat.getDataUserName()).append(
					lat.getTableName()).append(" T ");
			if (lat.getAttTable() != null && lat.getAttTable().length() != 0) {
				sb.append("," + lat.getAttTable());
			}
			sb.append(", ").append(parentDataUserName).append(parentTableName);
			sb.append(" WHERE T.").append(lat.getLinkColumn()).append("=")
					.append(parentDataUserName).append(parentTableName).append(
							".").append(parentPKColumn);
			if (parentLinkColumn != null) {
				if (parentSheetId != null) {
					if (parentSheetId.startsWith("'")
							|| parentSheetId.endsWith("'")) {
						sb.append(" AND ").append(parentDataUserName).append(
								parentTableName).append(".").append(
								parentLinkColumn).append(" IN (").append(
								parentSheetId).append(")");
					} else {
						sb.append(" AND ").append(parentDataUserName).append(
								parentTableName).append(".").append(
								parentLinkColumn).append(" ='").append(
								sqlLiteral(parentSheetId)).append("'");
					}
				} else {
					sb.append(" AND ").append(parentDataUserName).append(
							parentTableName).append(".").append(parentLinkColumn)
							.append(" IS NULL");
				}
			}
			if (lat.getAllFilter() != null && lat.getAllFilter().length() != 0) {
				sb.append(" AND ").append(lat.getAllFilter());
			}
		}
		return sb.toString();
	}
	/**
	 * private 功能：获取根节点SQL拼装
	 */
	private String getTreeRootNodeSql(CellProjectTree.Table topTable) {
		// SQL拼装
		StringBuffer rootNodeSql = new StringBuffer();
		// SELECT语句
		rootNodeSql.append(" SELECT T.").append(topTable.getKeyColumn()).append(
				" AS SHEETID ");
		// The root query selects the key column as SHEETID, plus optional extra fields and tables.
		// It adds the table filter, then the limit filter in parentheses, joined with AND when a
		// filter exists or opening the WHERE otherwise. Filter "T.X=1" with limit "T.ORG='A'"
		// gives WHERE T.X=1 AND (T.ORG='A'), and the limit alone gives WHERE (T.ORG='A').
		if (topTable.getAttField() != null && topTable.getAttField().length() != 0) {
			rootNodeSql.append(new StringBuilder(",").append(
					topTable.getAttField()).toString());
		}
		// FROM语句
		rootNodeSql.append(" FROM ").append(topTable.getDataUserName()).append(
				topTable.getTableName()).append(" T ");
		if (topTable.getAttTable() != null && topTable.getAttTable().length() != 0) {
			rootNodeSql.append(new StringBuilder(",").append(
					topTable.getAttTable()).toString());
		}
		// WHERE语句
		if ((topTable.getFilter() != null && topTable.getFilter().length() != 0)) {
			rootNodeSql.append(" WHERE ").append(topTable.getFilter());
		}
		if (topTable.getFilterOfLimit() != null
				&& topTable.getFilterOfLimit().length() != 0) {
			rootNodeSql.append(topTable.getFilter() != null && topTable.getFilter().length() != 0 ? " AND (" : " WHERE (").append(topTable.getFilterOfLimit())
					.append(")");
		}
		// ORDERBY语句
		if (topTable.getOrderBy() != null && topTable.getOrderBy().length() != 0) {
			rootNodeSql.append(" ORDER BY ").append(topTable.getOrderBy());
		}
		// 返回
		return rootNodeSql.toString();
	}
	/**
	 * private 功能：获取获取表与表关联的子节点SQL。
	 */
	private String getLinkAppTableNodeSQL(LinkAppTable lat, String sheetId,
			String isGroup,String gId) {
		// Child rows of one parent: lat's key column as SHEETID, plus optional extra fields and
		// tables, limited to rows whose link column equals the trimmed sheetId. sheetId must not
		// be null, since trim is called on it.
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT T.").append(lat.getKeyColumn()).append(
				" AS SHEETID ");

		if (lat.getAttField() != null && lat.getAttField().length() != 0) {
			sb.append(new StringBuilder(",").append(lat.getAttField())
					.toString());
		}
		sb.append(" FROM ").append(lat.getDataUserName()).append(
				lat.getTableName()).append(" T ");
		if (lat.getAttTable() != null && lat.getAttTable().length() != 0) {
			sb.append(new StringBuilder(",").append(lat.getAttTable())
					.toString());
		}
		sb.append(" WHERE ").append(" (T.").append(lat.getLinkColumn()).append(
				")='").append(sqlLiteral(sheetId.trim())).append("'");
		// In group mode, rows are also limited to the folder's group value, except for folders
		// whose gId has the "附加分组" prefix. An empty or null gId, as carried by the "空" folders,
		// selects rows whose group column is NULL or an empty string.
		if ("1".equals(isGroup) && !(gId != null && gId.startsWith("附加分组"))) {
			if (gId != null && gId.length() != 0) {
				sb.append(" AND  T.").append(lat.getGroupColumn());
				sb.append(" ='").append(sqlLiteral(gId)).append("'");
			} else {
				sb.append(" AND  (T.").append(lat.getGroupColumn());
				sb.append(" IS NULL ").append(" OR T.").append(lat.getGroupColumn())
						.append("='')");
			}
		}
		if (lat.getAllFilter() != null && lat.getAllFilter().length() != 0) {
			sb.append(" AND ").append(lat.getAllFilter());
		}
		if (lat.getOrderBy() != null && lat.getOrderBy().length() != 0) {
			sb.append(" ORDER BY ").append(lat.getOrderBy());
		}
		return sb.toString();
	}
	/**
	 * public 功能：获取某一个列的含义属性信息的SQL
	 */
	public String getColumnPropertyInfo(String tableId, String columnName) {
		// Query text for the meaning type, assist info and data source of one table column,
		// reached through the column's COLMEANID. getLinkAppTableNodeArray runs it on "defaultds"
		// to decide whether group values need translating.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT A.MEANTYPE, A.ASSITINFO,A.DATASOURCENAME  FROM ");
		sb.append("[S].JXD7_XT_COLUMNS C ,");
		sb.append("[S].JXD7_XT_ATTRIMEAN A ");
		sb.append(" WHERE A.MEANID=C.COLMEANID AND C.TABLEID='")
				.append(sqlLiteral(tableId)).append("' AND  C.COLUMNID='").append(
						sqlLiteral(columnName)).append("'");
		return sb.toString();
	}
	/**
	 * public 功能：获取获取表与表关联的分组子节点SQL。
	 */
	public String getLinkAppTableGroupNodeSQL(LinkAppTable lat, String sheetId) {
		// Distinct group values among rows linked to sheetId, collapsed by GROUP BY and sorted by
		// the group column followed by the GROUPORDERBY text, such as DESC.
		StringBuffer sb = new StringBuffer();
		sb
				.append("SELECT T.").append(lat.getGroupColumn()).append(
						" AS GROUPNAME ");
		sb.append(" FROM ").append(lat.getDataUserName()).append(
				lat.getTableName()).append(" T ");
		sb.append(" WHERE T.").append(lat.getLinkColumn()).append(" ='")
				.append(sqlLiteral(sheetId)).append("'");
		if (lat.getAllFilter() != null && lat.getAllFilter().length() != 0) {
			sb.append(" AND ").append(lat.getAllFilter());
		}
		sb.append(" GROUP BY T.").append(lat.getGroupColumn());
		sb.append(" ORDER BY T.").append(lat.getGroupColumn()).append(" ")
				.append(lat.getGroupOrderby());
		return sb.toString();
	}
	/**
	 * Returns true when the row whose pkCol equals formInstanceId also meets filter. The filter is
	 * appended after AND unchanged, so it must be a non-empty condition, and tableName is used as
	 * given with no owner prefix.
	 */
	@Override
	public boolean conformFilter(String dataSourceName, String tableName, String pkCol, String formInstanceId, String filter) throws SQLException {
		boolean result = false;
		// SQL声明
		StringBuffer sql =new StringBuffer("SELECT 1 FROM ");
		sql.append(tableName);
		sql.append("  WHERE ");
		sql.append(pkCol);
		sql.append("='");
		sql.append(sqlLiteral(formInstanceId));
		sql.append("' AND ");
		sql.append(filter);
		RowSet vidrs = DbOper.executeQuery(dataSourceName, sql.toString());
		if(vidrs.next()){
			result = true;
		}
		return result;
	}
	/**
	 * 获取待办数据信息
	 */
	@Override
	public Map<String,String> getWaitDoInfo(String dataSourceName, String tableName, 
			String pkCol, String waitDoId, String filter) throws SQLException{
		// Reads one row by key and pulls three parameters out of its OPERURL column; returns null
		// when no row matches and an empty map when OPERURL is empty. Each offset is the length of
		// its marker, 17 for "h_formInstanceId=", 9 for "h_flowId=" and 13 for "h_flowNodeId=", so
		// the text just after the marker is kept. For
		// ...?h_formInstanceId=F1&h_flowId=W2&h_flowNodeId=N3, the map holds F1, W2 and N3.
		Map<String,String> waitDoInfo = null;
		StringBuffer sql = new StringBuffer("SELECT * FROM ");
		sql.append(tableName);
		sql.append(" WHERE ");
		sql.append(pkCol);
		sql.append("='");
		sql.append(sqlLiteral(waitDoId));
		sql.append("'");
		//待办数据集
		RowSet waitDoRs = DbOper.executeQuery(dataSourceName, sql.toString());
		if (waitDoRs.next()) {
			waitDoInfo = new HashMap<String,String>();
			String openurl = waitDoRs.getString("OPERURL");
			if(!HussarString.isEmpty(openurl)){
				String gwslIDTemp = openurl.substring(openurl.indexOf("h_formInstanceId=") + 17);
				waitDoInfo.put("formInstanceId",paramValue(gwslIDTemp));
				String h_flowIdTemp = openurl.substring(openurl.indexOf("h_flowId=") + 9);
				waitDoInfo.put("flowId",paramValue(h_flowIdTemp));
				String h_flowNodeIdTemp = openurl.substring(openurl.indexOf("h_flowNodeId=") + 13);
				waitDoInfo.put("flowNodeId",paramValue(h_flowNodeIdTemp));
			}
		}
		return waitDoInfo;
	}

	/**
	 * 取参数值（到下一个&为止，无&时取到末尾）
	 */
	private static String paramValue(String temp) {
		// Cuts the text at the first "&" and trims it: "F1&h_flowId=W2" gives "F1", and "N3",
		// which has no "&", stays "N3".
		int end = temp.indexOf("&");
		return (end >= 0 ? temp.substring(0, end) : temp).trim();
	}

	/**
	 * 将值转换为SQL字符串常量内容（单引号加倍）
	 */
	private static String sqlLiteral(String value) {
		// Doubles each single quote so the value fits between quotes in SQL, turning "it's" into
		// "it''s". A null stays null, which StringBuffer.append then writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}

/*
 * Turns server rows read through DbOper into lists of SQL statement text for a SQLite-style
 * database, and writes statements and file data sent back into the server database. Statements use
 * bracketed table names and IF NOT EXISTS, and every value is written as a string literal.
 * createTable and createDatatable derive column types from result metadata. tableData_Down and
 * fileData_Down walk from a parent table into linked subtables listed in MOBILE_TABLE_LINK, and
 * use getSubTableSheetIds to pick each child's rows. The only shared state is the static instance
 * returned by getOutLineService. createDatatable emits DROP and CREATE only for startPosition 1,
 * so that page must be replayed before any later page.
 */
package com.dormetia.hussar.mobile.offline.database.sqlite;

import com.dormetia.hussar.core.utils.HussarDate;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.data.DbSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

import org.apache.axis.encoding.Base64;

public class OffLineService {

	/**
	 * Holds the one instance; it stays null until the first call to getOutLineService.
	 */
	private static OffLineService ol=null;
	/**
	 * Creates the instance on the first call, then returns the same object on every later call.
	 */
	public static OffLineService getOutLineService() {
		if (ol == null)
			ol = new OffLineService();
		return ol;
	}

	/**
	 * Private, so getOutLineService is the only way to obtain an instance.
	 */
	private OffLineService() {

	}

	@SuppressWarnings("unchecked")
	public List<String> getBaseTable() {
		try {
			List<String> list = new ArrayList<String>();
			String strSql = "SELECT ATTRS,TABLECODE,FILTER, FROM JXD7_M_OFFLINE_BASETABLE ";
			RowSet rs = DbOper.executeQuery(strSql);
			while (rs.next()) {
				list.add(rs.getString("TABLENAME") + "@" + rs.getString("TITLE")+ "@" + rs.getString("FILTER"));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings({"unchecked"})
	public List<String> getDataTable(String[] strTableNames) {
		List<String> list = new ArrayList<String>();
		if (strTableNames.length <= 0)
			return null;
		try {
			for (String tablename : strTableNames) {
				String strSql = createTable(tablename);
				list.add(strSql);
			}
			return list;
		} catch (Exception e) {
			System.out.print("error at getDataTable ");
			e.printStackTrace();
			return null;
		}
	}

	public String createTable(String tablename) {
		// The condition 1 = 2 matches no rows, but the result metadata still describes every
		// column, so only the schema is fetched.
		String strSql = "select * from " + tablename + " where 1 = 2";
		try {
			RowSet rs = DbOper.executeQuery(strSql);
			ResultSetMetaData dbMetaData = rs.getMetaData();

			// 获取字段数
			if (dbMetaData.getColumnCount() <= 0)
				return "";

			strSql = "CREATE TABLE IF NOT EXISTS [" + tablename + "] ( ";

			String strColumnName;
			int iColumnLength;
			String strColumnType;
			// 遍历所有字段,组合字段条件
			for (int i = 1; i <= dbMetaData.getColumnCount(); i++) {
				strColumnName = dbMetaData.getColumnName(i);
				iColumnLength = dbMetaData.getColumnDisplaySize(i);
				strColumnType = dbMetaData.getColumnTypeName(i);// 获取字段类型

				// LIMIT is a reserved word in SQL, so a column with that exact name is written in
				// quotes to keep it usable as a column name.
				if (strColumnName.equals("LIMIT"))
					strColumnName = "'LIMIT'";

				// VARCHAR2 and CHAR keep the server display size, NUMBER becomes NUMERIC, DATE is
				// stored as VARCHAR(50) text, BLOB stays BLOB, and any other type falls back to
				// VARCHAR(1000). For example, a VARCHAR2 column ID with display size 36 adds "ID
				// VARCHAR(36), ".
				if ("VARCHAR2".equalsIgnoreCase(strColumnType)
						|| "CHAR".equalsIgnoreCase(strColumnType)) {
					strSql += strColumnName + " VARCHAR(" + iColumnLength
							+ "), ";
				} else if ("NUMBER".equalsIgnoreCase(strColumnType)) {
					strSql += strColumnName + " NUMERIC, ";
				} else if ("DATE".equalsIgnoreCase(strColumnType)) {
					strSql += strColumnName + " VARCHAR(50), ";
				} else if ("BLOB".equalsIgnoreCase(strColumnType)) {
					strSql += strColumnName + " BLOB, ";
				} else {
					strSql += strColumnName + " VARCHAR(1000), ";
				}
			}

			// Removes the two-character ", " left by the last column and closes the list. For
			// example, "( A NUMERIC, B BLOB, " becomes "( A NUMERIC, B BLOB )".
			strSql = strSql.substring(0, strSql.length() - 2) + " )";

			return strSql;

		} catch (Exception e) {
			e.printStackTrace();
			// Failure yields an empty statement rather than an exception, so callers that loop
			// over many tables keep going.
			return "";
		}
	}
	@SuppressWarnings({"unchecked"})
	public List<String> getAllDataTable() {
		try {
			List<String> list = new ArrayList<String>();
			String strSql = "SELECT TABLENAME, TITLE FROM MOBILE_BASETABLE";
			RowSet rs = DbOper.executeQuery(strSql);
			while (rs.next()) {
				String DataTableSql = createTable(rs.getString("TABLENAME"));
				list.add(DataTableSql);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	@SuppressWarnings({"unchecked"})
	public int getDataCount(String tablename, String strFilter) {
		try {
			String strSql = "";
			if (strFilter != null && !strFilter.equals("") && !strFilter.equals("null")) {
				strSql = "select count(1) as rowcount from " + tablename + " where 1 = 1  and " + strFilter;
			} else {
				strSql = "select count(1) as rowcount from " + tablename;
			}
			RowSet rs = DbOper.executeQuery(strSql);
			if (rs.next()) {
				return rs.getInt("rowcount");
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}
	@SuppressWarnings({ "unchecked"})
	public List<String> createDatatable(String tableName, String strFilter,
			int startPosition, int dataCount) {
		List<String> list = new ArrayList<String>();
		String strSql2 = "";
		String strSql = "";
		// These definitions keep server type names such as VARCHAR2 and NUMBER(10), which SQLite
		// accepts as declared types. They add composite primary keys and quote the READONLY and
		// LIMIT columns.
		if (tableName.toUpperCase().equals("JXD7_PM_PATTERNCELL")) {
			list.add("DROP TABLE IF EXISTS JXD7_PM_PATTERNCELL ");
			String createPatterncellSql = "CREATE TABLE IF NOT EXISTS  [JXD7_PM_PATTERNCELL] ";
			createPatterncellSql = createPatterncellSql
					+ "( PATTERNID   VARCHAR2(36),CELLID   NUMBER(10) , CELLNAME   VARCHAR2(140),"
					+ "CELLTYPEID   NUMBER(10),  CELLLABEL   VARCHAR2(1300), X1   NUMBER(10),"
					+ "Y1    NUMBER(10),WIDTH   NUMBER(10) , HEIGHT    NUMBER(10) , VALUEFIELD    VARCHAR2(150),";
			createPatterncellSql = createPatterncellSql
					+ "TEXTFIELD    VARCHAR2(150), ASSITINFO    VARCHAR2(4000),"
					+ " VALUESET    VARCHAR2(2000),  'READONLY'     NUMBER(10),  USERCELLTYPEID   VARCHAR2(150),"
					+ "  USERDEFINFO      VARCHAR2(1500),  COMMWORDTYPE     VARCHAR2(1200),"
					+ "  'LIMIT'     NUMBER(10), PRIMARY KEY ( PATTERNID,CELLID))";
			list.add(createPatterncellSql);
			return list;
		} else if (tableName.toUpperCase().equals("JXD7_PM_LISTSTYLE")) {
			list.add("DROP TABLE IF EXISTS JXD7_PM_LISTSTYLE ");
			String createListStyleSql = " CREATE TABLE IF NOT EXISTS  [JXD7_PM_LISTSTYLE] ";
			createListStyleSql = createListStyleSql
					+ " (STYLEID VARCHAR2(36) ,STYLENAME VARCHAR2(150) ,TABLENAME VARCHAR2(100) ,"
					+ " ORDERFIELD VARCHAR2(1100),FILTERSQL  VARCHAR2(4000), PAGEDATASIZE NUMBER(10),"
					+ "ALLOWPAGE NUMBER(10),PRIMARY KEY (STYLEID))";
			list.add(createListStyleSql);
			return list;
		} else if (tableName.toUpperCase().equals("JXD7_PM_LISTSTYLECOLUMN")) {
			list.add("DROP TABLE IF EXISTS JXD7_PM_LISTSTYLECOLUMN ");
			String createListStyleColumnSql = " CREATE TABLE IF NOT EXISTS  [JXD7_PM_LISTSTYLECOLUMN] ";
			createListStyleColumnSql = createListStyleColumnSql
					+ " (STYLEID VARCHAR2(36),COLUMNID VARCHAR2(1500),SHOWNAME VARCHAR2(150),"
					+ "SHOWORDER NUMBER(10),COLUMNWIDTH VARCHAR2(110),COLUMNTYPE NUMBER(10),HALIGN NUMBER(10),"
					+ "VALUESET VARCHAR2(2000),PRIMARY KEY (STYLEID,SHOWORDER))";
			list.add(createListStyleColumnSql);
			return list;
		}else if (strFilter != null && !strFilter.equals("")
				&& !strFilter.equals("null")) {
			// rownum is numbered in the inner query and tested in the outer one, because rownum
			// cannot be compared with >= directly in the query that assigns it.
			strSql = "select * from (select t.*, rownum as rownumber from "
					+ tableName + " t where 1=1  and " + strFilter
					+ " ) o where o.rownumber >= " + startPosition
					+ " and o.rownumber < " + (startPosition + dataCount);
		} else {
			strSql = "select * from (select t.*, rownum as rownumber from "
					+ tableName + " t ) o where o.rownumber >= " + startPosition
					+ " and o.rownumber < " + (startPosition + dataCount);
		}
		try {
			RowSet rs = DbOper.executeQuery(strSql);
			ResultSetMetaData dbMetaData = rs.getMetaData();
			// 获取字段数
			if (dbMetaData.getColumnCount() <= 0){
				return null;
			}
			// Only the first page drops and recreates the table, so later pages only append
			// INSERTs to it.
			if (startPosition == 1) {
				strSql = "DROP TABLE IF EXISTS " + tableName;
				list.add(strSql);
				strSql = "CREATE TABLE IF NOT EXISTS [" + tableName + "] ( ";
				String strColumnName;
				int iColumnLength;
				String strColumnType;
				// 遍历所有字段,组合字段条件
				for (int i = 1; i <= dbMetaData.getColumnCount(); i++) {
					strColumnName = dbMetaData.getColumnName(i);
					// Skips the ROWNUMBER column that exists only because of the paging query.
					if ("ROWNUMBER".equals(strColumnName.toUpperCase())) {
						continue;
					}
					iColumnLength = dbMetaData.getColumnDisplaySize(i);
					strColumnType = dbMetaData.getColumnTypeName(i);// 获取字段类型

					if (strColumnName.equals("LIMIT")) {
						strColumnName = "'LIMIT'";
					}

					if ("VARCHAR2".equalsIgnoreCase(strColumnType)
							|| "CHAR".equalsIgnoreCase(strColumnType)) {
						strSql += strColumnName + " VARCHAR(" + iColumnLength
								+ "), ";
					} else if ("NUMBER".equalsIgnoreCase(strColumnType)) {
						strSql += strColumnName + " NUMERIC, ";
					} else if ("DATE".equalsIgnoreCase(strColumnType)) {
						strSql += strColumnName + " VARCHAR(50), ";
					} else if ("BLOB".equalsIgnoreCase(strColumnType)) {
						strSql += strColumnName + " BLOB, ";
					} else {
						strSql += strColumnName + " VARCHAR(1000), ";
					}
				}
				// Adds a MOBILEDATAFLAG column that the source query does not produce. Its
				// trailing ", " is either followed by the key clause or trimmed in the no-key
				// branch.
				strSql += " MOBILEDATAFLAG  VARCHAR(50), ";
				try {
					// JXD7_XT_USER gets USERID as its key without a lookup. Every other table
					// reads its primary-key columns from the constraint views below.
					if(tableName.toUpperCase().equals("JXD7_XT_USER")){
						strSql +=  "PRIMARY KEY ( USERID ) )";
						list.add(strSql);
					}else{
						// Selects the columns of the table's constraint of type 'P', matching the
						// table name in upper case.
						String strSql3 = "select * from user_cons_columns where constraint_name = "
							+ "(select constraint_name from user_constraints where table_name = '"+tableName.toUpperCase()+"' and constraint_type = 'P')";
						RowSet pkrs = DbOper.executeQuery(strSql3);
						String pks = " PRIMARY KEY (";
						while (pkrs.next()) {
							pks +=  pkrs.getString("COLUMN_NAME")+",";
						}
						// pks still equals the bare prefix when no key columns were found. For
						// keys A and B it becomes " PRIMARY KEY (A,B)", and the extra ")" then
						// closes the CREATE.
						if (!" PRIMARY KEY (".equals(pks)) {
							pks = pks.substring(0, pks.length() - 1) + ")";
							strSql += pks + ")";
							list.add(strSql);
						}else{
							strSql = strSql.substring(0, strSql.length() - 2)
							+ " )";
							list.add(strSql);
						}
					}					
				} catch (Exception e) {
					e.printStackTrace();
					// A failure here returns null for the whole call, discarding the DROP
					// statement already collected.
					return null;
				}

			}

			// Builds one INSERT per fetched row, writing every value as a quoted string literal.
			while (rs.next()) {
				strSql = "INSERT INTO " + tableName + " (";
				strSql2 = "";
				for (int i = 1; i <= dbMetaData.getColumnCount(); i++) {
					String strColumnName = dbMetaData.getColumnName(i);
					if ("ROWNUMBER".equals(strColumnName.toUpperCase())) {
						continue;
					}
					strSql += strColumnName + ",";

					// Only SQL, FILTER and COLUMNID values have their single quotes doubled.
					// Values from other columns are placed between the quotes unchanged.
					if (strColumnName.equals("SQL")
							|| strColumnName.equals("FILTER")
							|| strColumnName.equals("COLUMNID")) {
						strSql2 += "'"
								+ rs.getString(strColumnName).replace("'", "''")
								+ "',";
					} else if(strColumnName.equals("MOBILEDATAFLAG")) {
						strSql2 += "'',";
					}else{
						strSql2 += "'" + rs.getString(strColumnName) + "',";
					}
				}

				// Drops the trailing comma from both the column list and the value list before
				// joining them.
				strSql = strSql.substring(0, strSql.length() - 1)
						+ ") VALUES (" + strSql2.substring(0,
								strSql2.length() - 1) + ")";
				list.add(strSql);
			}
			// A SQL NULL was concatenated as 'null', so it is rewritten to an unquoted NULL, as is
			// the text 'NULL'. For example, "VALUES ('1','null')" becomes "VALUES ('1',NULL)". The
			// replacement runs over the DDL statements too.
			List<String> list2 = new ArrayList<String>();
			for (String sqlString : list) {
				list2.add(sqlString.replace("'null'", "NULL").replace("'NULL'",
						"NULL"));
			}
			return list2;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings({ "unchecked" })
	public String[] patternList_Down(String lists) {
		String sql = "";
		// The text "''" is an empty quoted list and is handled like no list at all.
		if (lists!=null&&!lists.equals("") && !lists.equals("''")) {
			sql = "SELECT PATTERNID, PATTERNNAME FROM JXD7_PM_PATTERN WHERE PATTERNID NOT IN ("
					+ lists
					+ ") "
					+ "AND PATTERNID IN (select PID from MOBILE_FACEVALUE) and  PATTERNID <>'7BB8C738-22B1-479D-A520-E302DF5B90AE' ";
		} else {
			sql = "SELECT PATTERNID, PATTERNNAME FROM JXD7_PM_PATTERN WHERE   PATTERNID IN (select PID from MOBILE_FACEVALUE) and  PATTERNID <>'7BB8C738-22B1-479D-A520-E302DF5B90AE'";
		}
		String[] strPatternList = null;
		int iCount = 0;
		// Counts the same query first so the result array can be sized before the second query
		// fills it.
		String ssql = "SELECT COUNT(*) AS ROWCOUNT FROM (" + sql + ")";
		try {

			RowSet rs = DbOper.executeQuery(ssql);

			if (rs.next()) {
				iCount = rs.getInt("ROWCOUNT");
				strPatternList = new String[iCount];
				rs = DbOper.executeQuery(sql);
				String strPattern = null;
				int i = 0;
				while (rs.next()) {
					strPattern = rs.getString("PATTERNID") + "@"
							+ rs.getString("PATTERNNAME");
					strPatternList[i++] = strPattern;
				}
				return strPatternList;
			}
			// Reached only when the count query returns no row.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	@SuppressWarnings({"unchecked"})
	public List<String> pattern_Down(String patternids) {
		List<String> list = new ArrayList<String>();
		String strSql = "";
		String strSql2 = "";
		String patternSql = "SELECT * FROM JXD7_PM_PATTERN where PATTERNID in("
				+ patternids + ")";
		list
				.add(" delete from JXD7_PM_PATTERN where PATTERNID in("
						+ patternids + ") ");
		try {
			RowSet rs = DbOper.executeQuery(patternSql);
			ResultSetMetaData dbMetaData = rs.getMetaData();
			// 获取字段数
			if (dbMetaData.getColumnCount() <= 0)
				return null;
			while (rs.next()) {
				strSql = "INSERT INTO JXD7_PM_PATTERN (";
				strSql2 = "";
				for (int i = 1; i <= dbMetaData.getColumnCount(); i++) {
					String strColumnName = dbMetaData.getColumnName(i);
					strSql += strColumnName + ",";

					if (strColumnName.equals("SQL")
							|| strColumnName.equals("FILTER")) {
						strSql2 += "'"
								+ rs.getString(strColumnName).replace("'", "''")
								+ "',";
					} else {
						strSql2 += "'" + rs.getString(strColumnName) + "',";
					}
				}

				strSql = strSql.substring(0, strSql.length() - 1)
						+ ") VALUES (" + strSql2.substring(0,
								strSql2.length() - 1) + ")";
				list.add(strSql);
			}
			return list;
		} catch (Exception e) {
			System.out.print("error at Pattern_down ");
			e.printStackTrace();
			return null;
		}
	}
	@SuppressWarnings({"unchecked"})
	public List<String> patternCell_Down(String patternIds) {
		List<String> list = new ArrayList<String>();
		try {
			list.add("DELETE FROM JXD7_PM_PATTERNCELL WHERE PATTERNID in ("
					+ patternIds + ")");
			String strSql = "SELECT * FROM JXD7_PM_PATTERNCELL WHERE PATTERNID in ("
					+ patternIds + ") order by PATTERNID ";
			RowSet rsPatternCellInfo = DbOper.executeQuery(strSql);
			String strPatternInfo = "";
			while (rsPatternCellInfo.next()) {
				// 单元格信息插入语句
				strPatternInfo = " insert into JXD7_PM_PATTERNCELL(PATTERNID, CELLID, CELLNAME, CELLTYPEID, "
						+ "CELLLABEL, X1, Y1, WIDTH, HEIGHT, VALUEFIELD, TEXTFIELD, READONLY, ASSITINFO, VALUESET,"
						+ " USERCELLTYPEID, USERDEFINFO, COMMWORDTYPE,'LIMIT') VALUES ( ";
				strPatternInfo += "'" + rsPatternCellInfo.getString("PATTERNID")
						+ "','" + rsPatternCellInfo.getString("CELLID") + "','"
						+ rsPatternCellInfo.getString("CELLNAME") + "','"
						+ rsPatternCellInfo.getString("CELLTYPEID") + "','"
						+ rsPatternCellInfo.getString("CELLLABEL") + "','"
						+ rsPatternCellInfo.getString("X1") + "','"
						+ rsPatternCellInfo.getString("Y1") + "','"
						+ rsPatternCellInfo.getString("WIDTH") + "','"
						+ rsPatternCellInfo.getString("HEIGHT") + "','"
						+ rsPatternCellInfo.getString("VALUEFIELD") + "','"
						+ rsPatternCellInfo.getString("TEXTFIELD") + "','"
						+ rsPatternCellInfo.getString("READONLY") + "','"
						+ rsPatternCellInfo.getString("ASSITINFO") + "','";
				String strCellTypeId = rsPatternCellInfo
						.getString("CELLTYPEID");
				// 列表样式类型
				if ("43".equalsIgnoreCase(strCellTypeId)) {
					// 获取列表样式ID
					String[] listStylColumn = rsPatternCellInfo.getString(
							"ASSITINFO").split(",");
					// Takes the first comma element of ASSITINFO and removes brackets and double
					// quotes. For example, ["S1","x"] yields S1.
					String styleId = listStylColumn[0].replace("[", "")
							.replace("\"", "");// 列表样式ID
					// 列表操作SQL
					String listStyleSql = "select  STYLEID  ,STYLENAME ,"
							+ "(  SELECT t1.TABLENAME FROM JXD7_XT_SYSTABLEINFO t1  WHERE  "
							+ "t1.tableid= l.tableid) TABLENAME, ORDERFIELD,FILTERSQL ,"
							+ " PAGEDATASIZE,ALLOWPAGE from JXD7_PM_LISTSTYLE l  WHERE STYLEID='"
							+ styleId + "'";
					// 列表样式数据
					RowSet listStyleRs = DbOper.executeQuery(listStyleSql);
					// 列表样式插入语句
					if (listStyleRs.next()) {
						// The style is deleted and reinserted only when the style row exists.
						// TABLENAME comes from JXD7_XT_SYSTABLEINFO through the subquery.
						list.add(" delete from JXD7_PM_LISTSTYLE where STYLEID='"
								+ styleId + "'");
						// FILTERSQL is wrapped in double quotes rather than single ones, so single
						// quotes inside the filter text do not end the value.
						String listStyleInfo = " insert into JXD7_PM_LISTSTYLE( STYLEID  ,STYLENAME , TABLENAME, ORDERFIELD,"
								+ "FILTERSQL , PAGEDATASIZE,ALLOWPAGE) VALUES (";
						listStyleInfo += "'" + listStyleRs.getString("STYLEID")
								+ "','" + listStyleRs.getString("STYLENAME")
								+ "','" + listStyleRs.getString("TABLENAME")
								+ "','" + listStyleRs.getString("ORDERFIELD")
								+ "',\"" + listStyleRs.getString("FILTERSQL")
								+ "\",'" + listStyleRs.getString("PAGEDATASIZE")
								+ "','" + listStyleRs.getString("ALLOWPAGE")
								+ "')";
						list.add(listStyleInfo);
					}
					// 删除列表样式列信息
					list.add(" delete from JXD7_PM_LISTSTYLECOLUMN where STYLEID='"
							+ styleId + "'");
					// 列表样式列信息SQL
					String listStyleColumnSql = "select  STYLEID,COLUMNID,SHOWNAME,SHOWORDER,COLUMNWIDTH,"
							+ "COLUMNTYPE,HALIGN,MEANID "
							+ "from jxd7_pm_liststylecolumn "
							+ "where STYLEID='" + styleId + "'";
					// All columns of the style were deleted just before, so each column row read
					// here is inserted afresh.
					RowSet listStyleColumnRs = DbOper
							.executeQuery(listStyleColumnSql);
					while (listStyleColumnRs.next()) {
						// 列表样式列信息SQL
						String listStyleColumnInfo = " insert into JXD7_PM_LISTSTYLECOLUMN ( STYLEID,COLUMNID,SHOWNAME,"
								+ "SHOWORDER,COLUMNWIDTH,COLUMNTYPE,HALIGN,VALUESET) VALUES (";
						// The VALUESET value is taken from the column's MEANID rather than from a
						// stored value, and each branch below appends it and closes the statement.
						listStyleColumnInfo += "'"
								+ listStyleColumnRs.getString("STYLEID") + "','"
								+ listStyleColumnRs.getString("COLUMNID") + "','"
								+ listStyleColumnRs.getString("SHOWNAME") + "','"
								+ listStyleColumnRs.getString("SHOWORDER") + "','"
								+ listStyleColumnRs.getString("COLUMNWIDTH")
								+ "','"
								+ listStyleColumnRs.getString("COLUMNTYPE")
								+ "','"
								+ listStyleColumnRs.getString("HALIGN") + "','";
						// 列表样式列信息字段值集合
						if (listStyleColumnRs.getString("MEANID") != null
								&& !listStyleColumnRs.getString("MEANID").equals(
										"null")
								&& !listStyleColumnRs.getString("MEANID").equals(
										"")) {
							try {
								String meanId = listStyleColumnRs
										.getString("MEANID");
								// One fixed MEANID gets an empty VALUESET without any lookup.
								if (!meanId
										.equals("82859E55-FA03-4650-AD87-A79D6F557506")) {
									// 字段值集合
									String values = "";
									// 属性对应SQL
									strSql = "SELECT ASSITINFO FROM JXD7_XT_ATTRIMEAN WHERE MEANID = '"
											+ meanId + "'";
									RowSet rs2 = DbOper.executeQuery(strSql);
									if (rs2.next()) {
										// 辅助信息变量
										String assitInfo = rs2
												.getString("ASSITINFO");
										// 字典表题;字典表类型[0/1/2]
										String type = assitInfo.split(",")[0];
										// ["固定值"
										if ("[\"0\"".equalsIgnoreCase(type)) {
											//得到键值
											String s1 = assitInfo.substring(6,assitInfo.length() - 18);
											// The ASSITINFO text is cut by its first 6 and last 18
											// characters, split on commas and read two elements at
											// a time. The first element loses its first character
											// and the second loses its last. For example, for a
											// middle part of [a,b],[c,d] the pairs become a,b,c,d.
											String[] valueSet = s1.split(",");
											for (int k = 0; k < valueSet.length; k += 2) {
												values += valueSet[k].substring(1,valueSet[k].length())
														+ ","
														+ valueSet[k + 1].substring(0,valueSet[k + 1].length() - 1)
														+ ",";
											}
											// Removes the trailing comma left by the last pair.
											values = values.substring(0, values
													.length() - 1);
											listStyleColumnInfo += values + "')";
										}
										// 字典表
										else if ("[\"2\"".equalsIgnoreCase(type)) {
											// The four comma elements give the table, the value
											// column, the display column and a trailing clause,
											// each with its first and last characters removed. A
											// table name starting with [s] loses its first four
											// characters, so "[s].T" becomes T.
											String s2=assitInfo.substring(6,assitInfo.length() - 18);
											// 表名
											String tableName = s2.split(",")[0].substring(1,s2.split(",")[0].length() -1);
											if ("[s]".equalsIgnoreCase(tableName
													.substring(0, 3))) {
												tableName = tableName.substring(
														4, tableName.length());
											}
											// 查询列
											String value1 = s2.split(",")[1]
													.substring(
															1,
															s2.split(",")[1]
																	.length() - 1);
											//显示列
											String value2 = s2.split(",")[2]
													.substring(
															1,
															s2.split(",")[2]
																	.length() - 1);
											// 键值列
											String key = s2.split(",")[3]
													.substring(
															1,
															s2.split(",")[3]
																	.length() - 1);
											// 字典表SQL
											strSql = "select " + value2 + ", "
													+ value1 + " from "
													+ tableName + " " + key;
											// The fourth element is appended verbatim after the
											// table name, and rows are read as display,value
											// pairs.
											rs2 = DbOper.executeQuery(strSql);
											while (rs2.next()) {
												values += rs2.getString(value2)
														+ ","
														+ rs2.getString(value1)
														+ ",";
											}
											// Removes the last comma only when values holds more
											// than one character.
											if (values.length() > 1) {
												values = values.substring(0, values
														.length() - 1);
											}
											listStyleColumnInfo += values + "')";
										} else {
											// Any other ASSITINFO type closes the statement with
											// an empty VALUESET.
											listStyleColumnInfo += "')";
										}
									}

								} else {

									listStyleColumnInfo += "')";
								}
							} catch (Exception err4) {
								// On an error the statement is still added below, with whatever
								// text it held at that point.
								err4.printStackTrace();
							}
						} else {
							// A null, empty or "null" MEANID gives an empty VALUESET.
							listStyleColumnInfo += "')";
						}
						// Each column insert is queued before the insert of the cell that refers
						// to it.
						list.add(listStyleColumnInfo);
					}
				}
				//单选框，复选框，下拉列表类型 ASSITINFO=VALUESET [0, 待选项2, 未选,   1, 待选项2, 未选]
				else if("15".equalsIgnoreCase(strCellTypeId)
						||"31".equalsIgnoreCase(strCellTypeId)
						||"30".equalsIgnoreCase(strCellTypeId)){		
					try {
						String meanId = rsPatternCellInfo
								.getString("MEANID");
								// 字段值集合
								String values = "";
								// 属性对应SQL
								strSql = "SELECT ASSITINFO FROM JXD7_XT_ATTRIMEAN WHERE MEANID = '"
										+ meanId + "'";
								RowSet rs2 = DbOper.executeQuery(strSql);
								if (rs2.next()) {
									// 辅助信息变量
									String assitInfo = rs2
											.getString("ASSITINFO");
									// 字典表题;字典表类型[0/1/2]
									String type = assitInfo.split(",")[0];
									// ["固定值"
									if ("[\"0\"".equalsIgnoreCase(type)) {
										//得到键值
										String s1 = assitInfo.substring(6,assitInfo.length() - 18);
										String[] valueset = s1.split(",");
										for (int k = 0; k < valueset.length; k += 2) {
											values += valueset[k].substring(1,valueset[k].length())
													+ ","
													+ valueset[k + 1].substring(0,valueset[k + 1].length() - 1)
													+ ",";
										}
										// Removes the trailing comma left by the last pair.
										values = values.substring(0,values.length() - 1);
										strPatternInfo += values;
									}
									// 字典表
									else if ("[\"2\"".equalsIgnoreCase(type)) {
										String s2=assitInfo.substring(6,assitInfo.length() - 18);
										// 表名
										String tableName = s2.split(",")[0].substring(1,s2.split(",")[0].length() -1);
										if ("[s]".equalsIgnoreCase(tableName
												.substring(0, 3))) {
											tableName = tableName.substring(4, 
													tableName.length());
										}
										// 查询列
										String value1 = s2.split(",")[1]
												.substring(1,s2.split(",")[1]
														.length() - 1);
										//显示列
										String value2 = s2.split(",")[2]
												.substring(1,s2.split(",")[2]
														.length() - 1);
										// 键值列
										String key = s2.split(",")[3]
												.substring(1,
														s2.split(",")[3]
																.length() - 1);
										// 字典表SQL
										strSql = "select " + value2 + ", "
												+ value1 + " from "
												+ tableName + " " + key;
										rs2 = DbOper.executeQuery(strSql);
										while (rs2.next()) {
											values += rs2.getString(value2)
													+ ","
													+ rs2.getString(value1)
													+ ",";
										}
										// Removes the last comma only when values holds more than
										// one character.
										if (values.length() > 1) {
											values = values.substring(0, values
													.length() - 1);
										}
										strPatternInfo += values;
									} 
								}
					} catch (Exception err4) {
						err4.printStackTrace();
					}
				}
				//日期类型，日期格式取自MEANID对应的辅助信息
				else if("13".equalsIgnoreCase(strCellTypeId)){
					try {
						// The date format is the ASSITINFO text of the cell's MEANID, copied
						// unchanged into VALUESET.
						String sql13 = "select assitinfo from jxd7_xt_attrimean where meanid = '"+rsPatternCellInfo.getString("meanid")+"'";
						RowSet rsAssitInfo = DbOper.executeQuery(sql13);
						if(rsAssitInfo.next()){
							strPatternInfo += rsAssitInfo.getString("assitinfo");
						}	
					} catch (Exception err3) {
						err3.printStackTrace();
						// Appended only when the lookup throws. A missing row leaves the slot
						// empty.
						strPatternInfo += "yyyy-HH-dd hh:mm:ss";
					}
				}			

				// Closes the VALUESET literal and appends USERCELLTYPEID and USERDEFINFO.
				strPatternInfo += "','"
						+ rsPatternCellInfo.getString("USERCELLTYPEID") + "','"
						+ rsPatternCellInfo.getString("userdefinfo") + "','";

				// For a value longer than two characters, the outer brackets are removed, then
				// each comma element loses its first and last character and the elements are
				// rejoined with commas. For example, ["a","b"] becomes "a,b". A null or empty
				// value writes an empty literal.
				String comWord = rsPatternCellInfo.getString("commwordtype");
				if (comWord != null && comWord.length() > 2) {
					String[] comWords = comWord.substring(1,
							comWord.length() - 1).split(",");
					comWord = "";
					for (String s : comWords) {
						comWord += s.substring(1, s.length() - 1) + ",";
					}
				}
				if (comWord != null && comWord.length() > 0) {
					strPatternInfo += comWord.substring(0,
							comWord.length() - 1)
							+ "','";
				} else {
					strPatternInfo += "','";
				}

				// LIMIT is the last value and closes the statement.
				strPatternInfo += rsPatternCellInfo.getString("LIMIT") + "')";
				list.add(strPatternInfo);
			}
			return list;
		} catch (Exception e) {
			System.out.print("error at Patterncell_down ");
			e.printStackTrace();
			return null;
		}
	}
	@SuppressWarnings({"unchecked"})
	public List<String> tableData_Down(String tableName, String sheetIds) {
		String className="";
		String methodName="";
		className = AppConfig.getConfig("OFFLINEDATADOWNCLASS");
		methodName= AppConfig.getConfig("OFFLINEDATADOWNMETHOD");		
		if(className!=null&&methodName!=null
				&&!className.equalsIgnoreCase("")&&!methodName.equalsIgnoreCase("")){
			
			try {
				// The hook class needs a public no-argument constructor and a public method taking
				// two Strings. Every reflection failure is printed and the download continues.
				Class cls = Class.forName(className);
		        Object obj=cls.newInstance();
		        Method method = cls.getMethod(methodName,String.class,String.class);
		        method.invoke(obj, tableName,sheetIds);
		      
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}	
		List<String> list = new ArrayList<String>();
		// sheetIds must already be a quoted SQL list, such as the one getSubTableSheetIds returns.
		String strSql = " select *  from " + tableName + " where sheetid in ("
				+ sheetIds + ")";
		String strSql2 = "";
		try {
			RowSet rs = DbOper.executeQuery(strSql);
			ResultSetMetaData dbMetaData = rs.getMetaData();
			// 获取字段数
			if (dbMetaData.getColumnCount() <= 0){
				// Returns null when there are no columns.
				return null;
			}
			while (rs.next()) {
				strSql = "INSERT INTO " + tableName + " (";
				strSql2 = "";
				for (int i = 1; i <= dbMetaData.getColumnCount(); i++) {
					String strColumnName = dbMetaData.getColumnName(i);
					strSql += strColumnName + ",";

					if (strColumnName.equals("SQL")
							|| strColumnName.equals("FILTER")) {
						strSql2 += "'"
								+ rs.getString(strColumnName).replace("'", "''")
								+ "',";
					} else {
						strSql2 += "'" + rs.getString(strColumnName) + "',";
					}
				}

				strSql = strSql.substring(0, strSql.length() - 1)
						+ ") VALUES (" + strSql2.substring(0,
								strSql2.length() - 1) + ")";
				list.add(strSql);
			}
			List<String> list2 = new ArrayList<String>();
			for (String sqlString : list) {
				list2.add(sqlString.replace("'null'", "NULL").replace("'NULL'",
						"NULL"));
			}

			// Each link row names a subtable and a filter. The {A.SHEETIDS} placeholder in the
			// filter is replaced with the parent's id list, and the filter is evaluated against
			// the subtable under the alias B. For example, "B.PID in ({A.SHEETIDS})" becomes
			// "B.PID in ('7','9')".
			String linkSql = " SELECT SUBTABLE ,LINKSQL  FROM MOBILE_TABLE_LINK WHERE  UPPER(MAINTABLE)='"
					+ tableName.toUpperCase() + "' ";
			RowSet linkRS = DbOper.executeQuery(linkSql);
			String subTableName = "";
			String linkFilter = "";
			while (linkRS.next()) {
				// {A.SHEETIDS}
				subTableName = linkRS.getString("SUBTABLE");
				linkFilter = linkRS.getString("LINKSQL").replace(
						"{A.SHEETIDS}", sheetIds);
				String subSheetIds = getSubTableSheetIds(subTableName, linkFilter);
				// Recurses once per link, and each level runs the hook again for its own table. A
				// null returned from a lower level makes addAll throw, and the catch then turns
				// the whole result into null.
				list2.addAll(tableData_Down(subTableName, subSheetIds));
			}
			return list2;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the matching SHEETID values as a quoted comma list. For example, ids 7 and 9 give
	 * "'7','9'". No match gives "''", so a caller's IN (...) still has a value. An SQL error gives
	 * "".
	 */
	public String getSubTableSheetIds(String tableName, String linkFilter) {
		StringBuffer sheetIds = new StringBuffer();
		String sql = " SELECT SHEETID FROM  " + tableName + " B"
				+ " WHERE " + linkFilter;
		try {
			RowSet rs = DbOper.executeQuery(sql);
			while (rs.next()) {
				sheetIds.append("'").append(rs.getString("SHEETID")).append("',");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		}
		if (sheetIds.length() > 0) {
			return sheetIds.substring(0, sheetIds.length() - 1);
		} else {
			return "''";
		}
	}
	
	/**
	 * 获取父表各记录附件数据
	 * @param tableName 父表名
	 * @param sheetIds 父表各记录SHEETIDS
	 * @return 附件数据集合
	 */
	@SuppressWarnings("unchecked")
	public List<String> fileData_Down(String tableName, String sheetIds) {
		List<String> list = new ArrayList<String>();
		String fileField = "";
		// 检索下载的表是否有附件列,附件是否为多个
		String fileSql = "select FILEFIELD from MOBILE_BASETABLE" 
				+" where TABLENAME='"+tableName+"'";
		try {
			RowSet rs = DbOper.executeQuery(fileSql);
			if (rs.next()) {
				// 附件列字段
				fileField = rs.getString("FILEFIELD");
				// 有无附件
				if (fileField != null && !fileField.equals("")
						&& !fileField.equals("null")) {
					String[] fileFields = fileField.split(",");
					for (int i = 0; i < fileFields.length; i++) {
						// 检索表中各记录附件ID
						String fileIdSql = "select " + fileFields[i]
						                                          + ",SHEETID from " + tableName + " where sheetid in("
						                                          + sheetIds + ")";
						RowSet fileidRS = DbOper.executeQuery(fileIdSql);
						while (fileidRS.next()) {
							// 当前记录的附件字段所对应的值（附件ID）
							String fileId = fileidRS.getString(fileFields[i].toUpperCase());
							// 当前记录SHEETID
							String sheetId = fileidRS.getString("SHEETID");
							// 附件ID为空时，对应附件表无数据
							if (fileId == null || fileId.equals("")
									|| fileId.equals("null")){
								// Records without a file id add no entry.
								continue;
							}
							
							// 获取附件表中以上附件ID所对应的附件数据
							String sql = "select filedata  from jxd7_pm_file"
									+ " where id= '" + fileId + "'";
							// 附件数据byte数组形式
							byte[] bs = null;
							// The bytes are read from the "defaultds" data source by the file id.
							bs = DbOper.getPictureData("defaultds", sql);
							if (bs != null && bs.length > 0) {
								// Each entry is "sheetId@fileId@data", with the data in Base64. An
								// empty file sends a single space as its data.
								String fileStr = Base64.encode(bs);
								list.add(sheetId+"@"+fileId+"@"+fileStr);
							}else{
								list.add(sheetId+"@"+fileId+"@ ");
							}
						}
					}
				}
			}
			// 子表
			String linkSql = " SELECT SUBTABLE ,LINKSQL  FROM MOBILE_TABLE_LINK WHERE  UPPER(MAINTABLE)='"
					+ tableName.toUpperCase() + "' ";
			RowSet linkRS = DbOper.executeQuery(linkSql);
			String subTableName = "";
			String linkFilter = "";
			while (linkRS.next()) {
				// {A.SHEETIDS}
				subTableName = linkRS.getString("SUBTABLE");
				linkFilter = linkRS.getString("LINKSQL").replace(
						"{A.SHEETIDS}", sheetIds);
				String subSheetIds = getSubTableSheetIds(subTableName, linkFilter);
				// Recurses into each linked subtable the same way tableData_Down does. The child
				// call runs twice, once for the null test and once to add its entries, so its
				// queries run twice.
				if(fileData_Down(subTableName, subSheetIds)!=null){
					list.addAll(fileData_Down(subTableName, subSheetIds));

				}
			}			
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		// list的大小
		if (list.size() == 0) {
			return null;
		} else {
			return list;
		}
	}
	
	public String getDataList(String colunms,String filter,String order,String dataSourceName,
			String tableName,String yyids){
		// Builds the result as XML text with one ROW per record and one COL per requested column.
		// Each ROW is tagged with the record's SHEETID.
		String vmcXml = "<ROWSET >"+"<LISTDATA>";
		String sql = " select * from "+tableName;
		if (!filter.equals("") && !filter.equals("null")) {
			sql += " where  "+filter;
			// yyids is a quoted id list of records to exclude. It joins the filter with "and", or
			// starts the WHERE clause when there is no filter.
			if (!yyids.equals("") && !yyids.equals("null")) {
				sql += " and   sheetid not in ("+yyids+")";
			}
		} else {
			if (!yyids.equals("") && !yyids.equals("null")) {
				sql += " where  sheetid not in ("+yyids+")";
			}
		}
		if (!order.equals("") && !order.equals("null")) {
			sql += " order by "+order;						 
		}		
		String[] columnStr = colunms.split(",");		
		try {
			RowSet listDatars = DbOper.executeQuery(dataSourceName, sql);
			while (listDatars.next()) {
				String sheetId = listDatars.getString("SHEETID");
				vmcXml += "<ROW ROWFLAG='" + sheetId + "'>";
				for (int s = 0; s < columnStr.length; s++) {
					String columnid = columnStr[s];
					// For an entry such as "T.NAME AS N", only the alias N is used to read the
					// value, in upper case. Only an upper-case " AS " found after the first
					// character is recognised.
					if (columnid.indexOf(" AS ") > 0) {
						columnid = columnid.substring(
								columnid.indexOf(" AS ") + 4).trim();
					}
					vmcXml += "<COL TEXT='"
							+ listDatars.getString(columnid.toUpperCase())
							+ "'/>";				
				}
				vmcXml += "</ROW>";				
			} 
			vmcXml += " </LISTDATA>" + "</ROWSET>";
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return vmcXml;
	}
	//接收手机端传送的数据
	public String receiveData(String dataSql) {
		// 不允许删除数据
		if(dataSql.toUpperCase().indexOf("DELETE")>=0){
			// Any occurrence of DELETE in the text, in any case and even inside a value, rejects
			// the whole batch and returns a fixed message instead of "true" or "false".
			return "您没有权限删除数据";
		}
		// Statements are split on every semicolon, including one inside a string literal.
		String[] updateSql = dataSql.split(";");
		try {
			// "true" means the whole array ran without SQLException, and "false" means it failed.
			DbOper.executeNonQuery(updateSql);
			return "true";
		} catch (SQLException e) {
			e.printStackTrace();
			return "false";
		}
	}
	//接收手机端传送的数据，并调用配置的上传处理方法
	public String receiveData(String dataSql,String tableName,String sheetIds) {
		// 不允许删除数据
		if(dataSql.toUpperCase().indexOf("DELETE")>=0){
			// Uses the same DELETE rejection as the single-argument version.
			return "您没有权限删除数据";
		}
		String[] updateSql = dataSql.split(";");
		try {
			// A failure here returns "false" before the upload hook is reached.
			DbOper.executeNonQuery(updateSql);
		} catch (SQLException e) {
			e.printStackTrace();
			return "false";
		}
		
		String className="";
		String methodName="";
		// The upload hook runs only after the statements succeed, and it receives tableName and
		// sheetIds. Any reflection error is printed, and the method still returns "true".
		className = AppConfig.getConfig("OFFLINEDATAUPCLASS");
		methodName= AppConfig.getConfig("OFFLINEDATAUPMETHOD");		
		if(className!=null&&methodName!=null
				&&!className.equalsIgnoreCase("")&&!methodName.equalsIgnoreCase("")){
			
			try {
				Class cls = Class.forName(className);
		        Object obj=cls.newInstance();
		        Method method = cls.getMethod(methodName,String.class,String.class);
		        method.invoke(obj, tableName,sheetIds);
		      
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}
		return "true";
	}
	/**
	 * 上传附件
	 * @param sheetId 记录SHEETID
	 * @param fileId 附件ID
	 * @param fileStr 手机端Base64编码后的附件数据
	 * @return 成功返回"true"，失败返回"false"
	 */
	@SuppressWarnings("unchecked")
	public String receiveFile(String sheetId,String fileId,String fileStr){
		// The Base64 text is decoded before any session is opened.
		byte[] picbye = Base64.decode(fileStr);
		try {
			// Both sessions use "defaultds". The statement is prepared on curSession, while the
			// commit and close go through session.
			DbSession session = DbOper.openDb("defaultds");
			DbSession curSession = DbOper.getDbSession("defaultds");
			StringBuffer picsql = new StringBuffer();
			// 检索附件ID是否已存在
			String fileSql = " select *  from JXD7_PM_FILE where id='"+fileId+"'";
			// If a row already has this id, only its FILEDATA is replaced. Otherwise a full row is
			// inserted.
			RowSet filers = DbOper.executeQuery(fileSql);
			// 存在，更新
			if(filers.next()){
				picsql.append("UPDATE JXD7_PM_FILE");
				picsql.append(" SET FILEDATA=?  ");
				picsql.append("WHERE ID='");
				picsql.append(fileId);
				picsql.append("'");
			}else{
				// 不存在，插入
				picsql.append("INSERT INTO JXD7_PM_FILE");
				// Other fields get fixed values: the file name is fileId.png, the type is
				// image/x-png, FILESIZE is -1, CREATEUSERID and FILETYPE are empty, and CREATEDATE
				// is the current time. STARTDATA is 0 and ENDDATA is the byte count, so 2048
				// decoded bytes store 0 and 2048.
				picsql.append("(ID,FILENAME,CONTENTTYPE,FILESIZE,");
				picsql.append("CREATEUSERID,CREATEDATE,FILETYPE, STARTDATA, ENDDATA,SHEETID,FILEDATA)");
				picsql.append(" VALUES('").append(fileId).append("',");
				picsql.append("'").append(fileId).append(".png',");
				picsql.append("'").append("image/x-png").append("',");
				picsql.append("-1").append(",");
				picsql.append("'").append("',");
				picsql.append("'").append(HussarDate.getNow()).append(
				"','");
				picsql.append("");
				picsql.append("',0,").append(picbye.length).append(",'").append(sheetId).append("',?)");
			}
			PreparedStatement state = curSession.getPreState(picsql
					.toString());
			// Both forms have exactly one placeholder, the FILEDATA value, and the decoded bytes
			// are bound to it.
			state.setBytes(1, picbye);
			state.executeUpdate();
			DbOper.commitDb(session);
			DbOper.closeDb(session);
			return "true";			
		} catch (SQLException e) {
			e.printStackTrace();
			return "false";
		}
	}
}

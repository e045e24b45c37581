/*
 * Reads and writes the per-scheme column layout behind an info-display form. getInfoShowColumn
 * turns the visible column rows of a scheme into InfoShowColumnPo objects, with attribute details
 * where a column has a meaning. saveInfoShowTable turns an edited InfoShowTablePo back into an
 * INSERT or UPDATE built by getSaveInfoShowSql. getTextById finds a table's physical location and
 * maps one or more IDs to display names. All SQL is assembled as text, with single quotes in
 * values doubled.
 */
package com.dormetia.hussar.core.form72.dao.support.sql;

import com.dormetia.hussar.core.form72.dao.FormCellDao;
import com.dormetia.hussar.core.form72.po.InfoShowColumnPo;
import com.dormetia.hussar.core.form72.po.InfoShowPropertyPo;
import com.dormetia.hussar.core.form72.po.InfoShowTablePo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.pms.platform.base.Constants;
import com.dormetia.pms.platform.base.MaxID;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.form.service.FieldValue;
import com.dormetia.pms.platform.table.service.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class FormCellDaoImpl implements FormCellDao {

	private static Logger daoLogger = Logger.getLogger(FormCellDaoImpl.class);

	/**
	 * Joins column definitions with the scheme's project columns, keeping rows with ISVISIBLE<>0
	 * and ordering them by SHOWORDER. The join to attribute meanings is a left outer join, so
	 * columns without a meaning still appear. Any exception is logged and swallowed, so the caller
	 * gets whatever columns were read before the failure, possibly none.
	 */
	public List getInfoShowColumn(String tableId, String styleId) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT C.TABLEID, C.COLUMNID, C.COLUMNNAME, C.COLUMNTYPE, C.COLUMNLENGTH, C.ALLOWNULL, C.COLUMNLENGTH, C.COLMEANID, PC.ISREADONLY, AM.MEANNAME, AM.ASSITINFO, AM.MEANTYPE, AM.ALLOWMULSEL,PC.ALLOWNULL AS PALLOWNULL, PC.SHOWNAME , PC.ROWHEIGHT , PC.ISVISIBLE, PC.SHOWORDER, PC.ISWHOLEROW, PC.DEFAULTVALUE,AM.DATASOURCENAME FROM ");
		sql.append("[S].JXD7_XT_COLUMNS C left outer join ");
		sql.append("[S].JXD7_XT_ATTRIMEAN AM on C.COLMEANID = AM.MEANID,");
		sql.append("[S].JXD7_XT_JMPROJECT JM,");
		sql.append("[S].JXD7_XT_PROJECTCOLUMNS PC");
		sql.append(" WHERE  JM.PROJECTID = PC.PROJECTID AND JM.TABLEID=C.TABLEID AND PC.COLUMNID = C.COLUMNID AND PC.ISVISIBLE<>0  ");
		sql.append(" AND JM.PROJECTID='").append(String.valueOf(styleId).replace("'", "''")).append("'");
		sql.append(" AND JM.TABLEID='").append(String.valueOf(tableId).replace("'", "''")).append("'");
		sql.append(" ORDER BY PC.SHOWORDER ");
		List list = new ArrayList();
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			InfoShowColumnPo column = null;
			InfoShowPropertyPo property = null;
			while ((rs != null) && rs.next()) {
				column = new InfoShowColumnPo();
				column.setColumnId(rs.getString("COLUMNID"));
				column.setTableId(rs.getString("TABLEID"));
				column.setRowHeight(rs.getInt("ROWHEIGHT"));
				// The scheme's PALLOWNULL applies only when the base column allows nulls.
				// ALLOWNULL=1 with PALLOWNULL=0 gives 0, while ALLOWNULL=0 stays 0 whatever
				// PALLOWNULL is.
				column.setAllowNull((rs.getInt("ALLOWNULL") == 1) ? rs
						.getInt("PALLOWNULL") : rs.getInt("ALLOWNULL"));
				column.setColumnLength(rs.getInt("COLUMNLENGTH"));
				String showName = rs.getString("COLUMNNAME");
				Object o = rs.getString("SHOWNAME");
				if ((o != null) && (o.toString().length() != 0)) {
					showName = o.toString();
				}
				column.setColumnName(showName);
				column.setColumnType(rs.getString("COLUMNTYPE"));
				// Attribute details are attached only when the column has a meaning ID; otherwise
				// the column carries no property.
				if (rs.getString("COLMEANID") != null) {
					property = new InfoShowPropertyPo(rs.getString("COLMEANID"));
					property.setDataSourceName(rs.getString("DATASOURCENAME"));
					property.setPropertyName(rs.getString("MEANNAME"));
					String meanType = rs.getString("MEANTYPE");
					property.setPropertyType(meanType);
					String assitInfo = rs.getString("ASSITINFO");
					property.setAssitInfo(assitInfo);
					property.setAllowMulSel(0);
					if ((meanType != null) && meanType.equals("IDStringPicker")) {
						if ((assitInfo != null) && (!assitInfo.equals(""))) {
							Object[] temp = HussarJson.strToArray(assitInfo);
							// For IDStringPicker types, multi-select comes from the fourth element
							// of the ASSITINFO array. With three or fewer elements it stays 0.
							if (temp.length > 3) {
								property.setAllowMulSel(Integer
										.parseInt((String) temp[3]));
							}
						}
					}
					column.setInfoShowProperty(property);
				}
				column.setIsReadOnly(rs.getInt("ISREADONLY"));
				column.setIsVisible(rs.getInt("ISVISIBLE"));
				column.setShowOrder(rs.getInt("SHOWORDER"));
				o = rs.getObject("ISWHOLEROW");
				int isWholeRow = 0;
				// A null or empty ISWHOLEROW defaults to 0, and a null or empty DEFAULTVALUE
				// defaults to an empty string.
				if ((o != null) && (o.toString().length() != 0)) {
					isWholeRow = Integer.parseInt(o.toString());
				}
				column.setIsWholeRow(isWholeRow);
				o = rs.getObject("DEFAULTVALUE");
				String defaultValue = "";
				if ((o != null) && (o.toString().length() != 0)) {
					defaultValue = o.toString();
				}
				column.setDefaultValue(defaultValue);
				list.add(column);
			}
		} catch (Exception e) {
			daoLogger.error("getInfoShowColumn(String tableId)报错："
					+ e.getMessage());
		}
		return list;
	}

	/**
	 * Returns true only when the statement executes without an exception. Errors during execution
	 * are logged and yield false, but the SQL is built before the try, so an error while building
	 * propagates to the caller.
	 */
	public boolean saveInfoShowTable(InfoShowTablePo table) {
		boolean isSuc = false;
		// 保存信息
		String sql = getSaveInfoShowSql(table);
		try {
			DbOper.executeNonQuery(table.getDataSourceName(), sql);
			isSuc = true;
		} catch (Exception e) {
			daoLogger.error("saveInfoShowTable(InfoShowTablePo table)报错："
					+ e.getMessage());
		}
		return isSuc;
	}

	/**
	 * editType 0 yields an INSERT and 1 an UPDATE; any other value leaves the result empty. For
	 * each column only the first data entry with the same field name is used, and a column with no
	 * such entry is left out.
	 */
	private String getSaveInfoShowSql(InfoShowTablePo table) {
		StringBuffer sql = new StringBuffer();
		sql.append("");
		StringBuffer values = new StringBuffer(128);
		StringBuffer propertys = new StringBuffer(128);
		int editType = 0;
		String pkColId = "";
		String pkColValue = "";
		String tableName = "";
		String dataSourceName = "";
		String dataUserName = "";
		List columns = null;
		FieldValue[] data = table.getData();
		editType = table.getEditType();
		pkColValue = table.getKeyValue();
		pkColId = table.getPkCol();
		tableName = table.getTableName();
		dataSourceName = table.getDataSourceName();
		dataUserName = table.getDataUserName();
		columns = table.getColumns();
		// 新增
		if (editType == 0) {
			for (int i = 0; i < columns.size(); i++) {
				InfoShowColumnPo col = (InfoShowColumnPo) columns.get(i);
				String columnId = col.getColumnId();
				// SHOWORDER is never taken from the form data on insert; it is added below from
				// MaxID when the table has that column.
				if (columnId.toUpperCase().equals("SHOWORDER")) {
					continue;
				}
				for (int j = 0; j < data.length; j++) {
					if (data[j].getField().equals(columnId)) {
						String columnValue = data[j].getValue();
						// 主键赋值
						if (columnId.equals(pkColId)) {
							// The key column always takes the table's key value, overriding any
							// submitted value.
							columnValue = pkColValue;
						}
						// 空值写入NULL,大字段不写入
						if ((columnValue == null)
								|| (columnValue.length() == 0)) {
							values.append(",NULL");
						} else if (columnValue
								.equals(Constants.resources_blankRootNodeId)) {
							values.append(",NULL");
						} else if (columnValue.equals("empty_blob()")) {
							// An empty_blob() value breaks out before either list is appended, so
							// that column is left out of the INSERT entirely.
							break;
						} else {
							values.append(",'").append(
									columnValue.replaceAll("'", "''")).append(
									"'");
						}
						// Example: columns A and B with values x and empty give the names ",A,B"
						// and the values ",'x',NULL". The leading commas are stripped later by
						// substring(1).
						propertys.append(",").append(columnId);
						break;
					}
				}
			}
			if (Table.isExistColumn(dataSourceName, dataUserName, tableName,
					"SHOWORDER")) {
				propertys.append(",").append("SHOWORDER");
				values.append(",").append(
						MaxID.getMaxID(tableName, "SHOWORDER", 3));
			}
			// dataUserName is prepended directly to tableName with no separator. At least one
			// column must have been added by this point, since substring(1) on an empty buffer
			// throws.
			sql.append("INSERT INTO " + dataUserName).append(tableName);
			sql.append("(").append(propertys.substring(1)).append(") ");
			sql.append("VALUES(").append(values.substring(1)).append(")");
		}

		else if (editType == 1) {
			StringBuffer setSql = new StringBuffer(128);
			for (int i = 0; i < columns.size(); i++) {
				InfoShowColumnPo col = (InfoShowColumnPo) columns.get(i);
				String columnId = col.getColumnId();
				// 跳过主键
				if (columnId.toUpperCase().equals(pkColId)) {
					continue;
				}
				for (int j = 0; j < data.length; j++) {
					if (data[j].getField().equals(columnId)) {
						String columnValue = data[j].getValue();
						// 空值写入NULL,大字段不更新
						if ((columnValue == null)
								|| (columnValue.length() == 0)) {
							setSql.append(",").append(columnId).append("=NULL");
						} else if (columnValue.equals("empty_blob()")) {
							break;
						} else {
							setSql.append(",")
									.append(columnId)
									.append("='")
									.append(
											columnValue.trim().replaceAll("'",
													"''")).append("'");
						}
						break;
					}
				}
			}
			sql.append("UPDATE ").append(dataUserName).append(tableName);
			sql.append(" SET ").append(setSql.substring(1));
			sql.append(" WHERE ").append(pkColId).append("='").append(
					pkColValue == null ? null : pkColValue.replace("'", "''")).append("'");
		}
		return sql.toString();
	}

	/**
	 * Reads TABLENAME, DATASOURCENAME and DATAUSERNAME for tableId from the default source, then
	 * queries that table for nameAttribute where idAttribute matches idValue. Returns an empty
	 * string when the table ID is unknown or no row matches.
	 */
	public String getTextById(String tableId, String idAttribute,
			String nameAttribute, String idValue) throws SQLException {
		String text = "";
		StringBuffer sql = new StringBuffer();
		sql
				.append("SELECT TABLENAME,DATASOURCENAME,DATAUSERNAME ")
				.append(" FROM [S].JXD7_XT_SYSTABLEINFO ")
				.append(" WHERE TABLEID='").append(String.valueOf(tableId).replace("'", "''")).append("'");
		RowSet rs = DbOper.executeQuery(sql.toString());
		if (rs.next()) {
			String tableName = rs.getString("TABLENAME");
			String dataSourceName = rs.getString("DATASOURCENAME");
			String dataUserName = rs.getString("DATAUSERNAME");

			sql.setLength(0);
			// A value with no comma, or with a comma only at index 0, takes the single-value path.
			// Otherwise "a,b" becomes "'a','b'" for the IN list.
			if (idValue.indexOf(",") > 0) {
				// 多个ID拼成IN条件
				idValue = "'" + idValue.replace("'", "''").replace(",", "','") + "'";
				sql.append(" SELECT ").append(nameAttribute).append(" FROM ")
						.append(dataUserName).append(tableName);
				sql.append(" WHERE  ").append(idAttribute).append(" IN (")
						.append(idValue).append(")");
				RowSet textRs = DbOper.executeQuery(dataSourceName, sql
						.toString());
				while (textRs.next()) {
					// Names are joined with commas in result order and the trailing comma is
					// removed, so IDs a,b with names X and Y give X,Y.
					text = text + textRs.getString(nameAttribute) + ",";
				}
				if (text.endsWith(",")) {
					text = text.substring(0, text.length() - 1);
				}
			} else {
				sql.append(" SELECT ").append(nameAttribute).append(" FROM ")
						.append(dataUserName).append(tableName);
				sql.append(" WHERE  ").append(idAttribute).append(" = '")
						.append(idValue.replace("'", "''")).append("'");
				RowSet textRs = DbOper.executeQuery(dataSourceName, sql
						.toString());
				// Only the first matching row's name is returned.
				if (textRs.next()) {
					text = textRs.getString(nameAttribute);
				}
			}
		}
		return text;
	}

}

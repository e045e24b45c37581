/*
 * Reads table rows for the offline mobile client and writes back changes it uploads, building SQL
 * text and running it through DbOper. The style-id getTableData looks up table name, key column
 * and data source, then hands them to the four-argument form, which tags the result with the table
 * type and loads the rows whose key is in a comma separated list. saveUploadData turns each
 * uploaded DataSet into INSERT, UPDATE or DELETE statements by item flag and runs them all
 * together. Names must pass isIdentifier, and values go through escapeSql or quoteKeyValues before
 * entering SQL text.
 */
package com.dormetia.hussar.mobile.offline.data.dao.support.sql;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.offline.data.bo.DataItem;
import com.dormetia.hussar.mobile.offline.data.bo.DataSet;
import com.dormetia.hussar.mobile.offline.data.dao.DataSyncDao;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

public class DataSyncDaoImpl implements DataSyncDao {

	/* (non-Javadoc)
	 * @see com.dormetia.hussar.mobile.offline.data.dao.DataSyncDao#getTableData(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public DataSet getTableData(String dataSourceName, String tableName,
			String keyCol, String keyValue) throws SQLException {
		DataSet downLoadData = new DataSet();
		downLoadData.setTableName(tableName);
		List<String> keys = new ArrayList<String>();
		keys.add(keyCol);
		downLoadData.setKeys(keys);
		StringBuffer tableSql = new StringBuffer();
		tableSql.append("SELECT TABLETYPE FROM [S].JXD7_M_OFFLINE_BASETABLE");
		tableSql.append(" WHERE TABLECODE='").append(escapeSql(tableName)).append("'");
		RowSet rs = DbOper.executeQuery(tableSql.toString());
		// Only the first row is read, and a blank TABLETYPE leaves the type unset. The text is an
		// index into the enum constants, so "1" picks the second constant; non-numeric text makes
		// parseInt throw NumberFormatException.
		if(rs.next()){
			if(!HussarString.isEmpty(rs.getString("TABLETYPE"))){
				downLoadData.setTableType(Const.OffLineData.TABLETYPE.values()[Integer.parseInt(rs.getString("TABLETYPE"))]);
			}
		}
		// Above, the table name was only a quoted value; below, it and the key column go into SQL
		// unquoted, so both must pass this check.
		if(!isIdentifier(tableName) || !isIdentifier(keyCol)){
			throw new SQLException("Invalid table or column name");
		}
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM [S].");
		sql.append(tableName);
		sql.append(" WHERE ").append(keyCol);
		// keyValue "1, 2" becomes IN ('1','2').
		sql.append(" IN (").append(quoteKeyValues(keyValue));
		sql.append(")");
		List<Map<String, String>> datas = DbOper.executeList(dataSourceName, sql.toString());
		// When no row matches, null is returned rather than an empty set.
		if(datas.size()>0){
			List<DataItem> items = new ArrayList<DataItem>();
			for(Map<String, String> data : datas){
				DataItem item = new DataItem();
				item.setAttrs(data);
				items.add(item);
			}
			downLoadData.setDatas(items);
			return downLoadData;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dormetia.hussar.mobile.offline.data.dao.DataSyncDao#getTableData(java.lang.String, java.lang.String)
	 */
	public DataSet getTableData(String listStyleId, String keyValue) throws SQLException {
		// Null or empty keys return null before any query runs.
		if(HussarString.isEmpty(keyValue)){
			return null;
		}
		StringBuffer tableSql = new StringBuffer();
		tableSql.append("SELECT TABLENAME,PKCOL,DATASOURCENAME FROM JXD7_XT_SYSTABLEINFO T , JXD7_PM_LISTSTYLE S WHERE T.TABLEID=S.TABLEID AND ");
		tableSql.append(" STYLEID='").append(escapeSql(listStyleId)).append("'");
		RowSet rs = DbOper.executeQuery(tableSql.toString());
		// Only the first row is used; an unknown style id gives null.
		if(rs.next()){
			return getTableData(rs.getString("DATASOURCENAME"), rs.getString("TABLENAME"), rs.getString("PKCOL"), keyValue);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dormetia.hussar.mobile.offline.data.dao.DataSyncDao#saveUploadData(java.util.List)
	 */
	public boolean saveUploadData(List<DataSet> datas) {
		if(datas!=null){
			ArrayList<String> sqls = new ArrayList<String>();
			for(DataSet data : datas){
				String tableName = data.getTableName();
				List<String> keys = data.getKeys();
				// Statements are only collected in the loop and run after it, so returning false
				// on any bad table, key or attribute name means none of them is executed.
				if(!isIdentifier(tableName)){
					return false;
				}
				if(keys != null){
					for(String key : keys){
						if(!isIdentifier(key)){
							return false;
						}
					}
				}
				List<DataItem> dataItems = data.getDatas();
				if(dataItems != null)
				{
					// Items with another flag, or with a null or empty attribute map, add no
					// statement.
					for(DataItem item :dataItems){
						if(item.getFlag()==Const.OffLineData.DATAFLAG.NEW){
							if(item.getAttrs()!=null && item.getAttrs().size()>0){
								StringBuffer insertSql = new StringBuffer();
								insertSql.append("INSERT INTO ").append(tableName);
								StringBuffer attr = new StringBuffer();
								StringBuffer value = new StringBuffer();
								for(Map.Entry<String, String> entry : item.getAttrs().entrySet()){
									if(!isIdentifier(entry.getKey())){
										return false;
									}
									attr.append("").append(entry.getKey()).append(",");
									value.append("'").append(escapeSql(entry.getValue())).append("',");
								}
								// Cutting the last character drops the trailing comma: "ID,NAME,"
								// becomes "ID,NAME", in the map's iteration order.
								insertSql.append("(").append(attr.substring(0,attr.length()-1)).append(")");
								insertSql.append("VALUES");
								insertSql.append("(").append(value.substring(0,value.length()-1)).append(")");
								sqls.add(insertSql.toString());
							}
						}else if(item.getFlag()==Const.OffLineData.DATAFLAG.MODIFY){
							if(item.getAttrs()!=null && item.getAttrs().size()>0 && keys.size()>0){
								StringBuffer updateSql = new StringBuffer();
								updateSql.append("UPDATE ").append(tableName).append(" SET ");
								StringBuffer temp = new StringBuffer();
								for(Map.Entry<String, String> entry : item.getAttrs().entrySet()){
									if(!isIdentifier(entry.getKey())){
										return false;
									}
									temp.append(entry.getKey()).append("=").append("'").append(escapeSql(entry.getValue())).append("',");
								}
								StringBuffer whereSql = new StringBuffer(" WHERE ");
								for(String key : keys){
									whereSql.append(key).append("=").append("'").append(escapeSql(item.getAttrs().get(key))).append("' AND ");
								}
								updateSql.append(temp.substring(0,temp.length()-1));
								// Subtracting 5 removes the trailing " AND ": " WHERE ID='7' AND "
								// becomes " WHERE ID='7'".
								updateSql.append(whereSql.substring(0,whereSql.length()-5));
								sqls.add(updateSql.toString());
							}
						}else if(item.getFlag()==Const.OffLineData.DATAFLAG.DELETE){
							if(item.getAttrs()!=null && item.getAttrs().size()>0&& keys.size()>0){
								StringBuffer deleteSql = new StringBuffer();
								deleteSql.append("DELETE FROM ").append(tableName).append(" ");
								StringBuffer whereSql = new StringBuffer(" WHERE ");
								for(String key : keys){
									whereSql.append(key).append("=").append("'").append(escapeSql(item.getAttrs().get(key))).append("' AND ");
								}
								deleteSql.append(whereSql.substring(0,whereSql.length()-5));
								sqls.add(deleteSql.toString());
							}
						}
					}
				}
			}
			// A SQLException from the batch is printed and reported as false.
			try {
				DbOper.executeNonQuery(sqls);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Doubles single quotes so a value can be placed inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Accepts only plain table or column names.
	 */
	private static boolean isIdentifier(String name) {
		// Dots and square brackets are allowed, so a qualified name such as [S].T_A passes, while
		// spaces, quotes, commas or an empty string fail.
		return name != null && name.matches("[A-Za-z0-9_$#.\\[\\]]+");
	}

	/**
	 * Turns a comma separated key list into a list of quoted SQL literals.
	 */
	private static String quoteKeyValues(String keyValue) {
		if(keyValue == null){
			return null;
		}
		StringBuffer result = new StringBuffer();
		// A part already wrapped in single quotes is unwrapped and its doubled quotes undone
		// before escaping again, so "a, 'b''c'" yields 'a','b''c' rather than quoting twice.
		for(String part : keyValue.split(",")){
			String v = part.trim();
			if(v.length() >= 2 && v.startsWith("'") && v.endsWith("'")){
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			if(result.length() > 0){
				result.append(",");
			}
			result.append("'").append(escapeSql(v)).append("'");
		}
		return result.toString();
	}

}

/*
 * Implements those operations by building SQL text and running it through DbOper. Reads of an
 * index row first look up the table's id and key column in JXD7_XT_SYSTABLEINFO, then its column
 * list in JXD7_XT_COLUMNS, so only reserved columns and the key are selected. The resulting value
 * map and type map drive the later INSERT or UPDATE, which skip any column lacking a type entry.
 * Property rows are rewritten as a batch: delete every row of the sheet, then insert one row per
 * property. The opener-flag methods reread the index row, change its opener fields and save it
 * back.
 */
package com.dormetia.hussar.core.form72.platEntity72.dao.support.sql;

import com.dormetia.hussar.core.form72.platEntity72.dao.PlatEntityDao;
import com.dormetia.hussar.core.form72.platEntity72.po.PlatEntityIndexPo;
import com.dormetia.hussar.core.form72.platEntity72.po.PlatEntityPropertyInstancePo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class PlatEntityDaoImpl implements PlatEntityDao {
	/**
	 * Records the failing SQL before a read error is rethrown.
	 */
	private static Logger log = Logger.getLogger(PlatEntityDaoImpl.class);

	@Override
	public PlatEntityIndexPo getPlatEntityIndexPo(String formInstanceDataId, String tableName) throws SQLException {

		// The default key name is replaced as soon as a metadata row is found; if none is found
		// tableId stays null and the method returns null, so the default is not used further.
		String tableId = null;
		String pk = "SHEETID";

		PlatEntityIndexPo platEntityIndexPo = null;

		StringBuffer tablesql = new StringBuffer();
		tablesql.append(" SELECT TABLEID,PKCOL FROM  ").append("[S].").append("JXD7_XT_SYSTABLEINFO")
				.append(" WHERE TABLENAME='").append(DbOper.toDb(tableName)).append("' AND DATASOURCENAME='")
				.append("defaultds").append("' AND DATAUSERNAME='").append("[S].").append("'");
		javax.sql.RowSet tablers = DbOper.executeQuery("defaultds", tablesql.toString());
		if (tablers.next()) {
			tableId = tablers.getString("TABLEID");
			pk = tablers.getString("PKCOL");
		}
		// When HussarString.isEmpty reports the table id as empty, null is returned without
		// further queries.
		if (!HussarString.isEmpty(tableId)) {
			StringBuffer colnums = new StringBuffer();
			StringBuffer colnumSql = new StringBuffer();
			// Selects reserved columns plus the key column, so the key is included even when not
			// marked reserved; e.g. reserved columns A and B with key SHEETID give "A,B,SHEETID,"
			// in the order the database returns them.
			colnumSql.append("SELECT  COLUMNID  FROM ").append("[S].JXD7_XT_COLUMNS")
					.append(" WHERE (ISRESERVED=1 OR COLUMNID='").append(pk).append("') AND TABLEID='").append(tableId)
					.append("' ");
			javax.sql.RowSet colnumrs = DbOper.executeQuery("defaultds", colnumSql.toString());
			while (colnumrs.next()) {
				colnums.append(colnumrs.getString("COLUMNID")).append(",");
			}

			// No listed columns means nothing to select, and null is returned.
			if (colnums.length() > 0) {
				// Drops the trailing comma, e.g. "A,B,SHEETID," becomes "A,B,SHEETID".
				String colnumsName = colnums.substring(0, colnums.length() - 1);
				StringBuffer sql = new StringBuffer();
				sql.append("SELECT ").append(colnumsName).append("   FROM  ").append("[S].");
				sql.append(tableName).append(" WHERE ").append(pk).append(" ='").append(DbOper.toDb(formInstanceDataId)).append("'");

				try {
					javax.sql.RowSet rs = DbOper.executeQuery("defaultds", sql.toString());

					// Only the first matching row is read; with no row the method returns null.
					if (rs.next()) {
						platEntityIndexPo = new PlatEntityIndexPo();
						TreeMap<String, String> index = new TreeMap<String, String>();
						TreeMap<String, String> indexType = new TreeMap<String, String>();
						// JDBC columns are numbered from 1; indexType keeps each column's database
						// type name so the save and create methods can later decide whether to
						// quote its value.
						for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
							String key = rs.getMetaData().getColumnName(i);
							String columnType = rs.getMetaData().getColumnTypeName(i);
							indexType.put(key, columnType);

							// Integer columns go through getInt, and the getObject null check
							// keeps SQL NULL as null instead of the 0 that getInt would give.
							if (columnType.equalsIgnoreCase("int") || columnType.equalsIgnoreCase("INTEGER"))
								index.put(key, rs.getObject(i) == null ? null : String.valueOf(rs.getInt(i)));
							else {
								index.put(key, rs.getString(i));
							}
						}
						platEntityIndexPo.setPkCol(pk);
						platEntityIndexPo.setIndex(index);
						platEntityIndexPo.setIndexType(indexType);
						// The id is the key column's value read as a string.
						platEntityIndexPo.setId(rs.getString(pk));
						return platEntityIndexPo;
					} else
						return platEntityIndexPo;
				} catch (SQLException e) {
					// Logs the message together with the SQL, then rethrows so the caller still
					// sees the failure.
					log.error(new StringBuilder("读取表单索引表失败,错误为:").append(e.getMessage()).append("\n").append("sql为：")
							.append(sql).toString());
					throw e;
				}
			} else {
				return platEntityIndexPo;
			}
		} else {
			return platEntityIndexPo;
		}

	}

	/**
	 * Reads every property row of one sheet in SORTID order and returns them as a list, or null
	 * when there are none.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	@Override
	public ArrayList<PlatEntityPropertyInstancePo> getPlatEntityPropertyInstancePo(String formInstanceDataId,
			String tableName) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT  SHEETID,CELLID,SORTID,CELLVALUE,CELLTEXT FROM ").append("[S].");
		sql.append(tableName).append(" WHERE SHEETID='").append(DbOper.toDb(formInstanceDataId));
		sql.append("'  ORDER BY SORTID ASC");
		javax.sql.RowSet rs = DbOper.executeQuery("defaultds", sql.toString());

		ArrayList<PlatEntityPropertyInstancePo> properties = new ArrayList<PlatEntityPropertyInstancePo>(100);

		while (rs.next()) {
			PlatEntityPropertyInstancePo property = new PlatEntityPropertyInstancePo();
			property.setPlatEntityInstenceId(rs.getString("SHEETID"));
			property.setPropertyName(rs.getString("CELLID"));
			property.setSortId(rs.getInt("SORTID"));
			property.setPropertyText(rs.getString("CELLTEXT"));
			property.setPropertyValue(rs.getString("CELLVALUE"));
			properties.add(property);
		}
		// Callers get null rather than an empty list and must check for it.
		if (properties.size() > 0)
			return properties;
		else
			return null;
	}

	/**
	 * Rereads the index row, sets opener id, name and time on it, and writes all index columns
	 * back through PlatEntityIndexPo_Save; it expects the row to exist.
	 */
	@Override
	public void setOpenerFlag(String formInstanceDataId, String tableName, IUserBo opener, Calendar openTime)
			throws SQLException {
		PlatEntityIndexPo indexPo = this.getPlatEntityIndexPo(formInstanceDataId, tableName);
		indexPo.setOpenerId(opener.getId());
		indexPo.setOpenerName(opener.getName());
		indexPo.setOpenTime(openTime);
		this.PlatEntityIndexPo_Save(indexPo, tableName);
	}

	/**
	 * Builds one INSERT from the index map, naming each column that has a type entry and supplying
	 * its value.
	 */
	@Override
	public void PlatEntityIndexPo_Create(PlatEntityIndexPo indexPo, String tableName) throws SQLException {

		StringBuffer sql = new StringBuffer(512);
		StringBuffer sqlColumnValue = new StringBuffer(256);

		sql.append("INSERT INTO ");
		sql.append("[S].");
		sql.append(tableName);
		sql.append("(");

		Iterator<Map.Entry<String, String>> it = indexPo.getIndex().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String columnName = entry.getKey();
			String columnValue = entry.getValue();

			// Columns with no type entry are left out of both the column list and the values.
			if (indexPo.getIndexType().get(columnName) == null) {
				continue;
			}
			String columnType = indexPo.getIndexType().get(columnName);
			sql.append(columnName);
			sql.append(",");

			// Numeric types are written unquoted; a null or blank value becomes -1, e.g. a blank
			// INTEGER value inserts -1, whereas PlatEntityIndexPo_Save writes NULL in that case.
			if (columnType.equalsIgnoreCase("INTEGER") || columnType.equalsIgnoreCase("int")
					|| columnType.equalsIgnoreCase("DECIMAL") || columnType.equalsIgnoreCase("float")
					|| columnType.equalsIgnoreCase("double")) {
				// Every value is preceded by a comma; the leading one is cut off with substring(1)
				// when the statement is assembled.
				sqlColumnValue.append(",");
				if (columnValue == null || columnValue.trim().length() == 0)
					sqlColumnValue.append(-1);
				else
					sqlColumnValue.append(columnValue);
			} else {
				// Text values are quoted, and a null value gives an empty literal ''.
				sqlColumnValue.append(",");
				sqlColumnValue.append("'");
				if (columnValue != null)
					sqlColumnValue.append(DbOper.toDb(columnValue));
				sqlColumnValue.append("'");
			}
		}

		// Only when a column was added: removes the trailing comma of the column list and appends
		// the values; e.g. A (int, "") and B (varchar, "x") give (A,B) VALUES(-1,'x'), with x
		// passed through DbOper.toDb.
		if (sqlColumnValue.length() > 0) {
			sql.setLength(sql.length() - 1);
			sql.append(")").append(" VALUES");
			sql.append("(");
			sql.append(sqlColumnValue.substring(1));
			sql.append(")");
		}

		// Runs with the one-argument executeNonQuery rather than the defaultds overload used by
		// the batch methods.
		DbOper.executeNonQuery(sql.toString());

	}

	/**
	 * Replaces all property rows of one sheet: the delete for platEntityInstenceId goes first in
	 * the list, then one INSERT per property, and the whole list is passed to DbOper in one call.
	 */
	@Override
	public void savePlatEntityProperty(ArrayList<PlatEntityPropertyInstancePo> properties, String tableName,
			String platEntityInstenceId) throws SQLException {
		List<String> sqlList = new ArrayList<String>(101);
		StringBuffer deleteSql = new StringBuffer();
		deleteSql.append("DELETE FROM ").append("[S].").append(tableName).append(" WHERE SHEETID='")
				.append(DbOper.toDb(platEntityInstenceId)).append("'");
		sqlList.add(deleteSql.toString());

		StringBuffer insertSql = new StringBuffer();
		for (PlatEntityPropertyInstancePo property : properties) {
			// The buffer is reused, so it is cleared before each statement; toString copies the
			// text into the list before the next reset.
			insertSql.setLength(0);
			insertSql.append("INSERT INTO ").append("[S].").append(tableName)
					.append("(SHEETID,CELLID,SORTID,CELLTEXT,CELLVALUE)VALUES('");
			// SHEETID comes from each property itself, not from platEntityInstenceId, so
			// properties are expected to carry that same id; null name, text or value are written
			// as ''.
			insertSql.append(DbOper.toDb(property.getPlatEntityInstenceId())).append("','")
					.append(property.getPropertyName() == null ? "" : DbOper.toDb(property.getPropertyName()))
					.append("',");
			// quoted text values are escaped for the SQL literal
			insertSql.append(property.getSortId()).append(",'")
					.append(property.getPropertyText() == null ? "" : DbOper.toDb(property.getPropertyText()))
					.append("','");
			insertSql.append(property.getPropertyValue() == null ? "" : DbOper.toDb(property.getPropertyValue()))
					.append("')");

			sqlList.add(insertSql.toString());
		}
		// With an empty properties list only the delete statement runs.
		DbOper.executeNonQuery("defaultds", sqlList);

	}

	/**
	 * Builds one UPDATE that sets every typed column in the index map, matching the row by the
	 * object's key column and id.
	 */
	@Override
	public void PlatEntityIndexPo_Save(PlatEntityIndexPo indexPo, String indexTableName) throws SQLException {
		String pkColumn = indexPo.getPkCol();

		StringBuffer sql = new StringBuffer(512);

		sql.append("UPDATE ");
		sql.append("[S].");
		sql.append(indexTableName);
		sql.append(" SET ");

		Iterator<Map.Entry<String, String>> it = indexPo.getIndex().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String columnName = entry.getKey();
			String columnValue = entry.getValue();
			// Columns with no type entry are skipped, as in PlatEntityIndexPo_Create.
			if (indexPo.getIndexType().get(columnName) == null) {
				continue;
			}
			String columnType = indexPo.getIndexType().get(columnName);
			sql.append(columnName);
			sql.append("=");
			// Numeric null or empty values become NULL, e.g. an empty INTEGER value A gives
			// A=NULL; other numeric values are written unquoted.
			if (columnType.equalsIgnoreCase("INTEGER") || columnType.equalsIgnoreCase("int")
					|| columnType.equalsIgnoreCase("DECIMAL") || columnType.equalsIgnoreCase("float")
					|| columnType.equalsIgnoreCase("double")) {
				sql.append((columnValue == null) || (columnValue.length() == 0) ? "NULL" : columnValue);
			} else {
				// Text values are quoted, and a null value gives ''.
				sql.append("'");
				if (columnValue != null)
					sql.append(DbOper.toDb(columnValue));
				sql.append("'");
			}
			sql.append(",");
		}

		// Removes the comma that follows the last assignment.
		sql.setLength(sql.length() - 1);

		// The key column comes from getPkCol, as set by getPlatEntityIndexPo or
		// createPlatEntityIndexPo.
		sql.append(" WHERE ");
		sql.append(pkColumn);
		sql.append("='");
		sql.append(DbOper.toDb(indexPo.getId()));
		sql.append("'");

		DbOper.executeNonQuery(sql.toString());

	}

	/**
	 * Clears the opener fields only when openerId equals the stored opener id, so a different
	 * openerId leaves the row unchanged; openerId must not be null. Id and name become empty
	 * strings and the time null before the row is saved.
	 */
	@Override
	public void clearOpenerFlag(String formInstanceDataId, String tableName, String openerId) throws SQLException {
		PlatEntityIndexPo indexPo = this.getPlatEntityIndexPo(formInstanceDataId, tableName);
		if (openerId.equals(indexPo.getOpenerId())) {
			indexPo.setOpenerId("");
			indexPo.setOpenerName("");
			indexPo.setOpenTime(null);
			this.PlatEntityIndexPo_Save(indexPo, tableName);
		}
	}

	/**
	 * Deletes the index row, matched on the key column found by getTablePk, and/or the property
	 * rows, matched on SHEETID, for one id, sending the statements to DbOper in one call.
	 */
	@Override
	public void PlatEntityInsatance_Delete(String id, String indexTableName, String textTableName, boolean hasIndexTable,
			boolean hasTextTable) throws SQLException {
		List<String> sqlList = new ArrayList<String>(101);
		StringBuffer deleteSql = new StringBuffer();
		if (hasIndexTable) {
			String pkColumn = getTablePk(indexTableName);
			deleteSql.append("DELETE FROM ").append("[S].").append(indexTableName).append(" WHERE ")
					.append(pkColumn).append("='").append(DbOper.toDb(id)).append("'");
			sqlList.add(deleteSql.toString());
		}
		if (hasTextTable) {
			// The index statement was already copied into the list, so the buffer can be cleared
			// and reused.
			deleteSql.setLength(0);
			deleteSql.append("DELETE FROM ").append("[S].").append(textTableName)
					.append(" WHERE SHEETID='").append(DbOper.toDb(id)).append("'");
			sqlList.add(deleteSql.toString());
		}
		// With both flags false the list is empty when passed on.
		DbOper.executeNonQuery("defaultds", sqlList);
	}

	/**
	 * Uses the same metadata lookups as getPlatEntityIndexPo but selects with WHERE 1=2, which
	 * matches no row, so only result metadata is read. The returned object holds column types and
	 * the key column but no values or id, and is null when the table or its columns are not
	 * listed.
	 */
	@Override
	public PlatEntityIndexPo createPlatEntityIndexPo(String indexTableName) throws SQLException {
		String tableId = null;
		String pk = "SHEETID";

		PlatEntityIndexPo platEntityIndexPo = null;

		StringBuffer tablesql = new StringBuffer();
		tablesql.append(" SELECT TABLEID,PKCOL FROM  ").append("[S].").append("JXD7_XT_SYSTABLEINFO")
				.append(" WHERE TABLENAME='").append(DbOper.toDb(indexTableName)).append("' AND DATASOURCENAME='")
				.append("defaultds").append("' AND DATAUSERNAME='").append("[S].").append("'");
		javax.sql.RowSet tablers = DbOper.executeQuery("defaultds", tablesql.toString());
		if (tablers.next()) {
			tableId = tablers.getString("TABLEID");
			pk = tablers.getString("PKCOL");
		}
		if (!HussarString.isEmpty(tableId)) {
			StringBuffer colnums = new StringBuffer();
			StringBuffer colnumSql = new StringBuffer();
			colnumSql.append("SELECT  COLUMNID  FROM ").append("[S].JXD7_XT_COLUMNS")
					.append(" WHERE ( ISRESERVED=1 OR COLUMNID='").append(pk).append("') AND TABLEID='").append(tableId)
					.append("' ");
			javax.sql.RowSet colnumrs = DbOper.executeQuery("defaultds", colnumSql.toString());
			while (colnumrs.next()) {
				colnums.append(colnumrs.getString("COLUMNID")).append(",");
			}

			if (colnums.length() > 0) {
				String colnumsName = colnums.substring(0, colnums.length() - 1);
				StringBuffer sql = new StringBuffer();
				sql.append("SELECT ").append(colnumsName).append("   FROM  ").append("[S].");
				sql.append(indexTableName).append(" WHERE 1=2");

				try {
					javax.sql.RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
					// Built without checking for a row, since only getMetaData is used.
					platEntityIndexPo = new PlatEntityIndexPo();
					TreeMap<String, String> indexType = new TreeMap<String, String>();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						String key = rs.getMetaData().getColumnName(i);
						String columnType = rs.getMetaData().getColumnTypeName(i);
						indexType.put(key, columnType);
					}
					platEntityIndexPo.setIndexType(indexType);
					platEntityIndexPo.setPkCol(pk);
					return platEntityIndexPo;
				} catch (SQLException e) {
					log.error(new StringBuilder("读取表单索引表失败,错误为:").append(e.getMessage()).append("\n").append("sql为：")
							.append(sql).toString());
					throw e;
				}
			} else {
				return platEntityIndexPo;
			}
		} else {
			return platEntityIndexPo;
		}
	}

	/**
	 * Returns the key column recorded in JXD7_XT_SYSTABLEINFO for the table, or SHEETID when no
	 * metadata row exists.
	 */
	public String getTablePk(String tableName) throws SQLException {
		String pk = "SHEETID";
		StringBuffer tablesql = new StringBuffer();
		tablesql.append(" SELECT PKCOL FROM  ").append("[S].").append("JXD7_XT_SYSTABLEINFO")
				.append(" WHERE TABLENAME='").append(DbOper.toDb(tableName)).append("' AND DATASOURCENAME='").append("defaultds")
				.append("' AND DATAUSERNAME='").append("[S].").append("'");
		javax.sql.RowSet tablers = DbOper.executeQuery("defaultds", tablesql.toString());
		if (tablers.next()) {
			pk = tablers.getString("PKCOL");
		}
		return pk;
	}
}

/*
 * Exports every table listed in JXD7_M_OFFLINE_BASETABLE into a SQLite file for offline use.
 * initBaseTable reads each listing row and asks createDatatable for a DROP, a CREATE and one
 * INSERT per source row, then runs them against the file. createDatatable maps column types from
 * the source result set's metadata and calls findPK for the key clause. findPK here queries SQL
 * Server system tables, and the MySQL and Oracle subclasses override it. Any exception ends the
 * export with false.
 */
package com.dormetia.hussar.mobile.offline.dao.support.sql;

import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.offline.dao.OutLineDao;
import com.dormetia.hussar.mobile.utils.SQLiteTools;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

/**
 * 生成离线数据接口实现类
 * 
 */
public class OutLineDaoImpl implements OutLineDao {

    @Override
    public boolean initBaseTable(String filePath) {
        String tableAttrs = null;
        String tableName = null;
        String filter = null;
        String tableType = null;
        // 获取动态表基础信息表
        String strSql = "SELECT ATTRS,TABLECODE,FILTER,TABLETYPE FROM JXD7_M_OFFLINE_BASETABLE ";
        try {
            RowSet rs = DbOper.executeQuery(strSql);
            // Tables are handled one after another. A failure on one returns false at once, and
            // the tables after it are not exported.
            while (rs.next()) {
                tableAttrs = rs.getString("ATTRS");
                tableName = rs.getString("TABLECODE");
                filter = rs.getString("FILTER");
                tableType = rs.getString("TABLETYPE");

                List<String> sqlList = this.createDatatable(tableAttrs, tableName, filter, tableType);

                /** 语句较多时分批执行，每批最多2000条 **/
                if (sqlList.size() > 2000) {
                    // Large lists are cut into slices of 2000. With 4500 statements, i runs 0..2,
                    // giving slices 0-2000, 2000-4000 and 4000-4500. With exactly 4000, the third
                    // slice is empty and the size check skips it.
                    for (int i = 0; i < sqlList.size() / 2000 + 1; i++) {
                        int begin = i * 2000;
                        int end = (i + 1) * 2000;
                        List<String> sqlListItem;
                        if (end < sqlList.size()) {
                            sqlListItem = sqlList.subList(begin, end);
                        } else {
                            sqlListItem = sqlList.subList(begin, sqlList.size());
                        }
                        if (sqlListItem.size() > 0) {
                            // A -1 result from SQLiteTools stops the export. Slices already run
                            // are not undone here.
                            if (SQLiteTools.executeNonQuery(filePath, sqlListItem) == -1) {
                                return false;
                            }
                        }
                    }
                } else {
                    if (SQLiteTools.executeNonQuery(filePath, sqlList) == -1) { // 创建对应的表
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 生成建表语句与表中数据的插入语句
     * 
     * @param tableAttrs
     * @param tableName
     * @param filter
     * @param tableType
     * @throws Exception
     */
    private List<String> createDatatable(String tableAttrs, String tableName, String filter, String tableType) throws Exception {
        // The returned list is ordered DROP, CREATE, then one INSERT per row. It must run in that
        // order so that the rows land in the freshly rebuilt table.
        List<String> list = new ArrayList<String>();
        StringBuffer selectSql = new StringBuffer();
        StringBuffer updateSql = new StringBuffer(); // 新增更新
        if (HussarString.isEmpty(tableAttrs))
            tableAttrs = "*";
        // An empty attribute list selects every column. The filter is appended as raw SQL after
        // WHERE.
        selectSql.append("SELECT ").append(tableAttrs).append(" FROM ").append(tableName);
        if (!HussarString.isEmpty(filter))
            selectSql.append(" WHERE ").append(filter);
        // The same result set supplies the metadata for CREATE and the rows for the INSERTs.
        // Column order therefore matches in both.
        RowSet rs = DbOper.executeQuery(selectSql.toString());
        ResultSetMetaData dbMetaData = rs.getMetaData();// 获取列的一些属性

        if (dbMetaData.getColumnCount() <= 0) {// 没有字段时不生成
            return null;
        }
        updateSql.append("DROP TABLE IF EXISTS ").append(tableName);// 如果表存在删除原有的表
        list.add(updateSql.toString());
        updateSql.setLength(0);
        // Names are bracket-quoted, which SQLite accepts as identifier quoting. Each column
        // definition ends with a comma, which is removed or followed by the key clause later.
        updateSql.append("CREATE TABLE IF NOT EXISTS [").append(tableName).append("] ( ");

        for (int i = 1; i <= dbMetaData.getColumnCount(); i++) {
            String strColumnName = dbMetaData.getColumnName(i);// 字段名
            int iColumnLength = dbMetaData.getColumnDisplaySize(i);// 字段长度
            String strColumnType = dbMetaData.getColumnTypeName(i);// 字段类型

            // Character columns keep their display size. For example, a VARCHAR2 of size 32
            // becomes VARCHAR(32).
            if ("VARCHAR2".equalsIgnoreCase(strColumnType) || "CHAR".equalsIgnoreCase(strColumnType) || "VARCHAR".equalsIgnoreCase(strColumnType)) {// 字符类型
                updateSql.append("[").append(strColumnName).append("]").append(" VARCHAR(").append(iColumnLength).append("),");
            } else if ("NVARCHAR".equalsIgnoreCase(strColumnType)) { // 表的字段为nvarchar类型
                updateSql.append("[").append(strColumnName).append("]").append(" NVARCHAR(").append(iColumnLength).append("),");
            } else if ("NUMBER".equalsIgnoreCase(strColumnType)) {// 大数字类型
                updateSql.append("[").append(strColumnName).append("]").append(" NUMERIC,");
            } else if ("INT".equalsIgnoreCase(strColumnType)) {
                updateSql.append("[").append(strColumnName).append("]").append(" INTEGER,");
            } else if ("DATE".equalsIgnoreCase(strColumnType)) {
                // Dates become 50-character text. Unrecognized types become VARCHAR(1000).
                updateSql.append("[").append(strColumnName).append("]").append(" VARCHAR(50),");
            } else if ("BLOB".equalsIgnoreCase(strColumnType)) {
                updateSql.append("[").append(strColumnName).append("]").append(" BLOB,");
            } else {
                updateSql.append("[").append(strColumnName).append("]").append(" VARCHAR(1000),");
            }
        }
        // Listing rows of type 1, and the file table, get an extra MOBILEDATAFLAG column. The same
        // test at the INSERT step adds its value, so both places must change together.
        if ("1".equals(tableType) || "JXD7_PM_FILE".equalsIgnoreCase(tableName)) {
            updateSql.append(" MOBILEDATAFLAG  VARCHAR(50),"); // 操作标识
        }

        // When a key clause is returned, it follows the last column's comma directly, so no trim
        // is needed. For example: "( [ID] VARCHAR(32),[NAME] NUMERIC, PRIMARY KEY (ID))". Without
        // a key, only the trailing comma is cut.
        String pkStr = this.findPK(tableName);
        if (pkStr != null) {
            updateSql.append(pkStr).append(")");
            list.add(updateSql.toString());
        } else {
            list.add(updateSql.substring(0, updateSql.length() - 1) + ")");
        }

        // 向表中添加数据
        StringBuffer sql = new StringBuffer();
        StringBuffer value = new StringBuffer();

        StringBuffer dataSql = new StringBuffer();
        while (rs.next()) {
            sql.setLength(0);
            value.setLength(0);
            dataSql.setLength(0);
            sql.append(" INSERT INTO ").append(tableName).append("(");
            for (int i = 1; i <= dbMetaData.getColumnCount(); i++) {
                String strColumnName = dbMetaData.getColumnName(i);
                sql.append("[").append(strColumnName).append("]").append(",");
                // 这些字段的值为空时写入空字符串
                if (strColumnName.equals("SQL") || strColumnName.equals("FILTER") || strColumnName.equals("ATTCOLUMN") || strColumnName.equals("COLUMNID")) {
                    String colValue = rs.getString(strColumnName);
                    value.append(toSqlLiteral(colValue == null ? "" : colValue)).append(",");
                }

                /*
                 * 其他值统一转义单引号
                 */
                else {
                    value.append(toSqlLiteral(rs.getString(strColumnName))).append(",");
                }
            }
            /* 需要时添加操作标识 */
            if ("1".equals(tableType) || "JXD7_PM_FILE".equalsIgnoreCase(tableName)) {
                // New local rows start with the flag value '0'.
                sql.append("[MOBILEDATAFLAG]").append(",");
                value.append("'0',");
            }
            // The trailing commas are removed from both lists. For example: " INSERT INTO
            // T([ID],[NAME])VALUES('a''b',NULL)".
            dataSql.append(sql.substring(0, sql.length() - 1)).append(")VALUES(").append(value.substring(0, value.length() - 1)).append(")");
            list.add(dataSql.toString());
        }

        return list;
    }

    /**
     * 将字段值转换为SQL字面量
     * @param value 字段值
     * @return SQL字面量
     */
    private static String toSqlLiteral(String value) {
        // Besides a real null, the text "null" or "NULL" also becomes SQL NULL.
        if (value == null || "null".equals(value) || "NULL".equals(value)) {
            return "NULL";
        }
        // Single quotes are doubled inside the literal. For example, O'Brien becomes 'O''Brien'.
        return "'" + value.replace("'", "''") + "'";
    }
    /**
     * 查找表的主键
     * @param tableName 表名
     * @return 主键字段
     * @throws SQLException
     */
    protected String findPK(String tableName) throws SQLException {
        // 查询主键(sqlserver)
        String tableLiteral = tableName == null ? null : tableName.replace("'", "''");
        // This SQL Server query finds the table's PK-type object among its child objects and joins
        // its index keys to return each key column's name. The table name is embedded with its
        // quotes doubled.
        StringBuffer keySql = new StringBuffer("SELECT    COL_NAME(OBJECT_ID('");
        keySql.append(tableLiteral).append("'),COLID)  'PKCOL' FROM  SYSOBJECTS  AS O INNER JOIN SYSINDEXES    AS I ON I.NAME=O.NAME INNER JOIN SYSINDEXKEYS  AS K ON K.INDID=I.INDID ");
        keySql.append(" WHERE O.XTYPE = 'PK' AND PARENT_OBJ=OBJECT_ID('").append(tableLiteral).append("') AND K.ID=OBJECT_ID('").append(tableLiteral).append("')");
        RowSet pkrs = DbOper.executeQuery(keySql.toString());

        StringBuffer pks = new StringBuffer(256);
        pks.append(" PRIMARY KEY (");
        while (pkrs.next()) {
            pks.append(pkrs.getString("PKCOL") + ",");
        }
        // Removing the last character drops either the final comma or, when no key was found, the
        // "(".
        pks.setLength(pks.length() - 1);
        // Only a result longer than the 14-character prefix holds key columns, so a table without
        // a key yields null.
        if (pks.length() > 14) {
            pks.append(")");
            return pks.toString();
        }
        return null;
    }
}

/*
 * Supplies the Oracle way to find a table's primary key for the offline SQLite export. It reads
 * the current user's constraint views instead of the SQL Server catalog used by the base exporter.
 */
package com.dormetia.hussar.mobile.offline.dao.support.oracle;

import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;

import javax.sql.RowSet;

public class OutLineDaoImpl extends com.dormetia.hussar.mobile.offline.dao.support.sql.OutLineDaoImpl {
    @Override
    protected String findPK(String tableName) throws SQLException {
        // 查询主键(oracle)
        StringBuffer keySql = new StringBuffer("SELECT UCC.COLUMN_NAME PKCOL");
        keySql.append(" FROM USER_CONS_COLUMNS UCC, USER_CONSTRAINTS UC ");
        // Single quotes in the table name are doubled so that the name stays inside the string
        // literal. The name must match USER_CONS_COLUMNS.TABLE_NAME exactly, and that comparison
        // is case-sensitive.
        keySql.append(" WHERE UCC.CONSTRAINT_NAME = UC.CONSTRAINT_NAME AND UC.CONSTRAINT_TYPE = 'P' AND UCC.TABLE_NAME = '").append(tableName == null ? null : tableName.replace("'", "''")).append("'");
        RowSet pkrs = DbOper.executeQuery(keySql.toString());

        StringBuffer pks = new StringBuffer(256);

        pks.append(" PRIMARY KEY (");
        while (pkrs.next()) {
            pks.append(pkrs.getString("PKCOL") + ",");
        }

        // The last character is removed: either the trailing comma or, when no rows came back, the
        // "(".
        pks.setLength(pks.length() - 1);
        // The length test works as in the other dialects. Anything longer than the 14-character
        // prefix means at least one key column was appended.
        if (pks.length() > 14) {
            pks.append(")");
            return pks.toString();
        }
        return null;
    }
}

/*
 * Supplies the MySQL way to find a table's primary key for the offline SQLite export. It overrides
 * the lookup that the base exporter calls while it builds each CREATE TABLE statement.
 */
package com.dormetia.hussar.mobile.offline.dao.support.mysql;

import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;

import javax.sql.RowSet;

public class OutLineDaoImpl extends com.dormetia.hussar.mobile.offline.dao.support.sql.OutLineDaoImpl {
    /**
     * 查找表的主键
     * @param tableName 表名
     * @return 主键字段
     * @throws SQLException
     */
    @Override
    protected String findPK(String tableName) throws SQLException {
        RowSet pkrs = DbOper.executeQuery("describe " + tableName);
        StringBuffer pks = new StringBuffer(256);
        pks.append(" PRIMARY KEY (");
        while (pkrs.next()) {
            // The Key column of DESCRIBE is PRI only for primary-key fields, so other columns are
            // skipped.
            if ("PRI".equals(pkrs.getString("KEY"))) {
                pks.append(pkrs.getString("FIELD") + ",");
            }
        }
        pks.setLength(pks.length() - 1);
        // The prefix is 14 characters long. With key ID the trimmed text is " PRIMARY KEY (ID"
        // (16), so it is kept. With no key, the trim removes the "(" and leaves 13, so null is
        // returned.
        if (pks.length() > 14) {
            pks.append(")");
            return pks.toString();
        }
        return null;
    }
}

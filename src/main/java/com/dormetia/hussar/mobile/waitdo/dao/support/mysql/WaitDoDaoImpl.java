/*
 * Rebuilds the parent's resolution queries so the `%` wildcards are joined with CONCAT instead of
 * the `+` string operator, and adds backslash doubling before the parent's quote doubling, because
 * MySQL treats backslash as an escape character.
 */
package com.dormetia.hussar.mobile.waitdo.dao.support.mysql;

public class WaitDoDaoImpl extends com.dormetia.hussar.mobile.waitdo.dao.support.sql.WaitDoDaoImpl {
    public String resolutionFilter(String resolution) {
        StringBuffer checkSql = new StringBuffer();
        checkSql.append("SELECT COUNT(1) AS NUM FROM [S].JXD7_M_TODOMESSAGE M WHERE ");
        checkSql.append(" M.RESOLUTIONIDS LIKE ");
        // The subquery yields the RESOLUTIONID for this resolution, and CONCAT wraps it in `%` so
        // any RESOLUTIONIDS containing that id matches.
        checkSql.append(" CONCAT('%', (SELECT  B.RESOLUTIONID  FROM [S].JXD7_M_RESOLUTION B WHERE B.RESOLUTION='"
                + escapeSql(resolution) + "'),'%') ");
        return checkSql.toString();
    }

    public String waitDoFilter(String resolution) {
        StringBuffer checkSql = new StringBuffer();
        checkSql.append("SELECT CONTENT,PATTERNID FROM [S].JXD7_M_TODOMESSAGE M WHERE ");
        checkSql.append(" M.RESOLUTIONIDS LIKE ");
        checkSql.append("CONCAT('%', (SELECT  B.RESOLUTIONID  FROM [S].JXD7_M_RESOLUTION B WHERE B.RESOLUTION='"
                + escapeSql(resolution) + "'), '%') ORDER BY SHOWORDER  ");
        return checkSql.toString();
    }

    // MySQL把反斜杠也当作转义符
    @Override
    protected String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, then the parent doubles quotes; for example a\'b becomes
        // a\\''b.
        return super.escapeSql(value.replace("\\", "\\\\"));
    }
}

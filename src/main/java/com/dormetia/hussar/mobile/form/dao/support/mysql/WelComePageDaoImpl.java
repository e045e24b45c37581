/*
 * MySQL variant of the welcome-page DAO that builds SQL filter fragments with CONCAT.
 */
package com.dormetia.hussar.mobile.form.dao.support.mysql;

import com.dormetia.hussar.core.utils.HussarString;

/**
 * 欢迎页面Dao
 * 
 */
public class WelComePageDaoImpl extends com.dormetia.hussar.mobile.form.dao.support.sql.WelComePageDaoImpl {

    @Override
    public String resolutionFilter(String resolution) {
        // Resolution ids are matched by substring, with the looked-up id wrapped in % wildcards.
        return " A.RESOLUTIONIDS LIKE CONCAT('%',(SELECT B.RESOLUTIONID FROM JXD7_M_RESOLUTION B WHERE B.RESOLUTION = '" + escapeSql(resolution) + "'),'%')";
    }

    @Override
    public String getDeviceFilter(String device) {
        // Lower-cases the device and checks whether it contains SBLX; empty input adds no
        // condition.
        StringBuffer sb = new StringBuffer();
        if (!HussarString.isEmpty(device)) {
            sb.append(" AND '");
            sb.append(escapeSql(device.toLowerCase()));
            sb.append("' LIKE CONCAT('%',SBLX,'%') ");
        }
        return sb.toString();
    }

    // 转义字符串字面量中的反斜杠和单引号
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}

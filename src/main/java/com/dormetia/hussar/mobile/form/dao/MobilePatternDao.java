/*
 * Contract for reading the ids of all mobile form configurations.
 */
package com.dormetia.hussar.mobile.form.dao;

import java.sql.SQLException;
import java.util.List;

public interface MobilePatternDao {
    
    /**
     * 获取所有的mobile配置ID
     * @return
     * @throws SQLException
     */
    List<String> getAllMobilePatternId() throws SQLException;

}

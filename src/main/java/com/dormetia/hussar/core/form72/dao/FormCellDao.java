/*
 * Declares reading info-show columns, saving an info-show table record with a boolean result, and
 * fetching a text by id, which is the only method that declares SQLException.
 */
package com.dormetia.hussar.core.form72.dao;

import com.dormetia.hussar.core.form72.po.InfoShowTablePo;

import java.sql.SQLException;
import java.util.List;

/**
 * 
 * 表单单元格对应数据库访问层接口类
 */
public interface FormCellDao {

    public List getInfoShowColumn(String dataSourceName, String infoShowTableName);
    
    public boolean saveInfoShowTable(InfoShowTablePo infoShowTableBo);
    
    public String getTextById(String dataSourceName, String sql, String filterTable, String id) throws SQLException ;
	
}

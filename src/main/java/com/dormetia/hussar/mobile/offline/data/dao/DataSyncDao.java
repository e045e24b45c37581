package com.dormetia.hussar.mobile.offline.data.dao;

import com.dormetia.hussar.mobile.offline.data.bo.DataSet;

import java.sql.SQLException;
import java.util.List;

/**
 * getTableData comes in two forms: table and filter only, or with a column list and table type as
 * well. saveUploadData reports failure by returning false.
 */
public interface DataSyncDao {
    /**
     * 获取某个表的数据
     * 
     * @param tableCode
     * @param filter
     * @return
     * @throws SQLException
     */
    public DataSet getTableData(String tableCode, String filter) throws SQLException;

    /**
     * 获取某个表的数据
     * 
     * @param tableName
     * @param tableAttrs
     * @param filter
     * @param tableType
     * @return
     * @throws SQLException
     */
    public DataSet getTableData(String tableName, String tableAttrs, String filter, String tableType) throws SQLException;

    /**
     * 保存离线数据集合数据
     * 
     * @param dataSets 离线数据集合
     * @return 是否保存成功
     */
    public boolean saveUploadData(List<DataSet> dataSets);
}

package com.dormetia.hussar.mobile.offline.dao;

/**
 * 生成离线数据接口
 * 
 */
public interface OutLineDao {
    /**
     * 初始化离线数据表
     * 
     * @param filePath
     *            生成离线数据库的文件名
     * @return 是否成功
     */
    public boolean initBaseTable(String filePath);
}

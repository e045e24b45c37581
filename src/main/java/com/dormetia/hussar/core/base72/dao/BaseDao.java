package com.dormetia.hussar.core.base72.dao;

import com.dormetia.hussar.core.base72.po.SystemLogPo;
import com.dormetia.hussar.core.base72.po.SystemParamPo;

import java.util.ArrayList;

/**
 * 基本数据访问接口
 */
public interface BaseDao {
    /**
     * 获取系统参数
     * @return 系统参数列表
     */
    public ArrayList<SystemParamPo> loadParams();

    /**
     * 记录操作日志
     */
    public void log(SystemLogPo log);
}

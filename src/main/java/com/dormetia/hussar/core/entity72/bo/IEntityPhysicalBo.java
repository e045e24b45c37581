/*
 * Extends the pattern contract with physical storage: a physical type, the database that holds the
 * table, and the table name.
 */
package com.dormetia.hussar.core.entity72.bo;

import com.dormetia.hussar.core.base72.Const;

public interface IEntityPhysicalBo extends IEntityPatternBo {

    Const.Entity.PhysicalType getPhysicalType();

    /**
     * 物理表所在数据库
     *
     * @return
     */
    String getPhysicalPath();

    /**
     * 物理表名称
     *
     * @return
     */
    String getPhysicalName();
}

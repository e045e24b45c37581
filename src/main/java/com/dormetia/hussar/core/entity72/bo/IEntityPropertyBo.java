/*
 * Contract of one typed property of an entity pattern: init binds it to its pattern, it reads and
 * writes its value inside an EntityInstanceBo, and it gives a default for new instances.
 * EntityPatternBo uses getId as the property's slot in its property array and getPhysicalName as
 * its SQL column.
 */
package com.dormetia.hussar.core.entity72.bo;

import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;

public interface IEntityPropertyBo<T> {

    void init(IEntityPatternBo entity, EntityPropertyPo entityPropertyPo) throws Exception;

    T createDefault() throws Exception;

    T getValue(EntityInstanceBo entityInstance);

    T setValue(Object value, EntityInstanceBo entityInstance) throws Exception;

    String getByName();

    String getEntityByName();

    /**
     * 判断实体属性是否需要存储处理
     *
     * @param entityInstance
     * @return
     */
    boolean needSave(EntityInstanceBo entityInstance);

    /**
     * 实体属性的物理表字段名称
     *
     * @return
     */
    String getPhysicalName();

    /**
     * 实体属性的ID
     *
     * @return
     */
    int getId();
}

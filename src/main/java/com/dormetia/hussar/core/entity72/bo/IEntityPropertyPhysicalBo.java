/*
 * Redeclares the property contract's methods, apart from needSave, with identical signatures and
 * adds nothing new, so it offers the same operations as IEntityPropertyBo under a separate type.
 */
package com.dormetia.hussar.core.entity72.bo;

import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;

public interface IEntityPropertyPhysicalBo<T> extends IEntityPropertyBo<T> {

    void init(IEntityPatternBo entity, EntityPropertyPo entityPropertyPo) throws Exception;

    T createDefault() throws Exception;

    T getValue(EntityInstanceBo entityInstance);

    T setValue(Object value, EntityInstanceBo entityInstance) throws Exception;

    String getByName();

    String getEntityByName();

    String getPhysicalName();

    int getId();
}

/*
 * Implements the validity contract with empty init methods; check answers false and format answers
 * null for every value.
 */
package com.dormetia.hussar.core.entity72.bo.support;

import com.dormetia.hussar.core.entity72.bo.IDataValidityBo;

/**
 * 实体模型属性校验
 */
public class DataValidityBo implements IDataValidityBo {

    public void init(String id) {

    }

    public void initByName(String byName) {

    }

    public boolean check(Object value) {
        return false;
    }

    public Object format(Object value) {
        return null;
    }


}

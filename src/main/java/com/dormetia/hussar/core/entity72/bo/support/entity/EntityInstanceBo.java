/*
 * Holds one entity row as a map from property name to value, along with id, name, pattern id and a
 * modification state. EntityPatternBo.saveInstance reads that state to choose INSERT, UPDATE or
 * DELETE. setData records only real changes and marks the instance modified unless it is new.
 */
package com.dormetia.hussar.core.entity72.bo.support.entity;

import com.dormetia.hussar.core.base72.Const;

import java.util.HashMap;

/**
 * 实体实例BO
 */
public class EntityInstanceBo {

    private String id;

    private String name;

    private String entityPatternId;

    /**
     * The map given to the second constructor is stored by reference, so setData writes through to
     * the caller's map.
     */
    private HashMap<String, Object> data;

    private Const.Data.Modify dataModify;

    private Const.Data.Type dataType;

    private Const.Data.Status dataStatus;

    public EntityInstanceBo() {
        data = new HashMap<String, Object>();
    }

    public EntityInstanceBo(HashMap<String, Object> data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntityPatternId(String entityPatternId) {
        this.entityPatternId = entityPatternId;
    }

    public void setData(String propertyName, Object propertyValue) {
        // Writes only when the value differs by equals, and a null counts as equal to an absent
        // key: setData("a", null) on a missing key stores nothing, and hasData("a") stays false.
        // On a SAVED instance, setting a=2 over a=1 switches the state to MODIFY. A DELETE
        // instance that changes a value also becomes MODIFY; only NEW is kept.
        if ((propertyValue == null && data.get(propertyName) != null)
                || (propertyValue != null && !propertyValue.equals(data.get(propertyName)))) {
            this.data.put(propertyName, propertyValue);
            if (dataModify != Const.Data.Modify.NEW) {
                this.dataModify = Const.Data.Modify.MODIFY;
            }
        }
    }

    public Object getData(String propertyName) {
        // data is null only when the second constructor was given null.
        if (data != null) {
            return data.get(propertyName);
        } else {
            return null;
        }
    }

    public void setDataType(Const.Data.Type dataType) {
        this.dataType = dataType;
    }

    public void setDataStatus(Const.Data.Status dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Const.Data.Modify getDataModify() {
        return dataModify;
    }

    public void setDataModifyDelete() {
        this.dataModify = Const.Data.Modify.DELETE;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEntityPatternId() {
        return entityPatternId;
    }

    public Const.Data.Type getDataType() {
        return dataType;
    }

    public Const.Data.Status getDataStatus() {
        return dataStatus;
    }

    public void setDataModify(Const.Data.Modify dataModify) {
        this.dataModify = dataModify;
    }

    /**
     * 判断实体实例是否含有指定的属性值
     *
     * @param key 属性名称
     * @return
     */
    public boolean hasData(String key) {
        // Unlike a null from getData, this tells a stored null apart from an absent key.
        if (this.data.keySet().contains(key)) {
            return true;
        } else {
            return false;
        }
    }
}

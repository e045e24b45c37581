/*
 * Holds one offline data record as a map of attribute names to string values, plus a change flag
 * that starts as OLD. Both fields carry Gson's @Expose, marking them for serialization and
 * deserialization.
 */
package com.dormetia.hussar.mobile.offline.data.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.util.Map;

/**
 * Item Bean
 * 
 */
public class DataItem {
    /**
     * 项属性
     */
    @Expose(serialize = true, deserialize = true)
    public Map<String, String> attrs;
    /**
     * 变更类型
     */
    @Expose(serialize = true, deserialize = true)
    public Const.OffLineData.DATAFLAG flag = Const.OffLineData.DATAFLAG.OLD;

    public Map<String, String> getAttrs() {
        return this.attrs;
    }

    public void setAttrs(Map<String, String> attrs) {
        this.attrs = attrs;
    }

    public Const.OffLineData.DATAFLAG getFlag() {
        return flag;
    }

    public void setFlag(Const.OffLineData.DATAFLAG flag) {
        this.flag = flag;
    }
}

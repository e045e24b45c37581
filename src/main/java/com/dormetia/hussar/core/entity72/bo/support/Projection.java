/*
 * Models an aggregate over a query column, such as an average; getSql takes a map from each entity
 * pattern to a String.
 */
package com.dormetia.hussar.core.entity72.bo.support;

import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;

import java.util.HashMap;

/**
 * 查询时对列的处理，平均数、求和、最大值...
 */
public class Projection {

    protected Projection() {

    }

    public String getSql(HashMap<IEntityPatternBo, String> entitys) throws Exception {
        return null;
    }

    public static Projection avg(IEntityPropertyBo<?> property) {
        return new Projection();
    }

}

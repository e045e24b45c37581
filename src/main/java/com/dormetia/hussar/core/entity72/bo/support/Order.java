/*
 * Collects sort entries as two parallel lists, property and direction, and renders them as the
 * body of an SQL ORDER BY list, without the keyword.
 */
package com.dormetia.hussar.core.entity72.bo.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;

import java.util.ArrayList;

public class Order {

    /**
     * Index i here pairs with index i of orders; asc and desc are the only writers and append to
     * both, so the lengths stay equal.
     */
    private ArrayList<IEntityPropertyBo<?>> propertys;

    private ArrayList<Const.Entity.Query.ORDER> orders;

    private Order() {
        propertys = new ArrayList<IEntityPropertyBo<?>>();
        orders = new ArrayList<Const.Entity.Query.ORDER>();
    }

    public void asc(IEntityPropertyBo<?> property) {
        propertys.add(property);
        orders.add(Const.Entity.Query.ORDER.ASC);
    }

    public void desc(IEntityPropertyBo<?> property) {
        propertys.add(property);
        orders.add(Const.Entity.Query.ORDER.DESC);
    }

    /**
     * Entries come out in call order: asc on a property with column A, then desc on one with
     * column B, gives "A ASC,B DESC". With no entries the result is an empty string.
     */
    public String getSql() {

        StringBuffer orderSql = new StringBuffer();

        int len = propertys.size();

        for (int i = 0; i < len; i++) {
            if (i > 0) {
                orderSql.append(",");
            }
            orderSql.append(propertys.get(i).getPhysicalName()).append(" ")
                    .append(orders.get(i).name());
        }

        return orderSql.toString();
    }
}

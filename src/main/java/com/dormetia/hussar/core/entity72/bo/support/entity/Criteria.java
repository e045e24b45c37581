/*
 * Describes a query as entities registered under unique aliases, properties and group properties
 * registered under unique aliases within those entities, per-alias sort orders, and one
 * restriction tree joined with AND. An entity must be added before its properties or group
 * properties, otherwise those add calls throw. All state lives in fields inherited from
 * EntityQuery, and EntityPatternBo runs a finished query through the inherited list and first.
 */
package com.dormetia.hussar.core.entity72.bo.support.entity;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.Projection;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction;

import java.util.HashMap;

public class Criteria extends EntityQuery {

    private Criteria() {
        // 不可直接调用此构造函数
    }

    /**
     * 添加实体模型
     *
     * @param addAllProperty 是否添加所有属性
     * @param entitys
     * @throws Exception
     */
    public void add(boolean addAllProperty, IEntityPatternBo... entitys) throws Exception {
        // Each entity goes under its own byName, so passing two entities with the same byName
        // throws on the second; use the three-argument overload with distinct aliases to add one
        // pattern twice.
        for (int i = 0; i < entitys.length; i++) {
            String queryByName = entitys[i].getByName();
            add(addAllProperty, entitys[i], queryByName);
        }
    }

    /**
     * 添加实体模型，并指定别名
     *
     * @param addAllProperty 是否添加所有属性
     * @param entity
     * @param queryByName
     * @throws Exception
     */
    public void add(boolean addAllProperty, IEntityPatternBo entity, String queryByName)
            throws Exception {
        // The per-alias maps are created before createQueryProperties runs, because that callback
        // calls add(alias, property), which requires entityProperties to already hold the alias.
        if (!this.entities.containsKey(queryByName)) {
            this.entities.put(queryByName, entity);
            this.entityProperties.put(queryByName, new HashMap<String, IEntityPropertyBo<?>>());
            this.entityGroupProperties.put(queryByName, new HashMap<String, IEntityPropertyBo<?>>());
            if (addAllProperty) {
                // EntityPatternBo adds each property under its own byName. Property aliases are
                // unique across the whole query, so two entities that share a property byName
                // cannot both be added with addAllProperty true: the second throws.
                entity.createQueryProperties(this, queryByName);
            }
        } else {
            throw new Exception("存在重复的实体，请重新指定别名！");
        }
    }

    /**
     * 添加实体属性
     *
     * @param entityQueryByName
     * @param property
     * @throws Exception
     */
    public void add(String entityQueryByName, IEntityPropertyBo<?> property) throws Exception {
        this.add(entityQueryByName, property, property.getByName());
    }

    /**
     * 添加实体属性
     *
     * @param entityQueryByName 实体在查询中的别名
     * @param property
     * @param propertyQueryByName 实体属性查询别名
     * @throws Exception
     */
    public void add(String entityQueryByName, IEntityPropertyBo<?> property,
            String propertyQueryByName) throws Exception {
        // This checks entityProperties, while addGroup checks entities; the entity add fills both
        // maps with the same alias at once, so the two checks agree.
        if (this.entityProperties.containsKey(entityQueryByName)) {
            // The alias must be unique across all entities; the property is then stored both in
            // the flat map and in its entity's map.
            if (!this.properties.containsKey(propertyQueryByName)) {
                this.properties.put(propertyQueryByName, property);
                this.entityProperties.get(entityQueryByName).put(propertyQueryByName, property);
            } else {
                throw new Exception("存在重复的属性，请重新指定别名！");
            }
        } else {
            throw new Exception("指定的实体未包含在查询中，请确认实体名称是否正确！");
        }
    }

    /**
     * 实体属性排序
     *
     * @param propertyQueryByName 实体属性查询别名
     * @param order
     */
    public void add(String propertyQueryByName, Const.Entity.Query.ORDER order) {
        // The alias is not checked here against the registered properties.
        this.orders.put(propertyQueryByName, order);
    }

    /**
     * 实体属性查询条件
     *
     * @param restrictions
     */
    public void add(Restriction... restrictions) throws Exception {
        // A null or empty array leaves the restriction unchanged. If no restriction exists, the
        // first element becomes the root and the rest are ANDed on: add(a, b, c) gives AND(AND(a,
        // b), c). With an existing r, add(a) gives AND(r, a).
        if (restrictions != null && restrictions.length > 0) {
            int i = 0;
            if (this.restriction == null) {
                this.restriction = restrictions[0];
                i = 1;
            }
            for (; i < restrictions.length; i++) {
                this.restriction =
                        Restriction.create(Const.Entity.Query.OPERATOR.AND, this.restriction, restrictions[i]);
            }
        }
    }

    /**
     * 添加实体属性分组
     *
     * @param entityQueryByName
     * @param property
     * @throws Exception
     */
    public void addGroup(String entityQueryByName, IEntityPropertyBo<?> property) throws Exception {
        this.addGroup(entityQueryByName, property, property.getByName());
    }

    /**
     * 添加实体属性分组
     *
     * @param entityQueryByName
     * @param property
     * @param propertyQueryByName
     * @throws Exception
     */
    public void addGroup(String entityQueryByName, IEntityPropertyBo<?> property,
            String propertyQueryByName) throws Exception {
        // Group aliases form their own namespace, separate from properties, so the same alias can
        // be both a selected property and a group property.
        if (this.entities.containsKey(entityQueryByName)) {
            if (!this.groupProperties.containsKey(propertyQueryByName)) {
                this.groupProperties.put(propertyQueryByName, property);
                this.entityGroupProperties.get(entityQueryByName).put(propertyQueryByName, property);
            } else {
                throw new Exception("存在重复的属性，请重新指定别名！");
            }
        } else {
            throw new Exception("指定的实体未包含在查询中，请确认实体名称是否正确！");
        }
    }

    /**
     * 添加列统计、求和、最大值...
     *
     * @param projections
     */
    public void add(Projection... projections) {

    }

    /**
     * 设置查询记录起始位置
     *
     * @param firstResult
     */
    public void setFirstResult(int firstResult) {

    }

    /**
     * 设置最大查询记录数
     *
     * @param maxResult
     */
    public void setMaxtResult(int maxResult) {

    }
}

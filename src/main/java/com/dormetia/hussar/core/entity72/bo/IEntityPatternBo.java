/*
 * Contract of an entity pattern. It is loaded from a pattern record and its property records,
 * exposes its properties by name, and creates, loads, queries, saves and deletes instances for a
 * given user. In EntityPatternBo, loadByPo must run before anything else, and both deleteInstance
 * overloads route through saveInstance. getInstance wraps one row map as an instance, and
 * getInstances does this for every row of a list.
 */
package com.dormetia.hussar.core.entity72.bo;

import com.dormetia.hussar.core.entity72.bo.support.entity.Criteria;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction;
import com.dormetia.hussar.core.entity72.po.EntityPatternPo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.util.ArrayList;
import java.util.HashMap;

public interface IEntityPatternBo {

    void loadByPo(EntityPatternPo entityPatternPo, ArrayList<EntityPropertyPo> propertys)
            throws Exception;

    /**
     * Registers each property with the given Criteria under the entity alias queryEntityByName;
     * the entity must already be added to the query under that alias.
     */
    void createQueryProperties(Criteria query, String queryEntityByName) throws Exception;

    ArrayList<EntityInstanceBo> queryInstances(Restriction queryWhere) throws Exception;

    EntityInstanceBo createInstance(IUserBo userBo) throws Exception;

    EntityInstanceBo loadInstance(IUserBo userBo, String entityInstanceId) throws Exception;

    void deleteInstance(IUserBo userBo, EntityInstanceBo entityInstance) throws Exception;

    void deleteInstance(IUserBo userBo, String entityInstanceId) throws Exception;

    void saveInstance(IUserBo userBo, EntityInstanceBo entityInstance) throws Exception;

    ArrayList<EntityInstanceBo> getInstances(ArrayList<HashMap<String, Object>> datas);

    EntityInstanceBo getInstance(HashMap<String, Object> data);

    IEntityPropertyBo<?> getEntityProperty(String entityPropertyByName);

    String getId();

    String getByName();

    IEntityPropertyBo<String> getIdProperty();

    IEntityPropertyBo<String> getNameProperty();

    String getName();

    String getNotes();

    String getIcon();

    String getModuleId();

}

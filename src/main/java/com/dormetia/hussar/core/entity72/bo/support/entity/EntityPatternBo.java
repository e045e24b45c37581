/*
 * Abstract base that turns a pattern record and its property records into an in-memory model, then
 * performs instance CRUD. Reads build a Criteria holding every property of this pattern and wrap
 * each result row as a SAVED instance. Writes build parameterised INSERT, UPDATE or DELETE
 * statements in propertyArray order and run them through DbOper against physicalPath. loadByPo
 * must run first, because propertyMap, propertyArray and the id and name properties are set only
 * there.
 */
package com.dormetia.hussar.core.entity72.bo.support.entity;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction;
import com.dormetia.hussar.core.entity72.po.EntityPatternPo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.entity72.service.IEntityPropertyService;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.pms.platform.data.DbOper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 实体模型
 */
public abstract class EntityPatternBo implements IEntityPatternBo {

    protected String id;

    protected String byName;

    protected String name = null;

    protected String notes;

    protected String icon = null;

    protected String moduleId;

    protected String physicalName;

    protected String physicalPath;

    protected IEntityPropertyBo<String> idProperty;

    protected IEntityPropertyBo<String> nameProperty;

    /**
     * Keyed by property byName; createInstance and getEntityProperty read it.
     */
    protected HashMap<String, IEntityPropertyBo<?>> propertyMap;

    /**
     * Indexed by each property's getId, so ids must be distinct and lie in 0 to size-1. The array
     * order is the column order of INSERT and UPDATE and the order in which properties join a
     * query.
     */
    protected IEntityPropertyBo<?>[] propertyArray;

    protected Const.Entity.Query.TableType tableType;

    protected EntityPatternBo() throws Exception {
    }

    /**
     * Properties are added in array order, each under its own byName.
     */
    public void createQueryProperties(Criteria query, String queryEntityByName) throws Exception {
        for (int i = 0; i < propertyArray.length; i++) {
            query.add(queryEntityByName, propertyArray[i]);
        }
    }

    /**
     * Each row map returned by the query becomes an instance in the SAVED state, so it is written
     * back only after a value changes.
     */
    public ArrayList<EntityInstanceBo> queryInstances(Restriction queryWhere) throws Exception {
        Criteria query = Factory.getBo(Const.LAYER.CORE, Criteria.class);
        query.add(true, this);
        query.add(queryWhere);
        ArrayList<HashMap<String, Object>> dts = query.list();
        return getInstances(dts);
    }

    public ArrayList<EntityInstanceBo> getInstances(ArrayList<HashMap<String, Object>> datas) {
        ArrayList<EntityInstanceBo> entityInstances = new ArrayList<EntityInstanceBo>();
        EntityInstanceBo entityInstance;
        // An empty row list yields an empty instance list.
        for (int i = 0; i < datas.size(); i++) {
            HashMap<String, Object> data = datas.get(i);
            entityInstance = getInstance(data);
            entityInstances.add(entityInstance);
        }

        return entityInstances;
    }

    /**
     * The row map is wrapped without copying. The id and name are read back through the id and
     * name properties, so loadByPo must have found both in propertyMap.
     */
    public EntityInstanceBo getInstance(HashMap<String, Object> data) {
        EntityInstanceBo entityInstance = new EntityInstanceBo(data);
        if (idProperty.getValue(entityInstance) != null) {
            entityInstance.setId(idProperty.getValue(entityInstance).toString());
        }
        if (nameProperty.getValue(entityInstance) != null) {
            entityInstance.setName(nameProperty.getValue(entityInstance).toString());
        }
        // SAVED makes saveInstance a no-op until setData changes a value.
        entityInstance.setDataModify(Const.Data.Modify.SAVED);

        return entityInstance;
    }

    public void loadByPo(EntityPatternPo patternPo, ArrayList<EntityPropertyPo> propertys)
            throws Exception {
        this.id = patternPo.getId();
        this.byName = patternPo.getByName();
        this.name = patternPo.getName();
        this.icon = patternPo.getIcon();
        this.notes = patternPo.getNotes();
        this.moduleId = patternPo.getModuleId();
        this.physicalName = patternPo.getPhysicalName();
        this.physicalPath = patternPo.getPhysicalPath();
        this.tableType = patternPo.getTableType();

        IEntityPropertyService entityPropertyService =
                Factory.getService(Const.LAYER.CORE, IEntityPropertyService.class);

        // Both collections are rebuilt, so calling loadByPo again replaces every earlier property.
        this.propertyMap = new HashMap<String, IEntityPropertyBo<?>>();
        this.propertyArray = new IEntityPropertyBo<?>[propertys.size()];
        IEntityPropertyBo<?> property;
        for (int i = 0; i < propertys.size(); i++) {
            // Each property object comes from the service and is bound to this pattern by init
            // before its getByName and getId are read for indexing.
            property = entityPropertyService.load(propertys.get(i));
            property.init(this, propertys.get(i));
            this.propertyMap.put(property.getByName(), property);
            this.propertyArray[property.getId()] = property;
        }

        // Unchecked casts; a name absent from propertyMap leaves the field null.
        this.idProperty =
                (IEntityPropertyBo<String>) this.propertyMap.get(patternPo.getIdProperty());
        this.nameProperty =
                (IEntityPropertyBo<String>) this.propertyMap.get(patternPo.getNameProperty());
    }

    /**
     * The state is set to NEW before defaults are filled in, so the setData calls below cannot
     * turn it into MODIFY.
     */
    public EntityInstanceBo createInstance(IUserBo userBo) throws Exception {
        EntityInstanceBo entityInstance = new EntityInstanceBo();
        entityInstance.setEntityPatternId(this.id);
        entityInstance.setDataModify(Const.Data.Modify.NEW);
        String propertyName;
        Iterator<String> it = this.propertyMap.keySet().iterator();
        IEntityPropertyBo<?> entityProperty;
        while (it.hasNext()) {
            propertyName = (String) it.next();
            entityProperty = this.propertyMap.get(propertyName);
            // A null default on a key that is not yet present stores nothing, so that property
            // stays absent from the data map.
            entityInstance.setData(propertyName, entityProperty.createDefault());
        }
        // The generated id is written both to the instance field and through the id property, so
        // getId and the id column agree.
        entityInstance.setId(Guid.create());
        this.idProperty.setValue(entityInstance.getId(), entityInstance);

        return entityInstance;
    }

    public EntityInstanceBo loadInstance(IUserBo userBo, String entityInstanceId) throws Exception {
        Criteria query = Factory.getBo(Const.LAYER.CORE, Criteria.class);
        query.add(true, this);
        // Restricts the query to rows whose id property equals the given id; first supplies the
        // row that gets wrapped.
        query.add(Restriction.create(Const.Entity.Query.OPERATOR.EQ, this.idProperty, entityInstanceId));
        EntityInstanceBo entityInstance = getInstance(query.first());

        return entityInstance;
    }

    public void deleteInstance(IUserBo userBo, EntityInstanceBo entityInstance) throws Exception {
        // The DELETE mark sends saveInstance down its DELETE branch.
        entityInstance.setDataModifyDelete();
        this.saveInstance(userBo, entityInstance);
    }

    public void deleteInstance(IUserBo userBo, String entityInstanceId) throws Exception {
        EntityInstanceBo entityInstance = new EntityInstanceBo();
        entityInstance.setId(entityInstanceId);
        // The instance carries only its id, set through the id property so the DELETE branch can
        // read it back. Marking DELETE after setValue makes DELETE the final state, whatever
        // setValue does to the state.
        this.idProperty.setValue(entityInstanceId, entityInstance);
        entityInstance.setDataModifyDelete();
        this.saveInstance(userBo, entityInstance);
    }

    public void saveInstance(IUserBo userBo, EntityInstanceBo entityInstance) throws Exception {

        StringBuffer sql = new StringBuffer(128);

        // The comparisons are called on the constants, so a null state is handled. SAVED or null
        // states match no branch, and nothing is written.
        if (Const.Data.Modify.NEW.equals(entityInstance.getDataModify())) {
            StringBuffer sqlColumnName = new StringBuffer(128);
            StringBuffer sqlColumnValue = new StringBuffer(128);
            // One bound value per column, in propertyArray order. Column 0 is written before the
            // loop so that every later column starts with a comma, which needs at least one
            // property. Example: columns ID and NAME in table T give "INSERT INTO T(ID,NAME)
            // VALUES(?,?)" with two values.
            Object[] vs = new Object[this.propertyArray.length];

            sqlColumnName.append(this.propertyArray[0].getPhysicalName());
            sqlColumnValue.append("?");
            vs[0] = this.propertyArray[0].getValue(entityInstance);
            for (int i = 1; i < this.propertyArray.length; i++) {
                sqlColumnName.append(",").append(this.propertyArray[i].getPhysicalName());
                sqlColumnValue.append(",?");
                vs[i] = this.propertyArray[i].getValue(entityInstance);
            }

            sql.append("INSERT INTO ").append(this.physicalName);
            sql.append("(").append(sqlColumnName.toString()).append(") VALUES(")
                    .append(sqlColumnValue.toString()).append(")");
            DbOper.executeNonQuery(this.physicalPath, sql.toString(), vs);

        } else if (Const.Data.Modify.MODIFY.equals(entityInstance.getDataModify())) {

            sql.append("UPDATE ").append(this.physicalName).append(" SET ");

            // Every column is set, the id column included, plus one extra slot for the WHERE
            // value. Example: "UPDATE T SET ID=?,NAME=? WHERE ID=?" with three values, the last
            // being the id.
            Object[] vs = new Object[this.propertyArray.length + 1];
            sql.append(this.propertyArray[0].getPhysicalName()).append("=?");
            vs[0] = this.propertyArray[0].getValue(entityInstance);
            for (int i = 1; i < this.propertyArray.length; i++) {
                sql.append(",").append(this.propertyArray[i].getPhysicalName()).append("=?");
                vs[i] = this.propertyArray[i].getValue(entityInstance);
            }
            sql.append(" WHERE ").append(this.idProperty.getPhysicalName()).append("=?");
            vs[this.propertyArray.length] = this.idProperty.getValue(entityInstance);
            DbOper.executeNonQuery(this.physicalPath, sql.toString(), vs);

        } else if (Const.Data.Modify.DELETE.equals(entityInstance.getDataModify())) {

            // Only the id value is bound, so an instance built from an id alone is enough.
            sql.append("DELETE FROM ").append(this.physicalName);
            sql.append(" WHERE ").append(this.idProperty.getPhysicalName()).append("=?");
            DbOper.executeNonQuery(this.physicalPath, sql.toString(),
                    new Object[] {this.idProperty.getValue(entityInstance)});

        }

    }

    public IEntityPropertyBo<?> getEntityProperty(String entityPropertyByName) {
        // Returns null for an unknown byName.
        return this.propertyMap.get(entityPropertyByName);
    }

    public String getId() {
        return this.id;
    }

    public String getByName() {
        return this.byName;
    }

    public IEntityPropertyBo<String> getIdProperty() {
        return this.idProperty;
    }

    public IEntityPropertyBo<String> getNameProperty() {
        return this.nameProperty;
    }

    public String getName() {
        return this.name;
    }

    public String getNotes() {
        return this.notes;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public Const.Entity.Query.TableType getTableType() {
        return this.tableType;
    }
}

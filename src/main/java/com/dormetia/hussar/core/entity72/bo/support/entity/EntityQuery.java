/*
 * Builds and runs SELECT statements over one or more entities, each registered in entities under a
 * query alias. Subclasses fill entityProperties or entityGroupProperties with the columns to
 * select per alias, and can set restriction and orders to add WHERE and ORDER BY. getSql turns
 * these maps into one statement: columns as "alias.column AS queryName", tables as a
 * comma-separated FROM list, and views as parenthesised subqueries. first() and list() run SQL
 * through DbOper and turn each row into a map from column name to value. Columns and tables appear
 * in HashMap iteration order, not in the order they were added.
 */
package com.dormetia.hussar.core.entity72.bo.support.entity;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.restriction.Restriction;
import com.dormetia.pms.platform.data.DbOper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.sql.RowSet;

/**
 * 逻辑实体查询抽象类，表达实体查询"式"的概念
 */
public abstract class EntityQuery {
	protected HashMap<String, IEntityPatternBo> entities = new HashMap<String, IEntityPatternBo>(); // 涉及关联的实体集合（String:实体查询名，IEntityPatternBo:实体定义对象）
	protected HashMap<String, HashMap<String, IEntityPropertyBo<?>>> entityProperties; // 选择的属性，用于查询列（String:实体查询名，HashMap<String,IEntityPropertyBo<?>>:实体属性集合（查询名，属性对象））
	/**
	 * A flat map used for the empty check in getSql and for the lookups in hasProperty and
	 * getPropertyQueryByName. The selected columns themselves come from entityProperties.
	 */
	protected HashMap<String, IEntityPropertyBo<?>> properties = new HashMap<String, IEntityPropertyBo<?>>(); // 选择的属性（String:属性查询名，IEntityPropertyBo<?>:实体属性对象）
	protected HashMap<String, HashMap<String, IEntityPropertyBo<?>>> entityGroupProperties; // 分组条件，用于在groupBy后对分组选择

	/**
	 * getSql reads only its size: when it is non-empty, the SELECT list comes from
	 * entityGroupProperties instead of entityProperties.
	 */
	protected HashMap<String, IEntityPropertyBo<?>> groupProperties = new HashMap<String, IEntityPropertyBo<?>>(); // 分组属性

	/**
	 * Keys are written into ORDER BY as they are, so they must be names the SQL can resolve, such
	 * as select aliases. Each value is appended through its string form.
	 */
	protected HashMap<String, Const.Entity.Query.ORDER> orders = new HashMap<String, Const.Entity.Query.ORDER>(); // 排序属性

	protected Restriction restriction; // 查询条件

	protected EntityQuery() {
		entityProperties = new HashMap<String, HashMap<String, IEntityPropertyBo<?>>>();
		entityGroupProperties = new HashMap<String, HashMap<String, IEntityPropertyBo<?>>>();
	}

	/**
	 * curRestriction is an extra condition for this one call; it is ANDed with the stored
	 * restriction and never kept.
	 */
	protected String getSql(Restriction curRestriction) throws Exception {
		// At least one selected or grouped property is required; otherwise the SELECT list would
		// be empty.
		if (properties.size() == 0 && groupProperties.size() == 0) {
			throw new Exception("必须有查询属性或者分组属性");
		}

		if (entities.size() < 0) {
			throw new Exception("必须有查询实体");
		}

		StringBuffer sql = new StringBuffer();

		// select
		sql.append("SELECT ");

		// When grouping, only the grouped properties are selected, read from
		// entityGroupProperties.
		if (groupProperties.size() > 0) {
			// 如果有分组条件，则只选择分组条件
			Iterator<String> it = entityGroupProperties.keySet().iterator();
			while (it.hasNext()) {
				String entityQueryByName = it.next();

				HashMap<String, IEntityPropertyBo<?>> properties = entityGroupProperties.get(entityQueryByName);
				Iterator<String> itProperty = properties.keySet().iterator();
				while (itProperty.hasNext()) {
					String propertyQueryByName = itProperty.next();
					IEntityPropertyBo<?> property = properties.get(propertyQueryByName);
					sql.append(entityQueryByName).append(".").append(property.getPhysicalName()).append(" AS ")
							.append(propertyQueryByName).append(",");
				}
			}
			// Drops the trailing comma. For example, alias u with a property on column NAME
			// queried as userName yields "u.NAME AS userName".
			sql.setLength(sql.length() - 1);
		} else {
			// 没有则选择所有
			Iterator<String> it = entityProperties.keySet().iterator();
			while (it.hasNext()) {
				String entityQueryByName = it.next();

				HashMap<String, IEntityPropertyBo<?>> properties = entityProperties.get(entityQueryByName);
				Iterator<String> itProperty = properties.keySet().iterator();
				while (itProperty.hasNext()) {
					String propertyQueryByName = itProperty.next();
					IEntityPropertyBo<?> property = properties.get(propertyQueryByName);
					sql.append(entityQueryByName).append(".").append(property.getPhysicalName()).append(" AS ")
							.append(propertyQueryByName).append(",");
				}
			}
			sql.setLength(sql.length() - 1);
		}

		sql.append(" FROM ");

		// Each entity becomes one FROM item, so several entities form a cross product that only
		// the restriction narrows. A physical entity becomes "TABLE alias"; a view becomes "(its
		// SQL) alias".
		Iterator<String> it = entities.keySet().iterator();
		while (it.hasNext()) {
			String entityQueryByName = it.next();
			IEntityPatternBo entity = entities.get(entityQueryByName);
			if (entity instanceof EntityPhysicalBo) {
				EntityPhysicalBo entityPhysical = (EntityPhysicalBo) entity;
				sql.append(entityPhysical.getPhysicalName()).append(" ").append(entityQueryByName).append(" ,");
			} else if (entity instanceof EntityView) {
				EntityView entityView = (EntityView) entity;
				sql.append("(").append(entityView.getSql()).append(") ").append(entityQueryByName)
						.append(",");
			}
		}
		// Removes the final comma; a physical item keeps its space before it, as in "T_USER u ".
		sql.setLength(sql.length() - 1);
		// WHERE is added when either the stored or the per-call restriction exists; when both
		// exist they are joined with AND.
		if (this.restriction != null || curRestriction != null) {
			sql.append(" WHERE ");
			Restriction finalRestriction;
			if (curRestriction == null) {
				finalRestriction = this.restriction;
			} else {
				finalRestriction = Restriction.create(Const.Entity.Query.OPERATOR.AND, this.restriction,
						curRestriction);
			}
			// The restriction renders its own SQL and is given this query as context.
			sql.append(finalRestriction.getSql(this));
		}

		// orderby
		if (!orders.isEmpty()) {
			sql.append(" ORDER BY ");

			Iterator<String> orderIt = orders.keySet().iterator();
			while (orderIt.hasNext()) {
				String property = orderIt.next();
				// One "key direction" pair per entry, separated by commas.
				sql.append(property).append(" ").append(orders.get(property)).append(",");
			}

			sql.setLength(sql.length() - 1);
		}

		return sql.toString();
	}

	/**
	 * 获取查询SQL
	 * 
	 * @return SQL
	 * @throws Exception
	 */
	public String getSql() throws Exception {
		return getSql(null);
	}

	/**
	 * 获取查询结果第一个，HashMap<String,Object>对象，String为查询名，Object为属性值
	 * 
	 * @return 实例对象
	 * @throws Exception
	 */
	public HashMap<String, Object> first() throws Exception {
		// Uses "defaultds" unless the first entity yielded by the map iterator is physical, in
		// which case its physicalPath is used; views keep the default.
		String dataSourceName = "defaultds";
		Iterator<String> it = entities.keySet().iterator();
		if (it.hasNext()) {
			String entityQueryByName = it.next();
			IEntityPatternBo entity = entities.get(entityQueryByName);
			if (entity instanceof EntityPhysicalBo) {
				EntityPhysicalBo entityPhysical = (EntityPhysicalBo) entity;
				dataSourceName = ((EntityPhysicalBo) entity).getPhysicalPath();
			}
		}
		return first(dataSourceName, getSql());
	}

	/**
	 * 获取sql结果第一个，HashMap<String,Object>对象，String为属性名，Object为属性值
	 * 
	 * @param dataSourceName
	 *            数据源名
	 * @param sql
	 * @return 实例对象属性集
	 * @throws Exception
	 */
	public static HashMap<String, Object> first(String dataSourceName, String sql) throws Exception {
		// Returns null when there is no row. Otherwise it returns only the first row as a map from
		// column name to value.
		HashMap<String, Object> bo = null;

		RowSet rs = DbOper.executeQuery(dataSourceName, sql);

		if (rs.next()) {
			bo = new HashMap<String, Object>();

			// JDBC column indexes start at 1.
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				bo.put(rs.getMetaData().getColumnName(i), rs.getObject(i));
			}

			return bo;
		} else {
			return bo;
		}
	}

	/**
	 * 获取sql结果第一个，HashMap<String,Object>对象，String为属性名，Object为属性值
	 * 
	 * @param sql
	 * @return 实例对象属性集
	 * @throws Exception
	 */
	public static HashMap<String, Object> first(String sql) throws Exception {
		// Runs on the "defaultds" data source.
		return first("defaultds", sql);
	}

	/**
	 * 获得查询结果，以ArrayList对象返回，每个元素HashMap<String,Object>,String为查询名，Object为属性值
	 * 
	 * @return 查询结果
	 * @throws Exception
	 */
	public ArrayList<HashMap<String, Object>> list() throws Exception {
		return list(getSql());
	}

	/**
	 * 执行sql语句，获得查询结果，以ArrayList对象返回，每个元素HashMap<String,Object>,String为属性名，Object为属性值
	 * 
	 * @param sql
	 *            查询sql语句
	 * @return 查询结果
	 * @throws Exception
	 */
	public static ArrayList<HashMap<String, Object>> list(String sql) throws Exception {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(32);

		// Always runs on "defaultds", whatever data source the entities name.
		RowSet rs = DbOper.executeQuery("defaultds", sql);

		while (rs.next()) {
			HashMap<String, Object> bo = new HashMap<String, Object>();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				bo.put(rs.getMetaData().getColumnName(i), rs.getObject(i));
			}
			list.add(bo);
		}

		return list;
	}

	/**
	 * Checks query names in the flat properties map only, not the grouped ones.
	 */
	public boolean hasProperty(String queryByName) {
		return properties.containsKey(queryByName);
	}

	/**
	 * A linear search with equals; it returns the first matching query name in map iteration
	 * order, or null if none matches.
	 */
	public String getPropertyQueryByName(IEntityPropertyBo<?> property) {
		String propertyQueryName = null;
		Iterator<String> it = properties.keySet().iterator();
		while (it.hasNext()) {
			String currentName = it.next();
			if (properties.get(currentName).equals(property)) {
				propertyQueryName = currentName;
				break;
			}
		}
		return propertyQueryName;
	}
}

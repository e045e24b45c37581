/*
 * Renders an IN or NOT IN list condition from a left operand and an array of candidates, joined by
 * commas.
 */
package com.dormetia.hussar.core.entity72.bo.support.restriction;

import com.dormetia.hussar.core.base72.Const.Entity.Query.OPERATOR;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityQuery;

/**
 * 对多个对象的RestrictionIn
 * 
 * 
 */
public class RestrictionIn extends Restriction {

	private OPERATOR operator;

	private Object left;

	private Object[] right;

	public RestrictionIn(OPERATOR operator, Object left, Object[] right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public RestrictionIn(String valueObject) {
		super(valueObject);
	}

	public String getSql(EntityQuery entityQuery) throws Exception {
		// With no candidates there is no condition, so the method returns null instead of text.
		if (right == null || right.length < 1) {
			return null;
		}
		StringBuffer sql = new StringBuffer();
		// 对左
		sql.append(this.getParamSql(entityQuery, left));
		if (operator == OPERATOR.NOTIN) {
			sql.append(" NOT");
		}
		sql.append(" IN (");
		// 对第一个元素
		sql.append(this.getParamSql(entityQuery, right[0]));
		for (int i = 1; i < right.length; i++) {
			sql.append(",").append(this.getParamSql(entityQuery, right[i]));
		}
		sql.append(")");
		return sql.toString();
	}
}

/*
 * Renders an IS NULL or IS NOT NULL check on a nested restriction, which getParamSql wraps in
 * parentheses.
 */
package com.dormetia.hussar.core.entity72.bo.support.restriction;

import com.dormetia.hussar.core.base72.Const.Entity.Query.OPERATOR;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityQuery;

/**
 * 单个RestrictionNull
 * 
 * 
 */
public class RestrictionNull extends Restriction {

	private OPERATOR operator;

	private Restriction param;

	public RestrictionNull(OPERATOR operator, Restriction param) {
		this.operator = operator;
		this.param = param;
	}

	public RestrictionNull(String valueObject) {
		super(valueObject);
	}

	public String getSql(EntityQuery entityQuery) throws Exception {
		StringBuffer sql = new StringBuffer();
		// 对左
		sql.append(this.getParamSql(entityQuery, param));
		sql.append(" IS");
		if (operator == OPERATOR.NOTNULL) {
			sql.append(" NOT");
		}
		sql.append(" NULL");
		return sql.toString();
	}
}

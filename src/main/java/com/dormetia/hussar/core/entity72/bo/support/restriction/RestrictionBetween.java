/*
 * Renders a BETWEEN or NOT BETWEEN condition with both bounds, passing each operand through
 * getParamSql.
 */
package com.dormetia.hussar.core.entity72.bo.support.restriction;

import com.dormetia.hussar.core.base72.Const.Entity.Query.OPERATOR;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityQuery;

/**
 * 三元运算t1 between t2 t3的RestrictionBetween
 * 
 * 
 */
public class RestrictionBetween extends Restriction {

	private OPERATOR operator;

	private Object left;

	private Object rightStart;

	private Object rightEnd;

	public RestrictionBetween(OPERATOR operator, Object left,
			Object rightStart, Object rightEnd) {
		this.operator = operator;
		this.left = left;
		this.rightStart = rightStart;
		this.rightEnd = rightEnd;
	}

	public RestrictionBetween(String valueObject) {
		super(valueObject);
	}

	public String getSql(EntityQuery entityQuery) throws Exception {
		StringBuffer sql = new StringBuffer();
		// 对中
		sql.append(this.getParamSql(entityQuery, left));
		// Any operator other than NOTBETWEEN renders plain BETWEEN; e.g. value age with bounds 18
		// and 65 gives age BETWEEN 18 AND 65, or age NOT BETWEEN 18 AND 65 for NOTBETWEEN.
		if (operator == OPERATOR.NOTBETWEEN) {
			sql.append(" NOT");
		}
		sql.append(" BETWEEN ");
		// 起止值
		sql.append(this.getParamSql(entityQuery, rightStart));
		sql.append(" AND ");
		sql.append(this.getParamSql(entityQuery, rightEnd));
		return sql.toString();
	}

}

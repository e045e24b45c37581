/*
 * Binary condition rendered as left, operator name, right, with each operand rendered by
 * getParamSql.
 */
package com.dormetia.hussar.core.entity72.bo.support.restriction;

import com.dormetia.hussar.core.base72.Const.Entity.Query.OPERATOR;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityQuery;

/**
 * 二元的Restriction类
 * 
 * 
 */
public class Restriction2 extends Restriction {

	private OPERATOR operator;

	private Object left;

	private Object right;

	public Restriction2(OPERATOR operator, Object left, Object right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public Restriction2(String valueObject) {
		super(valueObject);

	}

	public String getSql(EntityQuery entityQuery) throws Exception {
		StringBuffer sql = new StringBuffer();
		// 对左
		sql.append(this.getParamSql(entityQuery, left));
		sql.append(" ");
		sql.append(operator.getOperatornName());
		sql.append(" ");
		// 对右
		sql.append(this.getParamSql(entityQuery, right));
		return sql.toString();
	}

	/** 操作符 */
	public OPERATOR getOperator() {
		return operator;
	}

	/** 左操作对象 */
	public Object getLeft() {
		return left;
	}

	/** 右*/
	public Object getRight() {
		return right;
	}
}

/*
 * Builds SQL condition text for entity queries. create picks a restriction subclass by operator,
 * and each subclass's getSql renders its operands through getParamSql. Operands can be nested
 * restrictions, properties, dates, numbers or strings, so restrictions nest into parenthesized
 * sub-conditions.
 */
package com.dormetia.hussar.core.entity72.bo.support.restriction;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityQuery;
import com.dormetia.hussar.core.utils.HussarDate;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.Calendar;
import java.util.Date;

/**
 * 抽象的Restriction类，所有的具体Restriction都继承与此类
 */
public abstract class Restriction {

	protected Restriction() {

	}

	public Restriction(String valueObject) {
		
	}

	public abstract String getSql(EntityQuery entityQuery) throws Exception;

	public static Restriction create(
			Const.Entity.Query.OPERATOR operator,
			Object... param) {
		Restriction restriction = null;
		// BETWEEN forms need three params (value, start, end), and IN forms need the value and an
		// Object[] of candidates. Null checks need one Restriction, and every other operator is
		// binary. Too few params throw ArrayIndexOutOfBoundsException.
		switch (operator) {
		case BETWEEN:
		case NOTBETWEEN:
			// 3个参数
			restriction = new RestrictionBetween(operator, param[0], param[1],
					param[2]);
			break;
		case IN:
			// 对多个参数
		case NOTIN:
			// 对多个参数
			restriction = new RestrictionIn(operator, param[0],
					(Object[]) param[1]);
			break;
		case ISNULL:
		case NOTNULL:

			// 对关系对象
			restriction = new RestrictionNull(operator, (Restriction) param[0]);
			break;
		default:
			// 双目运算的限制条件
			restriction = new Restriction2(operator, param[0], param[1]);
			break;
		}
		return restriction;
	}
	/** 得到参数的语句 */
	protected String getParamSql(EntityQuery entityQuery, Object param)
			throws Exception {
		StringBuffer sql = new StringBuffer();
		if (param instanceof Restriction) {
			sql.append("(").append(((Restriction) param).getSql(entityQuery))
					.append(")");
		} else if (param instanceof IEntityPropertyBo) {
			sql.append(entityQuery
					.getPropertyQueryByName((IEntityPropertyBo<?>) param));
		} else if (param instanceof Calendar) {
			sql.append("'").append(
					HussarDate.formatDateTime((Calendar) param)).append("'");
		} else if (param instanceof Date) {
			sql.append("'").append(
					HussarDate.formatTime((Date) param)).append("'");
		} else if (param instanceof Float) {
			sql.append(((Float) param).floatValue());
		} else if (param instanceof Integer) {
			sql.append(((Integer) param).intValue());
		} else if (param instanceof String) {
			// A string naming a query property is emitted as is; any other string becomes a quoted
			// literal, e.g. O'Neil gives 'O''Neil'.
			if (entityQuery.hasProperty((String) param)) {
				// 属性名直接使用
				sql.append((String) param);
			} else {
				String paramString = (String)param;
				// 转义单引号
				paramString = HussarString.replace(paramString, "'", "''");
				sql.append("'").append(paramString).append("'");
			}
		} else {
			// 其他类型直接取字符串
			sql.append(param.toString());
		}
		return sql.toString();
	}
}

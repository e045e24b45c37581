/*
 * Declares two checks for a pattern and table operation: whether it is limited at all, and the
 * limit SQL text for a user, optionally with a selectDistinct list.
 */
package com.dormetia.hussar.core.permit72;

import com.dormetia.hussar.core.base72.Const;

import java.util.List;

public interface IPermitCtrl {
	boolean isLimitOrNot(String patternId, Const.TABLEOPER operation) ;
	
	String getLimitSql(String patternId, String userId, Const.TABLEOPER operation) ;
	String getLimitSql(String patternId, String userId,
			Const.TABLEOPER operation, List<String> selectDistinct) ;
}

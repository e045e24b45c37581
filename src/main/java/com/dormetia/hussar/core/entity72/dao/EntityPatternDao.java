/*
 * Declares lookups for an entity pattern and for its list of properties, each found either by the
 * pattern's by-name or by its id; every lookup may throw SQLException.
 */
package com.dormetia.hussar.core.entity72.dao;

import com.dormetia.hussar.core.entity72.po.EntityPatternPo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;

import java.sql.SQLException;
import java.util.ArrayList;

public interface EntityPatternDao {
	public EntityPatternPo getPatternByName(String patternByName) throws SQLException;

	public EntityPatternPo getPattern(String patternId) throws SQLException;

	public ArrayList<EntityPropertyPo> getPropertyByName(String patternByName) throws SQLException;

	public ArrayList<EntityPropertyPo> getProperty(String patternId) throws SQLException;

}

/*
 * Both lookups run on the defaultds data source with a bound parameter, then pass the row set to
 * the inherited getPatternByRs. That method maps only the first row, or returns an empty po when
 * nothing matches. Apart from CONCAT, the select list keeps the parent's aliases, because
 * getPatternByRs reads the columns by those names.
 */
package com.dormetia.hussar.core.entity72.dao.support.mysql;

import com.dormetia.hussar.core.entity72.po.EntityPatternPo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;

import javax.sql.RowSet;

/**
 * MySQL variant. Both pattern lookups are overridden so that PHYSICALNAME is built with CONCAT; the
 * property queries are inherited.
 */
public class EntityPatternDaoImpl extends com.dormetia.hussar.core.entity72.dao.support.sql.EntityPatternDaoImpl {
	@Override
	public EntityPatternPo getPattern(String patternId) throws SQLException {
		// CONCAT joins the two columns with no separator, so values A and B give AB; in MySQL a
		// NULL in either one makes the whole result NULL.
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT TABLENAME AS BYNAME,PICPATH AS ICON,TABLEID AS PATTERNID,PKCOL AS IDPROPERTY,MODULEID,TABLEMSG AS PATTERNNAME,SHOWNAMECOL AS NAMEPROPERTY,TABLENOTES AS NOTES,ISVIEW AS ENTITYTYPE,CONCAT(DATAUSERNAME,TABLENAME) AS PHYSICALNAME,0 AS PHYSICALTYPE,DATASOURCENAME AS PHYSICALPATH,TABLETYPE FROM [S].JXD7_XT_SYSTABLEINFO WHERE TABLEID=?",
				new String[]{patternId});
		return getPatternByRs(rs);
	}

	@Override
	public EntityPatternPo getPatternByName(String patternByName) throws SQLException {
		// Matches on TABLENAME instead of TABLEID; if several rows share a name, only the first
		// one returned is mapped.
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT TABLENAME AS BYNAME,PICPATH AS ICON,TABLEID AS PATTERNID,PKCOL AS IDPROPERTY,MODULEID,TABLEMSG AS PATTERNNAME,SHOWNAMECOL AS NAMEPROPERTY,TABLENOTES AS NOTES,ISVIEW AS ENTITYTYPE,CONCAT(DATAUSERNAME,TABLENAME) AS PHYSICALNAME,0 AS PHYSICALTYPE,DATASOURCENAME AS PHYSICALPATH,TABLETYPE FROM [S].JXD7_XT_SYSTABLEINFO WHERE TABLENAME=?",
				new String[]{patternByName});
		return getPatternByRs(rs);
	}
}

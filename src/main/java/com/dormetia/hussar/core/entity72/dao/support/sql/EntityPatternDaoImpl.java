/*
 * Reads entity pattern metadata and its property list from the system table-info and column tables
 * of the "defaultds" data source. Each public lookup runs one parameterized query and hands the
 * RowSet to a shared mapper: getPatternByRs fills one EntityPatternPo from the first row, and
 * getPropertyByRs builds one EntityPropertyPo per row. The column aliases in every query must
 * match the names those mappers read. getPatternByRs is protected so a subclass that needs
 * different SQL syntax can reuse the mapping.
 */
package com.dormetia.hussar.core.entity72.dao.support.sql;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.entity72.dao.EntityPatternDao;
import com.dormetia.hussar.core.entity72.po.EntityPatternPo;
import com.dormetia.hussar.core.entity72.po.EntityPropertyPo;
import com.dormetia.hussar.core.entity72.po.EntityViewPo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.RowSet;

public class EntityPatternDaoImpl implements EntityPatternDao {
	@Override
	public EntityPatternPo getPatternByName(String patternByName) throws SQLException {
		// PHYSICALNAME joins the data user name and table name with +, and PHYSICALTYPE is the
		// literal 0, so every pattern maps to the first PhysicalType constant.
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT TABLENAME AS BYNAME,PICPATH AS ICON,TABLEID AS PATTERNID,PKCOL AS IDPROPERTY,MODULEID,TABLEMSG AS PATTERNNAME,SHOWNAMECOL AS NAMEPROPERTY,TABLENOTES AS NOTES,ISVIEW AS ENTITYTYPE,DATAUSERNAME+TABLENAME AS PHYSICALNAME,0 AS PHYSICALTYPE,DATASOURCENAME AS PHYSICALPATH,TABLETYPE FROM [S].JXD7_XT_SYSTABLEINFO WHERE TABLENAME=?",
				new String[] {patternByName});
		return getPatternByRs(rs);
	}

	@Override
	public EntityPatternPo getPattern(String patternId) throws SQLException {
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT TABLENAME AS BYNAME,PICPATH AS ICON,TABLEID AS PATTERNID,PKCOL AS IDPROPERTY,MODULEID,TABLEMSG AS PATTERNNAME,SHOWNAMECOL AS NAMEPROPERTY,TABLENOTES AS NOTES,ISVIEW AS ENTITYTYPE,DATAUSERNAME+TABLENAME AS PHYSICALNAME,0 AS PHYSICALTYPE,DATASOURCENAME AS PHYSICALPATH,TABLETYPE FROM [S].JXD7_XT_SYSTABLEINFO WHERE TABLEID=?",
				new String[] {patternId});
		return getPatternByRs(rs);
	}

	/**
	 * Reads only the first row; when the query finds nothing, the returned object is still
	 * non-null but has all its fields unset.
	 */
	protected EntityPatternPo getPatternByRs(RowSet rs) throws SQLException {
		EntityPatternPo po = new EntityPatternPo();
		if (rs.next()) {
			po.setByName(rs.getString("BYNAME"));
			po.setIcon(rs.getString("ICON"));
			po.setId(rs.getString("PATTERNID"));
			po.setIdProperty(rs.getString("IDPROPERTY"));
			po.setModuleId(rs.getString("MODULEID"));
			po.setName(rs.getString("PATTERNNAME"));
			po.setNameProperty(rs.getString("NAMEPROPERTY"));
			po.setNotes(rs.getString("NOTES"));
			po.setPhysicalType(Const.Entity.PhysicalType.values()[rs.getInt("PHYSICALTYPE")]);
			po.setPhysicalName(rs.getString("PHYSICALNAME"));
			po.setPhysicalPath(rs.getString("PHYSICALPATH"));
			// The integer column is used as an enum ordinal, e.g. ENTITYTYPE 1 picks values()[1];
			// a value outside the constant count throws ArrayIndexOutOfBoundsException, and the
			// same holds for TABLETYPE below.
			po.setEntityType(Const.Entity.EntityType.values()[rs.getInt("ENTITYTYPE")]);
			po.setTableType(Const.Entity.Query.TableType.values()[rs.getInt("TABLETYPE")]);
		}
		return po;
	}

	public EntityViewPo getView(String viewId) throws SQLException {
		EntityViewPo po = new EntityViewPo();
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT VIEWFIELDINFO,VIEWCONDITION FROM [S].JXD7_XT_SYSVIEWINFO WHERE VIEWID=?", new String[] {viewId});
		rs.next();
		return po;
	}

	@Override
	public ArrayList<EntityPropertyPo> getPropertyByName(String patternByName) throws SQLException {
		// Joins table info to its columns on TABLEID so properties can be found by table name;
		// SHOWORDER serves as the property id and NEEDSAVE is always 1.
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT P.COLUMNTYPE AS DATATYPE,P.COLUMNID AS BYNAME,P.ALLOWNULL,P.COLUMNDEFAULT AS DEFAULTVALUE,P.COLMEANID AS DATAVALIDITYID,P.SHOWORDER AS PROPERTYID,P.COLUMNNAME AS PROPERTYNAME,P.COLUMNLENGTH AS PROPERTYLENGTH,1 AS NEEDSAVE FROM [S].JXD7_XT_SYSTABLEINFO PA,[S].JXD7_XT_COLUMNS P WHERE PA.TABLEID=P.TABLEID AND PA.TABLENAME=?",
				new String[] {patternByName});
		return getPropertyByRs(rs);
	}

	@Override
	public ArrayList<EntityPropertyPo> getProperty(String patternId) throws SQLException {
		// Filters the column table by TABLEID directly, without the join.
		RowSet rs = DbOper.executeQuery("defaultds",
				"SELECT P.COLUMNTYPE AS DATATYPE,P.COLUMNID AS BYNAME,P.ALLOWNULL,P.COLUMNDEFAULT AS DEFAULTVALUE,P.COLMEANID AS DATAVALIDITYID,P.SHOWORDER AS PROPERTYID,P.COLUMNNAME AS PROPERTYNAME,P.COLUMNLENGTH AS PROPERTYLENGTH,1 AS NEEDSAVE FROM [S].JXD7_XT_COLUMNS P WHERE P.TABLEID=?",
				new String[] {patternId});
		return getPropertyByRs(rs);
	}

	/**
	 * Returns one property per row, in the order the RowSet yields them; an empty result gives an
	 * empty list, never null.
	 */
	private ArrayList<EntityPropertyPo> getPropertyByRs(RowSet rs) throws SQLException {
		ArrayList<EntityPropertyPo> list = new ArrayList<>(32);
		while (rs.next()) {
			EntityPropertyPo po = new EntityPropertyPo();
			po.setByName(rs.getString("BYNAME"));
			po.setAllowNull(rs.getBoolean("ALLOWNULL"));
			po.setDefaultValue(rs.getString("DEFAULTVALUE"));
			// The stored text is parsed by HussarJson.strToArray and the result is cast to
			// String[].
			po.setDataValidityId((String[]) HussarJson.strToArray(rs.getString("DATAVALIDITYID")));
			po.setId(rs.getInt("PROPERTYID"));
			po.setName(rs.getString("PROPERTYNAME"));
			po.setLength(rs.getInt("PROPERTYLENGTH"));
			po.setNeedSave(rs.getBoolean("NEEDSAVE"));
			String dataType = rs.getString("DATATYPE");
			// The match is exact and case-sensitive: "varchar" gives STRING, "int" gives NUMBER,
			// and anything else, including "VARCHAR" or null, falls back to STRING.
			if ("varchar".equals(dataType))
				po.setDataType(Const.Entity.DataType.STRING);
			else if ("int".equals(dataType))
				po.setDataType(Const.Entity.DataType.NUMBER);
			else
				po.setDataType(Const.Entity.DataType.STRING);
			// The physical name is set from the same COLUMNID value as byName.
			po.setPhysicalName(rs.getString("BYNAME"));
			list.add(po);
		}
		return list;
	}
}

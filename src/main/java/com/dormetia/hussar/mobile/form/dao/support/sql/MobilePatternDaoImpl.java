/*
 * Lists the ids of every pattern whose PATTERNTYPE is 100, read from the defaultds data source.
 */
package com.dormetia.hussar.mobile.form.dao.support.sql;

import com.dormetia.hussar.mobile.form.dao.MobilePatternDao;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

public class MobilePatternDaoImpl implements MobilePatternDao {

	@Override
	public List<String> getAllMobilePatternId() throws SQLException {
		List<String> PatternIds=new ArrayList<String>();
		String sql="SELECT PATTERNID FROM [S].JXD7_PM_PATTERN WHERE PATTERNTYPE=100";
		RowSet rs= DbOper.executeQuery("defaultds", sql);
		while(rs.next()){
			PatternIds.add(rs.getString("PATTERNID"));
		}
		// An empty result is returned as null rather than an empty list, so callers must check for
		// null.
		if(PatternIds.size()>0){
			return PatternIds;
		}else{
			return null;
		}
		
	}

}

/*
 * Declares the data operations for a form instance held as one index record and a list of property
 * records, each stored in a table whose name the caller passes. The read methods return these
 * objects, the create and save methods write them back, the opener-flag methods change who holds
 * the record open, and the delete method removes either or both parts of an instance.
 */
package com.dormetia.hussar.core.form72.platEntity72.dao;

import com.dormetia.hussar.core.form72.platEntity72.po.PlatEntityIndexPo;
import com.dormetia.hussar.core.form72.platEntity72.po.PlatEntityPropertyInstancePo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public interface PlatEntityDao {
	
	public abstract PlatEntityIndexPo getPlatEntityIndexPo(String formInstanceDataId,String indexTableName) throws SQLException;
	
	public abstract ArrayList<PlatEntityPropertyInstancePo> getPlatEntityPropertyInstancePo(String formInstanceDataId,
			String tableName)  throws SQLException;

	public abstract void setOpenerFlag(String formInstanceDataId,
			String tableName, IUserBo opener, Calendar openTime) throws SQLException;
	
	public abstract void PlatEntityIndexPo_Create(PlatEntityIndexPo indexPo,
			String indexTableName) throws SQLException;

	public abstract void savePlatEntityProperty(
			ArrayList<PlatEntityPropertyInstancePo> properties, String tableName,String platEntityInstenceId)throws SQLException;

	public abstract void PlatEntityIndexPo_Save(PlatEntityIndexPo indexPo,
			String indexTableName) throws SQLException;

	/**
	 * The two boolean flags choose whether the index table and the property table are deleted
	 * from.
	 */
	public abstract void PlatEntityInsatance_Delete(String sheetId,
			String isTableName, String psTableName, boolean isSave,
			boolean psSave) throws SQLException;

	public abstract void clearOpenerFlag(String formInstanceDataId,
			String tableName, String openerid) throws SQLException;
	/**
	 * Returns an index object describing the table's columns, for filling in a new record.
	 */
	public abstract PlatEntityIndexPo createPlatEntityIndexPo(String indexTableName)throws SQLException;

}

/*
 * Static entry points for offline download and upload, each passing its arguments straight to the
 * DataSyncDao that Factory supplies once at class load.
 */
package com.dormetia.hussar.mobile.offline.data.services;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.mobile.offline.data.bo.DataSet;
import com.dormetia.hussar.mobile.offline.data.dao.DataSyncDao;

import java.sql.SQLException;
import java.util.List;

public class DataSyncServices {

	protected static DataSyncDao dao;
	
	static{
		// If the lookup fails the error is only printed and dao stays null, so each static method
		// then throws NullPointerException.
		try {
			dao = Factory.getDao(DataSyncDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public DataSyncServices() {
		super();
	}
	
	public static DataSet downLoadDataJson(String dataSourceName,String tableName,String keyCol,String keyValue) throws SQLException {
		return dao.getTableData(dataSourceName,tableName, keyCol, keyValue);
	}
	
	public static DataSet downLoadDataJson( String listStyleId, String keyValue) throws SQLException{
		return dao.getTableData(listStyleId, keyValue);
	}
	
	public static boolean uploadData(List<DataSet> datas){
		return dao.saveUploadData(datas);
	}
	
}

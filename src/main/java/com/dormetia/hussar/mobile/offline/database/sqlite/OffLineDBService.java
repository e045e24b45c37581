/*
 * Rebuilds the offline SQLite database file from scratch: createOutLineDB removes any existing
 * file or makes its parent folders, then fills base tables through OutLineDao and creates views
 * from SQL read out of an XML file. The steps run in that order and stop at the first failure,
 * returning false.
 */
package com.dormetia.hussar.mobile.offline.database.sqlite;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.utils.FileTools;
import com.dormetia.hussar.mobile.offline.dao.OutLineDao;
import com.dormetia.hussar.mobile.utils.SQLiteTools;
import com.dormetia.pms.platform.base.Global;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

public class OffLineDBService {
	
	/**
	 * Kept relative: createOutLineDB prefixes the application path for file handling, while the
	 * DAO and SQLiteTools receive it as is.
	 */
	private static String filePath = "/resource/mobile_res/mobileDataBase/base.db";
	protected static OutLineDao dao;

	static{
		try {
			dao = Factory.getDao(OutLineDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建离线数据库
	 * @return
	 */
	public static boolean createOutLineDB(){
		
		// Backslashes become slashes so lastIndexOf("/") also finds the folder in Windows style
		// paths.
		String filepath = Global.getPath().replace("\\", "/")+filePath;
		File file = new File(filepath);
		if (file.exists() && file.isFile()){
			file.delete(); //如果该文件存在，则先删除该文件
		} else{
			int dirLength = filepath.lastIndexOf("/");
			if (dirLength > 0){
				String dir = filepath.substring(0, dirLength);
				File root = new File(dir);
				if (!root.exists()){
					root.mkdirs();
				}
			}
		}
		
		if(!initBaseTable()){
			return false;
		}
		
		try {
			if(!initView()){
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * 初始化基础表
	 * @return
	 */
	private static boolean initBaseTable(){
		return dao.initBaseTable(filePath);
	}
	
	/**
	 * 初始化视图
	 * @throws Exception 
	 */
	private static  boolean initView() throws Exception{
		List<String> viewCreateSqlList = new ArrayList<String>();
		String filePath = FileTools.getFileAbsolutePath("/WEB-INF/offlinedbview.xml");
		//读取xML文件
		Document doc = FileTools.readFile(filePath);
		
		List<Node> viewList = doc.selectNodes("/DB_VIEWS/VIEW/SQL");
		for(int i=0;i<viewList.size();i++){
			Node view = viewList.get(i);
			String viewSql = view.getText();
			// Blank SQL nodes are skipped; with no view SQL at all, initView succeeds without
			// touching the database.
			if(viewSql!=null && !viewSql.equals("")){
				viewCreateSqlList.add(viewSql);
			}
		}
		
		if(viewCreateSqlList.size()>0){
			try {
				// The class name is needed because the local filePath, holding the XML location,
				// hides the field; a result of -1 counts as failure.
				if(SQLiteTools.executeNonQuery(OffLineDBService.filePath, viewCreateSqlList) != -1){
					return true;
				}else{
					return false;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}

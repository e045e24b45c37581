/*
 * Stores and reads versioned resource files through a DAO that is looked up once when the class
 * loads. checkInRes and ImportRes each build a ResPo record from string arguments and stamp it
 * with the current user, the time, a new file id and an MD5 of the content. checkInRes works out
 * the next version from the one already stored, while ImportRes takes the caller's version and
 * passes a JSON-decoded list of SQL strings to the DAO along with the record. Both report success
 * as the string "true" or "false", and the two getters read content back by id.
 */
package com.dormetia.hussar.jxdedit.resource.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.jxdedit.resource.dao.ResDao;
import com.dormetia.hussar.jxdedit.resource.po.ResPo;
import com.dormetia.hussar.mobile.utils.FileMD5Util;
import com.dormetia.pms.platform.organize.User;
import com.dormetia.pms.platform.tool.Guid;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 资源调用的接口
 */
public class ResServices {
	/**
	 * Shared DAO looked up once when the class loads; a lookup failure is only printed, leaving
	 * the field null.
	 */
	protected static ResDao dao = null;
	static{
		try {
			dao = Factory.getDao(ResDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 功能:保存资源的接口，版本号在当前版本基础上递增
	 * @throws Exception 版本号格式有误时抛出
	 */
	public static String checkInRes(String resId,String resType,String resName,String fileStr) throws Exception{
		ResPo resPo = new ResPo();
		resPo.setResId(resId);
		resPo.setResName(resName);
		// resType must be a decimal integer string, or parseInt throws NumberFormatException
		// before anything is saved.
		resPo.setResType(Integer.parseInt(resType));
		//文件内容
		resPo.setFileContent(fileStr);
		//文件md5值
		resPo.setFileMd5(FileMD5Util.getMD5String(fileStr));
		
		resPo.setUse(true);
		//用户工号
		resPo.setUserId(User.getCurrentUser().getId());
		//用户名
		resPo.setUserName(User.getCurrentUser().getName());
		//签入时间
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		resPo.setCheckInTime(df.format(date));
		// Every call stamps a new file id from Guid.create(), even when the content is unchanged.
		resPo.setFileId(Guid.create());
		
		// A null version means the resource has no stored version yet, so it starts at "1.0".
		String curVerion = dao.getResVersion(resId);
		String versionCode = "";
		if(curVerion == null){
			versionCode = "1.0";
		}else{
			//大号版本 ，小版本
			if(curVerion.indexOf(",")>0){
				String[] versionInfos = curVerion.split(",");
				String mainVersionCode = versionInfos[0];
				String childVersionCode = versionInfos[1];
				if(childVersionCode.indexOf(".")>0){
					// Only the first two dot-separated parts are used, and the minor number grows
					// by arithmetic, so "1.9" becomes "1.10", not "2.0".
					String[] childVersionCodeInfo = childVersionCode.split("\\.");
					String childVersionBigNum = childVersionCodeInfo[0];
					String childVersionSmallNum = childVersionCodeInfo[1];
					versionCode = mainVersionCode+","+childVersionBigNum+"."+(Integer.parseInt(childVersionSmallNum)+1);
				}else{
					throw new Exception("资源版本号格式有误！应为（1.0,0.0）格式");
				}
			}else{
				//版本号小号加一，如 1.0 升级为 1.1
				if(curVerion.indexOf(".")>0){
					String[] mainVersionCodeInfo = curVerion.split("\\.");
					String mainVersionBigNum = mainVersionCodeInfo[0];
					String mainVersionSmallNum = mainVersionCodeInfo[1];
					versionCode = mainVersionBigNum+"."+(Integer.parseInt(mainVersionSmallNum)+1);
				}else{
					throw new Exception("资源版本号格式有误！应为（1.0）格式");
				}
			}
		}
		
		resPo.setVersionCode(versionCode);
		// The DAO's boolean result is returned as the string "true" or "false".
		if(dao.saveRes(resPo)){
			return "true";
		}else{
			return "false";
		}
	}
	
	
	/**
	 * 功能:根据资源id获取最新的资源内容
	 * @throws SQLException 
	 */
	public static String getCurResContent(String resId) throws SQLException{
		return dao.getCurResContent(resId);
	}
	
	/**
	 * 功能:通过资源id和版本号，查询出对应版本的资源
	 */
	public static String getResContentByVersion(String resId,String verSionCode){
		return dao.getResContentByVersion(resId, verSionCode);
	}
	
	
	/**
	 * Unlike checkInRes, versionCode is stored exactly as given, and sqlStr must be a JSON array
	 * of strings, which Gson turns into the list handed to the DAO with the record.
	 */
	public static String ImportRes(String sqlStr,String resId,String resType,String resName,String versionCode,String fileStr){
		Gson gson = new Gson();
		List<String> sqlList = gson.fromJson(sqlStr,new TypeToken<List<String>>(){}.getType());
		
		ResPo resPo = new ResPo();
		resPo.setResId(resId);
		resPo.setResName(resName);
		resPo.setResType(Integer.parseInt(resType));
		//文件内容
		resPo.setFileContent(fileStr);
		//文件md5值
		resPo.setFileMd5(FileMD5Util.getMD5String(fileStr));
		resPo.setUse(true);
		//用户工号
		resPo.setUserId(User.getCurrentUser().getId());
		//用户名
		resPo.setUserName(User.getCurrentUser().getName());
		//签入时间
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		resPo.setCheckInTime(df.format(date));
		resPo.setFileId(Guid.create());
		resPo.setVersionCode(versionCode);
		// Only an SQLException from importRes is caught and reported as "false"; JSON or resType
		// parse errors are thrown earlier, before this block.
		try{
			if(dao.importRes(sqlList, resPo)){
				return "true";
			}else{
				return "false";
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
		return "false";
	}
}

/*
 * Rebuilds the mobile form pattern files on disk. It wipes the pattern folder, asks the DAO for
 * every mobile pattern id, and writes one gzip-compressed JSON file per id. The DAO is looked up
 * once when the class loads and is shared by all calls. Any exception during the rebuild is logged
 * and turned into a false result.
 */
package com.dormetia.hussar.mobile.form.services;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.utils.FileTools;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.mobile.form.dao.MobilePatternDao;
import com.dormetia.hussar.mobile.utils.GzipTool;
import com.dormetia.pms.platform.base.Global;

import java.util.List;

import org.apache.log4j.Logger;

public class PatternFileServices_M {
	
	
	private static Logger log = Logger.getLogger(PatternFileServices_M.class);

	private static MobilePatternDao dao;
	static {
		try {
			// If this lookup fails, the error is only logged and dao stays null;
			// createMobilePatternFiles then fails inside its try block and returns false.
			dao = Factory.getDao(MobilePatternDao.class);

		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
		}
	}
	
	
	/**
	 * 生成所有的移动端模板文件
	 * @return
	 */
	public static boolean createMobilePatternFiles(){		
		String path = Global.getPath().replace("\\", "/")+"resource/mobile_res/mobilepattern/";
		// The folder is cleared before anything is regenerated, so a run that fails partway leaves
		// only the files written before the failure.
		FileTools.delAllFile(path);
		
		try {
			List<String> patternIds = dao.getAllMobilePatternId();
			if(patternIds != null && !patternIds.isEmpty()){
				for(String patternId : patternIds){
					
					if (!createMobilePatternFileById(patternId))
						return false;
				}
			}			
		} catch (Exception e) {

			e.printStackTrace();
			log.error(e.getMessage());
			return false;
		}

		return true;
	}
	
	private static boolean createMobilePatternFileById(String patternId) throws Exception{
		IFormPatternBo formPatternServices = Factory.getService(Const.LAYER.MOBILE,IFormPatternBo.class);
		IFormPatternBo formPattern = formPatternServices.loadFormDb(patternId);		
		// The loaded pattern is serialized with HussarJson, and the JSON text is gzipped before
		// being written as UTF-8.
		String patternJson = GzipTool.gzip(HussarJson.gson_toJson(formPattern));
				
		// 写入文件
		String patternFileName = FileTools.getFileAbsolutePath("/resource/mobile_res/mobilepattern/"+patternId+".pattern");
		FileTools.writeResult(patternJson, patternFileName,"utf-8");
		return true;
	}
}

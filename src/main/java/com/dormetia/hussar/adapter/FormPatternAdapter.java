package com.dormetia.hussar.adapter;

import java.util.HashMap;

/**
 * Both loaders return null and both save methods do nothing, so callers must allow for a null map
 * and nothing being stored.
 */
public class FormPatternAdapter{
	
	public void save2File() throws Exception{
		
	}
	
	/**
	 * 获得表单模型数据
	 * @return key:表单各个区域,value：区域xml字符串<br>
	 * 例如：<br>
	 * 区域名   key:主表单区 value:>&lt;Table>&lt;Cell>&lt;CellID>3&lt;/CellID>&lt;x>216&lt;/x>&lt;y>50&lt;/y> ...
	 * @throws Exception
	 */
	public HashMap<String,Object> getFormPatternData() throws Exception{
		return null;
	}
	
	/**
	 * 根据表单实例id取表单实例数据
	 * @param formInstanceDataId
	 * @return
	 * @throws Exception
	 */
	public HashMap<String,String> loadFormInstanceData(String formInstanceDataId) throws Exception{
		return null;
	}
	
	/**
	 * 保存数据的方法。key：插入数据的表名 value： 要插入表的XML 
	 * @param formInstanceData
	 * @throws Exception
	 */
	public void save(HashMap<String,String> formInstanceData) throws Exception{
		
	}
		

}

/*
 * Recursively rebuilds typed objects from nested maps and lists using marker keys. A "_c" key
 * names a class to build with Gson, and a "_k" key set to java.lang.Integer asks for integer keys.
 * Other maps and lists are changed in place, with their values or elements replaced by converted
 * ones.
 */
package com.dormetia.hussar.mobile.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对象与Map相互转换的工具类
 */
public class GsonUtil {
	
	/**
	 * Map对象转换为Object对象
	 * GSON转化后，要求Map 中含有“_c”属性，该属性标明该Map转换成的Java实体对象
	 * 该方法中使用到Gson ，需要单独引入该jar包
	 * 示例转化前~：{"_c":"com.example.po.Sample",
	 * 			"indexId":1,"code":"正在受理","status":0,"note":""
	 * 		  }
	 * 示例转化后~：Sample Object;
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object mapToObject(Object obj) throws ClassNotFoundException{
		
		if (obj instanceof Map) {
			Map<Object, Object> mapObj = (Map<Object,Object>)obj;
			
			if (mapObj.get("_c") != null) {//该map 需要转化
				Gson gson = new Gson();
				// The whole map, marker included, is serialized back to JSON and parsed into the
				// named class, so Gson handles the nested values rather than this method.
				String res = gson.toJson(obj);
				String className = (String) ((Map<Object,Object>)obj).get("_c");
				if (className != null) {
					Class clazz = Class.forName(className);
					obj = gson.fromJson(res, clazz);
				}
			}else{//查看key 有无“_k”，表明是Map转化
				if (mapObj.get("_k") != null) {
					//Map转化
					String type = (String) mapObj.get("_k");
					
					if("java.lang.Integer".equals(type)){
						//key 转为Integer
						mapObj.remove("_k");
						// The marker is removed first so it is not parsed as a key. For example,
						// {"_k":"java.lang.Integer","1":"a"} becomes {1:"a"}, and a non-numeric
						// key throws NumberFormatException.
						Map<Integer,Object> newMapObj = new HashMap<Integer,Object>();
						for (Map.Entry<Object, Object> entry : mapObj.entrySet()) {
							newMapObj.put(Integer.parseInt(entry.getKey().toString()), mapToObject(entry.getValue()));
						}
						return newMapObj;
					}else{
						// {"_k":"java.lang.String","indexId":"1","items":"[com.xxx]"}
						return obj;
					}
				}else{
					//其余，逐个转换值
					for (Map.Entry<Object, Object> entry : mapObj.entrySet()) {
						// Values are converted recursively and written back into the same map
						// entry.
						entry.setValue(mapToObject(entry.getValue()));
					}
					return obj;
				}
			}
		}else if (obj instanceof List) {
			List realObj = (List)obj;
			for (int i = 0; i < realObj.size(); i++) {
				Object item = realObj.get(i);
				item = mapToObject(item);
				realObj.set(i, item);
			}
			
			return realObj;
		}
		
		return obj;
	}
	
	
	
}

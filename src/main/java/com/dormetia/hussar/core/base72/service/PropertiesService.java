/*
 * Loads named .properties files into EncodedProperties and caches each by its name, so later reads
 * come from memory. When the global debug flag is true, the cache is bypassed: each read reloads
 * the file and replaces the cached copy. The constructor reads the debug flag once, from
 * global.properties.
 */
package com.dormetia.hussar.core.base72.service;

import com.dormetia.hussar.core.base72.bo.EncodedProperties;

import java.util.Hashtable;

/**
 * Properties文件读取,使用程序缓存
 *
 */
public final class PropertiesService {

	private Hashtable<String, EncodedProperties> propertyFiles = new Hashtable<String, EncodedProperties>();
	private Boolean isDebug; //是否使用调试模式
	
	/** 
	 * Properties类型配置文件读取构造方法
	 */
	public PropertiesService(){
		// During this call isDebug is still null, but the cache is empty, so containsKey is false
		// and the && stops before isDebug is unboxed.
		isDebug = getConfigBool("global", "debug");
	}

    /**
     * 从配置文件中获取指定文件内容，调试模式下每次重新读取
     * @param fileName 配置文件名
     * @return Properties
     */
	public EncodedProperties getConfig(String fileName){
		EncodedProperties properties = null;
		if(propertyFiles.containsKey(fileName) && !isDebug){
		    properties = propertyFiles.get(fileName);
		}
		else{
			properties = new EncodedProperties();
			// The name gets ".properties" appended, so "global" loads global.properties.
			properties.load(new StringBuffer(fileName).append(".properties").toString());
		    propertyFiles.put(fileName, properties);
		    
		}
		return properties;
	}

    /**
     * 从配置文件中获取指定文件内容
     * @param fileName 配置文件名
     * @param keyName 配置文件中的KEY值
     * @return 配置文件中的KEY对应的值
     */
	public String getConfig(String fileName, String keyName){
		EncodedProperties properties = null;
		if(propertyFiles.containsKey(fileName) && !isDebug){
			properties = propertyFiles.get(fileName);
		}
		else{
			properties = new EncodedProperties();
			properties.load(new StringBuffer(fileName).append(".properties").toString());
		    propertyFiles.put(fileName, properties); 
		}
		return properties.getProperty(keyName);
	}

    /**
     * 获取指定参数值
     * @param fileName 配置文件名
     * @param keyName 配置文件中的KEY值
     * @return 配置文件中参数整型值
     */
	public int getConfigInt(String fileName, String keyName){
		String value = getConfig(fileName, keyName);
		// A missing key gives null, and parseInt then throws NumberFormatException.
		return Integer.parseInt(value);
	}

    /**
     * 获取指定参数值
     * @param fileName 配置文件名
     * @param keyName 配置文件中的KEY值
     * @return 配置文件中参数布尔值
     */
	public boolean getConfigBool(String fileName, String keyName){
		String value = getConfig(fileName, keyName);
		return Boolean.parseBoolean(value);
	}

	/** 
	 * 是否处于调试模式
	 * @return Boolean是否使用调试模式
	 */
	public Boolean isDebug(){
		return isDebug;
	}
}

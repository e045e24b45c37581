/*
 * Declares the mobile web service operations: config fetch, key exchange, general request handling
 * and to-do queries, each taking and returning strings.
 */
package com.dormetia.hussar.mobile.web.webServices;

public interface Mobile {
	
	/**
	 * 加密服务接口
	 * */
	public String getConfig();
	
	/**
	 * 加密服务接口
	 * */
	public String exChangeKey(String key_info);
	
	/**
	 * 处理请求接口
	 * */
	public String requestManager(String request);
	
	/**
	 * 代办服务接口
	 * */
	public String getWaitDoInfo(String waitDoRequest);
}

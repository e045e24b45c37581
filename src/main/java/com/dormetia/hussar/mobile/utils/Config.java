/*
 * Supplies the global charset and file encoding; each defaults to GBK on first read unless code
 * with access to the protected fields has already set it.
 */
package com.dormetia.hussar.mobile.utils;

/**
 * @Description: 获取常用配置信息
 */
public class Config {

	protected static String globalCharset;
	protected static String fileEncode;

	public static String getFileEncode() {
		if (fileEncode == null) {
			fileEncode = "GBK";
		}
		return Config.fileEncode;
	}

	/**
	 * 获取全局字符集编码
	 */
	public static String getGlobalCharset() {
		if (globalCharset == null) {
			globalCharset = "GBK";
		}
		return Config.globalCharset;
	}
}

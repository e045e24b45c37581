package com.dormetia.hussar.mobile.form.bo;

/**
 * File description; size is an int, so it cannot exceed Integer.MAX_VALUE.
 */
public class FileInfoBo {
	// 文件的Id
	private String id;

	// 文件名称
	private String name;

	// 文件大小
	private int size;

	// 文件地址
	private String url;
}

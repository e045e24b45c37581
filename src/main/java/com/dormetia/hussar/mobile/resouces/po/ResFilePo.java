/*
 * Holder for one JXD7_M_RES_MD5 row: SHEETID, file name, type, path, MD5 and integer version code.
 * The fields are public and marked @Expose so Gson can write them. The DAOs read versionCode both
 * directly and through its getter.
 */
package com.dormetia.hussar.mobile.resouces.po;

import com.google.gson.annotations.Expose;

/**
 * 移动资源文件信息（JXD7_M_RES_MD5）
 */
public class ResFilePo {
	@Expose
	public String id;
	@Expose
	public String fileName;
	@Expose
	public String fileType;
	@Expose
	public String filePath;
	@Expose
	public String md5;
	/**
	 * An int, so an unset version is 0.
	 */
	@Expose
	public int versionCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}

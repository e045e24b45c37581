/*
 * Carries a resource version code and the lists of files a client should download and delete. The
 * @Expose marks matter only to a Gson instance built to exclude fields without that annotation.
 */
package com.dormetia.hussar.mobile.resouces.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.mobile.resouces.po.ResFilePo;

import java.util.ArrayList;

public class ResFilesBo {
	@Expose
	private String verSionCode;
	@Expose
	private ArrayList<ResFilePo> downLoadFiles;
	@Expose
	private ArrayList<ResFilePo> deletesFiles;

	public ResFilesBo() {
	}

	public String getVerSionCode() {
		return this.verSionCode;
	}

	public void setVerSionCode(String verSionCode) {
		this.verSionCode = verSionCode;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show in this object.
	 */
	public ArrayList<ResFilePo> getDownLoadFiles() {
		return this.downLoadFiles;
	}

	public void setDownLoadFiles(ArrayList<ResFilePo> downLoadFiles) {
		this.downLoadFiles = downLoadFiles;
	}

	public ArrayList<ResFilePo> getDeletesFiles() {
		return this.deletesFiles;
	}

	public void setDeletesFiles(ArrayList<ResFilePo> deletesFiles) {
		this.deletesFiles = deletesFiles;
	}
}

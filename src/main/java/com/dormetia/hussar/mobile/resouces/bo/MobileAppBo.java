/*
 * Holds the server's app version code, download URL and version notes. Values go in through
 * setters only, and @Expose includes each field when Gson writes JSON.
 */
package com.dormetia.hussar.mobile.resouces.bo;

import com.google.gson.annotations.Expose;

/**
 * 客户端App更新信息
 */
public class MobileAppBo {
	// 服务端App版本号
	@Expose
	private String versionCode;
	// App下载地址
	@Expose
	private String downloadUrl;
	// 版本说明
	@Expose
	private String versionExplain;

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setVersionExplain(String versionExplain) {
		this.versionExplain = versionExplain;
	}
}

/*
 * Holds one version of a resource-library entry, joining its history record with its file. It
 * keeps identity and type, the file content and a digest string, a use flag, who checked it in and
 * when (as text), the file id and a version code. Every field has a plain getter and setter.
 */
package com.dormetia.hussar.jxdedit.resource.po;

/**
 * 资源库中的一个资源版本（JXD7_XT_HISTORYRESOURCE + JXD7_XT_RESOURCEFILE）
 */
public class ResPo {
	private String ResId;
	private String ResName;
	private int ResType;
	private String FileContent;
	private String FileMd5;
	private boolean Use;
	private String UserId;
	private String UserName;
	private String CheckInTime;
	private String FileId;
	private String VersionCode;

	public String getResId() {
		return ResId;
	}

	public void setResId(String resId) {
		// Fields start with an upper-case letter, so the lower-case parameter does not shadow them
		// and the bare assignment reaches the field.
		ResId = resId;
	}

	public String getResName() {
		return ResName;
	}

	public void setResName(String resName) {
		ResName = resName;
	}

	public int getResType() {
		return ResType;
	}

	public void setResType(int resType) {
		ResType = resType;
	}

	public String getFileContent() {
		return FileContent;
	}

	public void setFileContent(String fileContent) {
		FileContent = fileContent;
	}

	public String getFileMd5() {
		return FileMd5;
	}

	public void setFileMd5(String fileMd5) {
		FileMd5 = fileMd5;
	}

	/**
	 * The boolean Use gets an is-prefixed getter, following bean naming for boolean properties.
	 */
	public boolean isUse() {
		return Use;
	}

	public void setUse(boolean use) {
		Use = use;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getCheckInTime() {
		return CheckInTime;
	}

	public void setCheckInTime(String checkInTime) {
		CheckInTime = checkInTime;
	}

	public String getFileId() {
		return FileId;
	}

	public void setFileId(String fileId) {
		FileId = fileId;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}
}

/*
 * Carries one user row together with its department and company, keeping the id and the name of
 * each side by side. The password is stored exactly as set. createPasswordTime holds the
 * PASSWORDEXPIRES column as text rather than a date, so it must be parsed before any comparison.
 * All accessors are plain, with no checks.
 */
package com.dormetia.hussar.core.permit72.po;

/**
 * 用户记录（JXD7_XT_USER及其部门、单位）。
 */
public class UserPo {
	private String id;
	private String code;
	private String name;
	private String password;
	private String deptId;
	private String deptName;
	private String compId;
	private String compName;
	/** 密码设置时间（PASSWORDEXPIRES） */
	private String createPasswordTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getCreatePasswordTime() {
		return createPasswordTime;
	}

	/**
	 * Takes the timestamp as a string; HussarDate.parseDate can turn text in its yyyy-MM-dd based
	 * patterns into a Date.
	 */
	public void setCreatePasswordTime(String createPasswordTime) {
		this.createPasswordTime = createPasswordTime;
	}
}

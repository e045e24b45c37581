/*
 * A single compile-time int constant, so callers inline the value 1.
 */
package com.dormetia.pms.platform.base;

/**
 * 数据状态（DATASTATUSID）：1 为正常
 */
public class DataStatus {
	public static final int NORMAL = 1;
}

/*
 * Supplies the current time as text by delegating to HussarDate.
 */
package com.dormetia.pms.platform.tool;

import com.dormetia.hussar.core.utils.HussarDate;

public class DateTool {
	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getNow() {
		return HussarDate.getNow();
	}
}

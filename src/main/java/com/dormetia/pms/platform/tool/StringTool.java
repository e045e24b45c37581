/*
 * Static string and JSON helpers that forward to HussarString and HussarJson.
 */
package com.dormetia.pms.platform.tool;

import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

/** 字符串工具，委托给 HussarString / HussarJson */
public class StringTool {
	public static boolean isEmpty(String str) {
		return HussarString.isEmpty(str);
	}

	public static String replace(String str, String oldStr, String newStr) {
		return HussarString.replace(str, oldStr, newStr);
	}

	public static String replaceKeyWord(String str) {
		return HussarString.replaceKeyWord(str);
	}

	/** JSON数组转数组；空数组为String[0]，以便调用方转为String[] */
	public static Object[] strToArray(String json) {
		Object[] array = HussarJson.strToArray(json);
		// Only an empty array is replaced, so callers can cast it to String[]; a null or non-empty
		// result is returned as HussarJson built it.
		if (array != null && array.length == 0) {
			return new String[0];
		}
		return array;
	}

	public static String arrayToStr(String[] array) {
		return HussarJson.toPureJson(array);
	}

	/** MD5，大写十六进制 */
	public static String encryptStr(String str) {
		return HussarString.encryptStr(str);
	}

	/** 加随机数（盐）的MD5：MD5(原文+随机数) */
	public static String encryptStr2(String str, String random) {
		// The random value is simply appended to the text before hashing, so the same text and
		// random value always give the same digest.
		return HussarString.encryptStr(str + random);
	}
}

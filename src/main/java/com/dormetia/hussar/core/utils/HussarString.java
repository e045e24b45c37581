/*
 * Static string helpers for formatting, padding, escaping, trimming, joining, hashing and regex
 * extraction, with no shared state except a logger. Most methods are thin wrappers over
 * commons-lang StringUtils/StringEscapeUtils or java.net URL coding. The larger path is
 * replaceKeyWord: it scans text for "[name.arg]" tokens and resolves each distinct token from the
 * request context, the current user, global config, application and database settings, dates or
 * caller-supplied objects. It collects the results in a map and applies them all through
 * replace(String, Map).
 */
package com.dormetia.hussar.core.utils;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.Context;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.pms.platform.data.DataSource;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 字符串的扩展方法
 */
public class HussarString {

	/**
	 * Used only by replaceKeyWord to record failed context, user-service and config lookups before
	 * it carries on.
	 */
	private static Logger log = Logger.getLogger(HussarString.class);

	/**
	 * 字符串格式化
	 * <p> 使用“{数字}”标记动态参数
	 * @param str 格式化字符串
	 * @param arg 替换参数值
	 * @return 替换后的字符串
	 */
	public static String format(String str, String... arg) {
		String ostr = str;
		// Placeholders are replaced in index order, so format("{0}-{1}", "a", "b") gives "a-b"; a
		// value inserted for {0} that itself contains "{1}" is replaced again on the next pass.
		for (int i = 0; i < arg.length; i++) {
			ostr = ostr.replace("{" + i + "}", arg[i]);
		}
		return ostr;
	}
	
	/**
	 * 字符串格式化
	 * <p> 使用“{数字}”标记动态参数
	 * @param str 格式化字符串
	 * @param arg 替换参数值
	 * @return 替换后的字符串
	 */
	public static String format(String str, Object... arg) {
		String ostr = str;
		for (int i = 0; i < arg.length; i++) {
			// A null argument becomes an empty string, so format("x{0}y", (Object) null) gives
			// "xy".
			ostr = ostr.replace("{" + i + "}", arg[i] == null ? "" : arg[i].toString());
		}
		return ostr;
	}

	/**
	 * 向前补全字符
	 * @param str 要补全的字符串
	 * @param length 补全后的总长度
	 * @param paddingChar 补全的字符串
	 * @return 补全后的字符串
	 */
	public static String leftPad(String str, int length, char paddingChar) {
		return StringUtils.leftPad(str, length, paddingChar);
	}

	/**
	 * 向后补全字符
	 * @param str 要补全的字符串
	 * @param length 补全后的总长度
	 * @param paddingChar 补全的字符串
	 * @return 补全后的字符串
	 */
	public static String rightPad(String str, int length, char paddingChar) {
		return StringUtils.rightPad(str, length, paddingChar);
	}

	/**
	 * 将字符串转换成unicode字符集可识别的字符串。
	 * @param str 要转换编码的字符串
	 * @return 转换编码后的字符串
	 */
	public static String toUnicode(String str) {
		if (str == null) {
			return "";
		}
		StringBuffer buffer = new StringBuffer(str.length() * 6);
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			buffer.append("\\u");
			buffer.append(HussarString.leftPad(Integer.toHexString(c[i]), 4, '0'));
		}
		return buffer.toString();
	}

	/**
	 * 对字符串中的特殊字符进行转义，使得它成为一合法url。如：/会转换为%2F
	 * @param str 要转义的字符串
	 * @return 转义后字符串
	 */
	public static String escapeUrl(String str) {
		try {
			// Encodes with the GBK charset, so non-ASCII text yields GBK byte escapes, and a space
			// becomes "+"; if the charset is unsupported the input comes back unchanged.
			return URLEncoder.encode(str, "gbk");
		} catch (UnsupportedEncodingException exp) {
			return str;
		}
	}

	/**
	 * 对字符串中被转义的字符进行反转义，如：%2F会转换为/
	 * @param str 要反转义的字符串
	 * @return 反转义后字符串
	 */
	public static String unescapeUrl(String str) {
		try {
			// Must be given GBK-encoded input to round-trip with escapeUrl; an unsupported charset
			// returns the input unchanged.
			return URLDecoder.decode(str, "gbk");
		} catch (UnsupportedEncodingException exp) {
			return str;
		}
	}

	public static String escapeHtml(String str) {
		return StringEscapeUtils.escapeHtml(str);
	}
    
	public static String getPureText(String text){
    	// The reluctant ".*?" removes each tag on its own and keeps the text between tags. For
    	// example, "a<b>c<d>e" becomes "ace".
    	return text.replaceAll("<(.*?)>", "");
    }
    

	/**
	 * 对sql中的special characters进行转义，如单引号
	 * @param str the special characters to escape
	 * @return the escaped string
	 */
	public static String escapeSql(String str) {
		return StringEscapeUtils.escapeSql(str);
	}

	public static String escapeJavaScript(String str) {
		return StringEscapeUtils.escapeJavaScript(str);
	}

	public static String trimLeft(String str, String trimStr) {
		// A null or empty trimStr returns str untouched, which also prevents an endless loop on a
		// zero-length prefix.
		if (trimStr != null) {
			int len = trimStr.length();
			if (len > 0) {
				StringBuffer sb = new StringBuffer(str);
				// Removes the prefix repeatedly, so trimLeft("ababc", "ab") gives "c"; the length
				// test comes first so substring is never asked for more chars than remain.
				while ((len <= sb.length()) && (sb.substring(0, len).equals(trimStr))) {
					sb.delete(0, len);
				}
				return sb.toString();
			}
		}
		return str;
	}

	public static String trimRight(String str, String trimStr) {
		if (trimStr != null) {
			int len = trimStr.length();
			if (len > 0) {
				// newLen tracks the current end of the buffer; for trimRight("xabab", "ab") it
				// goes 5, 3, 1 and the result is "x".
				int newLen = str.length();
				StringBuffer sb = new StringBuffer(str);
				while ((len <= newLen) && sb.substring(newLen - len, newLen).equals(trimStr)) {
					newLen -= len;
					sb.setLength(newLen);
				}
				return sb.toString();
			}
		}
		return str;
	}

	/**
	 * Escape XML.
	 * @param str the string to escape
	 * @return the escaped string
	 */
	public static String escapeXml(String str) {
		return StringEscapeUtils.escapeXml(str);
	}

	/**
	 * 字符串utf8
	 * @param s
	 * @return
	 */
	public static String toUtf8String(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Chars 0 to 255 are appended as they are, without percent-encoding, even reserved
			// ones such as '/' or ' '.
			if (c >= 0 && c <= 255) {
				sb.append(c);
			} else {
				byte[] b;
				try {
					b = Character.toString(c).getBytes("utf-8");
				} catch (Exception ex) {
					// If encoding fails the char is dropped from the output.
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Java bytes are signed; adding 256 maps for example -28 to 228, which prints
					// as "E4".
					if (k < 0) {
						k += 256;
					}
					// Bytes of a UTF-8 multi-byte sequence are all 0x80 or above, so each prints
					// as two hex digits; '中' (U+4E2D) becomes "%E4%B8%AD".
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		String s_utf8 = sb.toString();
		sb.delete(0, sb.length());
		sb.setLength(0);
		sb = null;
		return s_utf8;
	}

	/**
	 * 字符串系统参数替换
	 * @param sstr
	 * @return
	 */
	public static String replaceKeyWord(String sstr) {
		if (sstr == null || sstr.length() == 0) {
			return sstr;
		}

		// Passing null business objects means "[obj.x]" tokens are left in the text as they are.
		return replaceKeyWord(sstr, null, (Object[]) null);
	}

	/**
	 * 字符串系统参数替换
	 * @param sstr	需要被替换的字符串
	 * @param objs	替换中的业务对象
	 * @return
	 */
	public static String replaceKeyWord(String sstr, Object... objs) {
		if (sstr == null || sstr.length() == 0) {
			return sstr;
		}
		String ostr = sstr;

		// Matches "[name.arg]" where name is word chars and arg is anything up to the next ']';
		// "[user.name]" gives group 1 "user" and group 2 "name", and "[now.yyyy-MM-dd]" passes
		// "yyyy-MM-dd" to HussarDate.getNow.
		String regex = "\\[(\\w+)\\.([^\\]]*)\\]";

		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(ostr);

		Context context = null;
		// If the context cannot be obtained, mobileUrl, url, req and sess tokens keep their
		// original text, because their branches require a non-null context.
		try {
			context = Global.getContext();
		} catch (Exception exp) {
			log.error("获取上下文失败");
		}

		HashMap<String, String> replacement = new HashMap<String, String>();
		while (m.find()) {
			String matchStr = m.group();
			String matchName = m.group(1);
			String matchArg = m.group(2);
			// Starting from the token itself means an unknown name, or an unknown arg under "app"
			// or "db", leaves the token unchanged in the output.
			String matchValue = matchStr;

			// Each distinct token is resolved only once; duplicate occurrences are all substituted
			// together later by String.replace.
			if (!replacement.containsKey(matchStr)) {
				if (matchName.equals("mobileUrl") && context != null) {
					if(AppConfig.getMobileRequest()!=null)												// 获取手机请求参数
					matchValue = AppConfig.getMobileRequest().getUrlParam(matchArg);
				} else if (matchName.equals("url") && context != null) {
					matchValue = context.getParameter(matchArg);
				} else if (matchName.equals("req") && context != null) {
					matchValue = (String) context.getRequest(matchArg);
				} else if (matchName.equals("user")) {
					IUserBo user = null;
					try {
						// The current user is looked up again for every distinct user token; on
						// failure the token text stays.
						IUserService userService = Factory.getService(Const.LAYER.CORE, IUserService.class);
						user = userService.getCurrentUser();
					} catch (Exception exp) {
						log.error("创建用户业务处理对象失败");
					}
					if (user != null) {
						if (matchArg.equals("id")) {	// 用户id
							matchValue = user.getId();
						} else if (matchArg.equals("name")) { //用户名称
							matchValue = user.getName();
						} else if (matchArg.equals("code")) { // 用户代码
							matchValue = user.getCode();
						} else if (matchArg.equals("org")) { // 所在部门名称
							matchValue = user.getDeptName();
						} else if (matchArg.equals("orgid")) { // 所在部门id
							matchValue = user.getDeptId();
						} else if (matchArg.equals("comp")) { // 所在公司名称
							matchValue = user.getCompName();
						} else if (matchArg.equals("compid")) { // 所在公司id
							matchValue = user.getCompId();
						} else {												// 当前登录用户其他信息（用户名、手机号等）
							// Any other arg is read as a field of the user bean through
							// HussarBean.
							matchValue = HussarBean.getFieldValueString(user, matchArg);
						}
					}
				} else if (matchName.equals("sess") && context != null) {
					matchValue = (String) context.getSession(matchArg);
				} else if (matchName.equals("globalconfig")) {			// 全局配置参数
					try {
						matchValue = Global.getConfig(matchArg);
					} catch (Exception exp) {
						log.error("获取配置参数失败");
					}
				} else if (matchName.equals("app")) {
					if (matchArg.equals("path")) {
						matchValue = Global.getRealPath();
					} else if (matchArg.equals("name")) {
						matchValue = Global.getContextPath();
					}
				} else if (matchName.equals("db")) {
					if (matchArg.equals("mode")) {	// 配置数据库mode
						matchValue = DataSource.getDataSource().getSchema();
					}
				} else if (matchName.equals("now")) {	// 当前时间
					Date curDate = new Date();
					if (matchArg.equals("weekth")) { // 一年中第几周
						matchValue = Integer.toString(HussarDate.getWeekOfYear());
					} else if (matchArg.equals("weekbegin")) { // 本周第一天
						Date beginDate = HussarDate.getFirstDayOfWeek(curDate);
						matchValue = HussarDate.formatDateTime(beginDate);
					} else if (matchArg.equals("weekend")) { // 本周最后一天
						Date endDate = HussarDate.getLastDayOfWeek(curDate);
						matchValue = HussarDate.formatDateTime(endDate);
					} else if (matchArg.equals("preMonth")) { // 上一个月
						Date preMonth = HussarDate.getPreMonth(curDate);
						matchValue = HussarDate.formatDateTime(preMonth);
					} else if (matchArg.equals("quarter")) { // 季度
						matchValue = String.valueOf(HussarDate.getQuarter(curDate));
					} else {
						// Any other arg is handed to HussarDate.getNow, typically as a date
						// pattern.
						matchValue = HussarDate.getNow(matchArg);
					}
				} else if (matchName.equals("obj") && objs != null) {
					// 获取业务对象参数值
					matchValue = null;
					// Objects are tried in order and the first non-null field value wins; an empty
					// objs array leaves null, which then becomes "".
					for (int i = 0; matchValue == null && i < objs.length; i++) {
						matchValue = HussarBean.getFieldValueString(objs[i], matchArg);
					}
				}

				// A lookup that returns null blanks the token instead of leaving it in the text.
				if (matchValue == null) {
					matchValue = "";
				}
				replacement.put(matchStr, matchValue);
			}
		}
		// "$appRoot" is always substituted with the context path, even when no bracket tokens were
		// found.
		replacement.put("$appRoot", Global.getContextPath());
		// 执行参数替换
		return replace(ostr, replacement);
	}

	/**
	 * 执行字符串参数替换
	 * @param replacement	替换哈希表
	 * @return	替换后的字符串
	 */
	public static String replace(String sstr, Map<String, String> replacement) {
		String ostr = sstr;
		// HashMap iteration order is unspecified, so if one replacement value contains another
		// key, whether that key inside the value is also replaced depends on iteration order.
		Iterator<Map.Entry<String, String>> it = replacement.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String oldStr = entry.getKey();
			String newStr = entry.getValue();
			ostr = ostr.replace(oldStr, newStr);
		}
		return ostr;
	}

	public static String trim(String str) {
		// Null becomes "" so callers can chain string operations without a null check.
		if (str == null) {
			return "";
		}
		return str.trim();
	}

	public static String concatKey(Map<?, ?> map) {
		return concatKey(map, ",");
	}

	public static String concatKey(Map<?, ?> map, String compart) {
		StringBuffer sb = new StringBuffer(128);
		Iterator<?> it = map.keySet().iterator();
		// The first key is written without a separator so none leads; an empty map yields "".
		if(it.hasNext()) {
			sb.append(it.next());
		}
		while(it.hasNext()) {
			sb.append(compart).append(it.next());
		}
		return sb.toString();
	}

	/**
	 * 功能描述：以指定分隔符连接数中的每一个元素
	 * @param array 要拼结的数组
	 * @param sep 分隔符
	 * @return 以sep指定的分隔符为分隔符拼接的数组字符串值
	 */
	public static String join(String[] array, String sep) {
		StringBuffer sb = new StringBuffer(1024);
		for (int i = 0; i < array.length; i++) {
			// The separator is prepended to every element and the leading one stripped afterwards:
			// join({"a","b"}, "-") builds "-a-b" and returns "a-b"; an empty array returns "".
			sb.append(sep);
			sb.append(array[i]);
		}
		if (sb.length() > 0)
			return sb.substring(sep.length());
		else
			return sb.toString();
	}

	/**
	 * 功能描述：以指定分隔符连接数中的每一个元素
	 * @param array 要拼结的数组
	 * @param sep 分隔符
	 * @return 以sep指定的分隔符为分隔符拼接的数组字符串值
	 */
	public static String join(int[] array, String sep) {
		StringBuffer sb = new StringBuffer(1024);
		for (int i = 0; i < array.length; i++) {
			sb.append(sep);
			sb.append(array[i]);
		}
		if (sb.length() > 0)
			return sb.substring(sep.length());
		else
			return sb.toString();
	}

	/**
	 * 功能描述：以符号“,”连接数组中的每一个元素
	 * @param array 要拼结的数组
	 * @return 以符号“,”连接的的数组字符串值
	 */
	public static String concat(Object[] array) {
		return concat(array, ",");
	}

	/**
	 * 功能描述：把数组中的从start到end-1的元素以符号“,”拼接成字符串
	 * <p>应用示例：数组为（1,2,3,4,5） 拼接起始位置为1 拼接结束位置为4，最终得到字符串为2,3,4
	 * @param array 要拼结的数组
	 * @param start 数组的拼接起始位置
	 * @param end 数组的拼接结束位置（不含）
	 * @return 以符号“,”连接的start到end-1元素的字符串值
	 */
	public static String concat(Object[] array, int start, int end) {
		return concat(array, ",", start, end);
	}

	/**
	 * 功能描述：以指定分隔符为连接数组中的每一个元素
	 * @param array 要拼结的数组
	 * @param s 分隔符
	 * @return 以s指定的分隔符为分隔符的数组字符串值
	 */
	public static String concat(Object[] array, String s) {
		return concat(array, s, 0, array.length);
	}

	/**
	 * 功能描述：把数组中的从start到end-1的元素以指定的分隔符拼接成字符串
	 * <p>应用示例：数组为（1,2,3,4,5） 拼接起始位置为1 拼接结束位置为4，指定分隔符为“|”,最终得到字符串为2|3|4
	 * @param array 要拼结的数组
	 * @param s 分隔符
	 * @param start 数组的拼接起始位置
	 * @param end 数组的拼接结束位置（不含）
	 * @return start到end-1元素的字符串值，若要拼结的数组小于start，则返回空字符串
	 */
	public static String concat(Object[] array, String s, int start, int end) {
		StringBuffer r = new StringBuffer(array.length * 2);
		// The bounds are clamped: an end beyond the array stops at its length, so concat({1,2,3},
		// ",", 1, 9) gives "2,3"; a negative start ends the loop at once and returns "".
		for (int i = start; i >= 0 && i < end && i < array.length; i++) {
			r.append(s).append(array[i]);
		}
		// True whenever at least one element was appended, so only the leading separator is cut.
		if (r.length() >= s.length())
			return r.substring(s.length());
		else
			return "";
	}

	/**
	 * 功能描述：以符号“,”连接数组中的每一个元素
	 * @param array 要拼结的数组
	 * @return 以符号“,”连接的的数组字符串值
	 */
	public static String concat(int[] array) {
		return concat(array, ",");
	}

	/**
	 * 功能描述：以指定分隔符为连接数组中的每一个元素
	 * @param array 要拼结的数组
	 * @param s 分隔符
	 * @return 以s指定的分隔符为分隔符的数组字符串值
	 */
	public static String concat(int[] array, String s) {
		StringBuffer r = new StringBuffer(array.length * 2);
		for (int i = 0; i < array.length; i++) {
			r.append(s).append(array[i]);
		}
		if (r.length() >= s.length())
			return r.substring(s.length());
		else
			return "";
	}

	/**
	 * 功能描述：计算字符串的MD5值
	 * @param  str 计算md5值的字符串
	 * @return md5值的字符串
	 */
	public static String encryptStr(String str) {
		byte[] digest = null;
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the digest of non-ASCII text
			// depends on that setting.
			algorithm.update(str.getBytes());
			digest = algorithm.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return byte2hex(digest);
	}

	/**
	 * 功能描述：将字节转化为十六进制的字符串
	 * @param  b 字节数组
	 * @return 十六进制的字符串
	 */
	public static String byte2hex(byte[] b) {
		// 二进制转十六进制
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF makes the byte unsigned, so -1 becomes "ff"; a single-digit result
			// such as "a" for 10 is padded to "0a", and a 16-byte MD5 digest gives 32 upper-case
			// chars.
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toUpperCase();
	}

	/**
	 * 功能描述：正则匹配字符串，获取最后一匹配组的数据
	 * @param  sstr 需要进行组匹配的字符串
	 * @param  regex 正则表达式
	 * @return 最后一匹配组的数据
	 */
	public static String match(String sstr, String regex) {
		try {
			Pattern p = Pattern.compile(regex);	// 定义正则表达式
			Matcher m = p.matcher(sstr);			// 规定要匹配的字符串
			if (!m.find()) {
				return "";
			}
			// Returns the last capturing group of the first match, or the whole match when the
			// regex has no groups; match("id=42", "id=(\\d+)") gives "42", and an invalid regex
			// yields "".
			return m.group(m.groupCount());
		} catch (Exception exp) {
			return "";
		}
	}

	/**
	 * 功能描述：将字符串str为空使其能够进行字符串连接操作
	 * @param  str 需要初始化空值的字符串
	 * @return 若str为空则返回空字符串否之str
	 */
	public static String nullToStr(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	/**
	 * 功能描述：判断字符串str是否为空
	 * @param str 需要初始化空值的字符串
	 * @return 若为空时返回true，否则为false
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as not empty.
		if (str == null || str.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 字符串替换
	 * @param oldStr
	 * @param newStr
	 * @return
	 */
	public static String replace(String str, String oldStr, String newStr) {
		if (str == null) {
			return null;
		}
		String repstr = str;
		// Each "$" is swapped for a marker first, then the marker becomes "\$", so replaceAll
		// inserts the dollar literally instead of reading it as a group reference.
		if (newStr.indexOf("$") != -1) {
			while (newStr.indexOf("$") != -1) {
				newStr = newStr.replace("$", "<:s:>");
			}
			// 转义为"\$"，使"$"在替换串中按字面处理
			newStr = newStr.replaceAll("<:s:>","\\\\\\$"); 
		}
		return repstr.replaceAll(toUnicode(oldStr), newStr);
	}

}

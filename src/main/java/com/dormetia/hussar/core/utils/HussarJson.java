/*
 * Converts between Java objects and JSON text with its own reflection code, and also exposes a
 * shared Gson instance. toPureJson writes nulls, strings, dates, arrays, lists and maps directly,
 * uses an object's own toPureJson() method when it has one, and otherwise writes every instance
 * field of the class and its superclasses with unquoted names. parse reads text with json-lib;
 * objects carry an optional "_c" key that selects the target: "json" keeps the JSONObject,
 * ArrayList reads a "data" array, HashMap or no key copies entries, and any other class name uses
 * that class's static parse(JSONObject) or sets its fields by reflection. Arrays are rebuilt with
 * the narrowest common element class.
 */
package com.dormetia.hussar.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dormetia.hussar.core.utils.exception.HussarInvokeException;
import com.dormetia.hussar.core.utils.exception.HussarMethodNotFoundException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/**
 * 主要用来完成与JSON字符串之间的转换，此类的所有方法均为静态方法
 * 
 * @category JSON工具类
 * @title JSON转换工具类
 * 
 */
public class HussarJson {
	private static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new IJsonAdapterFactory())
			.excludeFieldsWithoutExposeAnnotation().create();
	
	/**
	 * 将任意对象转成JSON字符串，此方法支持递归使用
	 * (该方法不提供 泛型类的递归转换，正确的做法是让泛型类提供toPureJson()方法来控制转换的过程)
	 * 
	 * @param obj
	 *            转换对象
	 * @return String 转换后的JSON字符串
	 */
	public static String toPureJson(Object obj) {
		if (obj == null) {
			return null;
		}
		if (HussarBean.isWrapClass(obj.getClass())) {
			return wrap2PureJson(obj);
		}
		try {
			// Calls the object's own toPureJson() by reflection; a missing method or a failing
			// call silently falls through to the field walk below.
			return (String) HussarBean.invokeMethod(obj, "toPureJson", null);
		} catch (HussarMethodNotFoundException exp) {
		} catch (HussarInvokeException exp) {
		}
		StringBuffer sb = new StringBuffer(128);
		sb.append("{");
		Class< ? > parentType = obj.getClass();
		Class< ? > classType = parentType;
		Field[] fields = null;
		// 处理本类及父类的字段
		do {
			// Walks the declared fields of the class, then of each superclass until null, so
			// inherited fields are written after the class's own.
			fields = classType.getDeclaredFields();
			for (int index = 0; index < fields.length; index++) {
				sb.append(toPureJson(obj, fields[index]));
			}
			classType = classType.getSuperclass();
		} while (classType != null && (!classType.equals(parentType)));
		// Removes the trailing comma; if no fields were written, only "{" is present and the
		// result is {}.
		if (sb.length() > 1) { // 如果有内容
			sb.setLength(sb.length() - 1);
		}
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * <p>
	 * 将JSON字符串转换成对应其格式的数据。它能处理传入的各种格式的JSON字符串，<br>
	 * 即：对象{}, 数组[], 一般数据<br>
	 * 最后转换出来的数据，将是各自JSON结构对应的java类型。<br>
	 * 对于JSON字符串中的任意字段，经过此方法的递归转换后，将得到类型并不完全一致的对象和数据。<br>
	 * 无论其结构，均只能从根上得到一个泛型，然后一直向下递归直到取得正确的类型或者是JSONObject信息包装
	 * </p>
	 * <p>
	 * 对于一个对象，它会首先检查目标对象上是否存在parse泛型，若存在则优先调用，若无，则采用反射赋值。<br>
	 * 这要求指定参与递归的类必须有parse()方法。
	 * </p>
	 * 
	 * @param source
	 *            准备转换的JSON字符串
	 * @return object 转换后各自结构的泛型
	 */
	public static Object parse(String source) {
		if ((source == null) || ("".equals(source)) || ("null".equals(source))) {
			return null;
		}
		if (source.startsWith("[")) {
			return parseArray(JSONArray.fromObject(source), null);
		} else if (source.startsWith("{")) {
			return parse(JSONObject.fromObject(source),null);
		} else {
			try {
				// Scalar text is wrapped in an object so json-lib can parse it, so "12" yields the
				// number 12; if json-lib rejects the text, the raw string is returned.
				JSONObject json = JSONObject.fromObject("{_c:'wrap',value:" + source + "}");
				return json.get("value");
			}catch(JSONException exp) {
				return source;
			}
		}
	}

	/**
	 * 将MAP转换成pureJson字符串
	 * 
	 * @param map
	 * @return String
	 */
	private static String map2PureJson(Map<Object,Object> map) {
		StringBuffer sb = new StringBuffer(128);
		Iterator<Map.Entry<Object,Object>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry< ? , ? > entry = it.next();
			sb.append("\"").append(entry.getKey()).append("\"").append(":")
					.append(toPureJson(entry.getValue())).append(",");
		}
		// With no entries the buffer is empty and nothing is trimmed, which gives {}.
		if (sb.length() > 1) {
			sb.setLength(sb.length() - 1);
		}
		sb.insert(0, "{");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * 将特殊类转换成JSON字符串 特殊类指基本的数据类型（如Integer等）及其数组，String及其数组等
	 * 
	 * @param obj
	 *            需要转换的类
	 * @return String 转换后的JSON字符串
	 */
	private static String wrap2PureJson(Object obj)
			throws ArrayIndexOutOfBoundsException, IllegalArgumentException {
		StringBuffer sb = new StringBuffer(128);
		Class< ? extends Object> classType = obj.getClass();
		// Exact class comparison, so subclasses of String-like or Date types skip these branches
		// and reach the instanceof checks or plain toString.
		if (classType.equals(String.class)
				|| classType.equals(StringBuffer.class)) {
			String str;
			if (classType.equals(StringBuffer.class)) {
				str = ((StringBuffer) obj).toString();
			} else {
				str = (String) obj;
			}
			sb.append("\"");
			sb.append(str2PureJson(str));
			sb.append("\"");
		} else if (classType.equals(Date.class)) {
			sb.append("\"");
			sb.append(HussarDate.formatDateTime((Date) obj));
			sb.append("\"");
		} else if (classType.isArray()) { // 数组
			sb.append("[");
			// Reflective Array access also handles primitive arrays, and each element is converted
			// recursively.
			int len = java.lang.reflect.Array.getLength(obj);
			for (int i = 0; i < len; i++) {
				sb.append(toPureJson(java.lang.reflect.Array.get(obj, i)))
						.append(",");
			}
			if (len > 0) {
				sb.setLength(sb.length() - 1);
			}
			sb.append("]");
		} else if (obj instanceof List< ? >) { // List集合
			sb.append("[");
			List< ? > array = (List< ? >) obj;
			for (int i = 0; i < array.size(); i++) {
				sb.append(toPureJson(array.get(i))).append(",");
			}
			if (array.size() > 0) {
				sb.setLength(sb.length() - 1);
			}
			sb.append("]");
		} else if (obj instanceof Map< ? , ? >) { // 包装或集合
			sb.append(map2PureJson((Map<Object,Object>) obj));
		} else {
			// Other values are written unquoted by toString, so Integer 5 becomes 5 and Boolean
			// true becomes true.
			sb.append(obj);
		}
		return sb.toString();
	}

	/**
	 * 将特殊字符串转换成JSON字符串
	 * 
	 * @param sstr
	 *            需要转换的字符串
	 * @return String 转换后的JSON字符串
	 */
	private static String str2PureJson(String sstr) {
		if (sstr == null) {
			return "";
		}
		// Backslashes are replaced first so that the backslashes added by the later steps are not
		// doubled again; \r\n is handled before \n so a CRLF becomes a single escape.
		String ostr = HussarString.replace(sstr, "\\", "\\\\\\\\");
		ostr = HussarString.replace(ostr, "\r\n", "\\\\n");
		ostr = HussarString.replace(ostr, "\n", "\\\\n");
		ostr = HussarString.replace(ostr, "\"", "\\\\\"");
		ostr = HussarString.replace(ostr, "</", "<\\\\/");
		return ostr;
	}

	/**
	 * 将一个类对象转换成pureJson参数串
	 * 
	 * @param obj
	 *            要需要转换的类
	 * @param field
	 *            对象的指定属性
	 * @return String 返回转换后的字符串
	 */
	private static String toPureJson(Object obj, Field field) {
		StringBuffer sb = new StringBuffer(128);
		// Static fields contribute an empty string; each other field writes name, colon, value and
		// a trailing comma for the caller to trim.
		if (!Modifier.isStatic(field.getModifiers())) {
			// 获取字段的名称
			sb.append(field.getName());
			sb.append(":");
			// 获取字段的值
			Object fieldValue = null;
			try {
				// setAccessible lets private fields be read; any failure leaves the value null,
				// which is written as null.
				field.setAccessible(true);
				fieldValue = field.get(obj);
			} catch (Exception e) {
			}
			if (fieldValue == null) {
				sb.append(fieldValue);
			} else {
				sb.append(toPureJson(fieldValue));
			}
			sb.append(",");
		}
		return sb.toString();
	}

	/**
	 * 将JSON对象转换成泛型
	 * 
	 * @param json  需要转换的JSON对象
	 * @param classType  补充类型判断
	 * @return object 返回转换成的泛型
	 */
	private static Object parse(JSON json, Class<?> classType) {
		if( json == null ){
			return null;
		}
		// An array with no type hint, or with an array type, becomes a Java array; an ArrayList
		// hint gives a list of untyped elements.
		if (json instanceof JSONArray && (classType == null || classType.isArray())) {
			return parseArray((JSONArray) json, classType);
		}
		
		if( json instanceof JSONArray && classType != null && classType.getName().equals("java.util.ArrayList") ) {
			ArrayList<Object> list = new ArrayList< >();
			JSONArray jsonArray = (JSONArray)json;
			final int len = jsonArray.size();
			for (int index = 0; index < len; index++) {
				list.add(parse((Object) ((JSONArray) jsonArray).get(index), null)); 
			}
			return list;
		}
		
		if (!(json instanceof JSONObject)) {
			return null;
		}
		JSONObject jsonObject = (JSONObject)json;
		
		if( jsonObject.isNullObject() ){
			return null;
		}
		
		String classPath = "";
		Object obj = null;
		// An explicit type is used only when there is no "_c" key; otherwise "_c" decides, and
		// with neither a plain HashMap is built.
		if(classType != null && !jsonObject.containsKey("_c")) {
			classPath = classType.getName();
		} else if (jsonObject.containsKey("_c")) {
			classPath = jsonObject.getString("_c");
		} else {
			classPath = "java.util.HashMap";
		}
		
		// An empty "_c" value falls back to the given type.
		if( classType != null && "".equals(classPath) ) {
			classPath = classType.getName();
		}
		
		if("json".equals(classPath)) {
			obj = jsonObject;
		} else if ("java.util.ArrayList".equals(classPath)) {
			ArrayList<Object> list = new ArrayList< >();
			// The ArrayList form expects its elements under "data", for example
			// {"_c":"java.util.ArrayList","data":[1,2]}.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			final int len = jsonArray.size();
			for (int index = 0; index < len; index++) {
				list.add(parse((Object) ((JSONArray) jsonArray).get(index), null)); 
			}
			obj = list;
		} else if ("java.util.HashMap".equals(classPath)) {
			HashMap<String, Object> map = new HashMap< >();
			Iterator<String> it = jsonObject.keys();
			String key = "";
			while (it.hasNext()) {
				key = it.next();
				// The "_c" marker is skipped so it is not copied into the map as data.
				if (key.equals("_c"))
					continue;
				map.put(key, parse((Object) jsonObject.get(key), null));
			}
			obj = map;
		} else {
			Class< ? > clz = classType == null ? HussarBean.getClassType(classPath) : classType;
			try {
				// A static parse(JSONObject) on the class takes priority, and a successful call
				// returns its result immediately.
				Method parseMethod = HussarBean.getMethod(clz, "parse", new Class[]{JSONObject.class});
				obj = HussarBean.invokeMethod(null, parseMethod, new Object[]{ jsonObject });
				return obj;
			} catch (HussarMethodNotFoundException exp) {
			// 方法不存在的异常，直接使用反序列化补赋值
			} catch (HussarInvokeException exp) {
			// 执行过程中的异常
			}
			Class< ? > fieldType = null;
			obj = HussarBean.getInstance(classPath);
			Iterator<String> it = jsonObject.keys();
			String key = "";
			while (it.hasNext()) {
				key = it.next();
				if (key.equals("_c"))
					continue;
				// The declared field type is passed down, so nested arrays and objects are rebuilt
				// with the right classes.
				fieldType = HussarBean.getFieldType(obj, key);
				HussarBean.setFieldValue(obj, key,
						parse((Object) jsonObject.get(key), fieldType));
			}
		}
		return obj;
	}

	private static Object parse(Object json, Class<?> classType) {
		if (json instanceof JSONObject) {
			if( ((JSONObject)json).isNullObject() ){
				return null;
			}
		}
		if (classType != null) {
			// An array type hint makes the value be treated as a JSONArray.
			if (classType.isArray()) {
				return parseArray((JSONArray)json, classType);
			} else if (json instanceof JSON) {
				return parse((JSON)json, classType);
			}
		} else {
			if (json instanceof JSONObject ) {
				return parse((JSON)json, classType);
			} else if (json instanceof JSONArray) {
				return parseArray((JSONArray)json, classType);
			} else if(json instanceof JSONNull) {
				return null;
			}
		}
		// Strings, numbers and booleans come back as json-lib produced them.
		return json;
	}

	/**
	 * 将一个 JSONArray 转成数组
	 * 
	 * @param jsonArray
	 *            JSONArray对象
	 * @param classType
	 * @return object
	 */
	private static Object parseArray(JSONArray jsonArray, Class< ? > classType) {
		final int len = jsonArray.size();
		// Elements are parsed into an Object[] first so that the element class can be chosen
		// before the typed array is created.
		Object[] tmpArray = new Object[len];
		Class< ? > componentType = null;
		if (classType!=null &&  classType.getComponentType() != null) {
			componentType = classType.getComponentType();
			for (int index = 0; index < len; index++) {
				Object tmpData = parse((Object) ((JSONArray) jsonArray).get(index),componentType);
				tmpArray[index] = tmpData;
			}
		} else {
			if (len > 0) {
				// Without a component type the element class is inferred from the values: [1,2]
				// gives Integer[], [1,"a"] gives Object[], and null elements are ignored.
				for (int index = 0; index < len; index++) {
					Object tmpData = parse((Object) ((JSONArray) jsonArray).get(index), classType);
					tmpArray[index] = tmpData;
					if (tmpData == null)
						continue;
					if (Object.class.equals(componentType)) {
						continue;
					}
					if (componentType == null) {
						componentType = tmpData.getClass();
					} else if (!componentType.equals(tmpData.getClass())) {
						componentType = Object.class;
					}
				}
			} else {
				// An empty array, or one with only nulls, becomes Object[].
				componentType = Object.class;
			}
		}
		if (componentType == null) {
			componentType = Object.class;
		}
		Object array = Array.newInstance(componentType, len);
		for (int index = 0; index < len; index++) {
			Array.set(array, index, tmpArray[index]);
		}
		return array;
	}

	/**
	 * 将一个JSON字符串转换成Object数组
	 * 
	 * @param str
	 *            JSON字符串
	 * @return Object[]
	 */
	public static Object[] strToArray(String str) {
		Object tmpObj = parse(str);
		Object[] array = null;
		if (tmpObj == null) {
			array = null;
		} else {
			// A single value is wrapped in a one-element array of its own class, so "5" becomes
			// Integer[]{5}.
			if (!tmpObj.getClass().isArray()) {
				array = (Object[]) Array.newInstance(tmpObj.getClass(), 1);
				array[0] = tmpObj;
			} else {
				array = (Object[]) tmpObj;
			}
		}
		return array;
	}
	
	public static <T> T gson_fromJson(String json,Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
	
	public static <T> T gson_fromJson(String json,Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}
	
	public static String gson_toJson(Object src) {
		return gson.toJson(src);
	}
}

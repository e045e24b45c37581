/*
 * Turns one action parameter row into a typed value. InitDescirp parses the row's label, numeric
 * type code and JSON description into a ParamType tree. The static getParamValue then converts the
 * raw string value along that tree into an Integer, Boolean, String, list or ordered map,
 * recursing for key/value, custom and array types. The result is cached in valueObject, and
 * toJson/fromJson carry only the type code and that cached value. The custom-method type reads an
 * action code from the database.
 */
package com.dormetia.hussar.core.develop72.service.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.form72.bo.IFormSessionBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.core.utils.IJson;
import com.dormetia.pms.platform.data.DbOper;

import java.io.IOException;
import java.util.ArrayList;

import javax.sql.RowSet;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.map.ListOrderedMap;

public class ActionParamTypeBo implements IActionParamTypeBo,IJson<ActionParamTypeBo> {
	protected String id;

	/**
	 * Type descriptor node: typeName is the label and typeId one of the numeric codes below;
	 * subclasses add child descriptors for composite types.
	 */
	class ParamType {
		public ParamType(String name, int type) {
			typeName = name;
			typeId = type;
		}

		public String typeName;
		@Expose(serialize = true, deserialize = true)
		public int typeId;
	}

	/**
	 * Descriptor for KEYVALUE: each map key is converted with keyType and each map value with
	 * valueType.
	 */
	class ParamTypeKeyValue extends ParamType {
		public ParamTypeKeyValue(ParamType key, ParamType value, String name,
				int type) {
			super(name, type);
			keyType = key;
			valueType = value;
		}

		public ParamType keyType;
		public ParamType valueType;
	}

	/**
	 * Descriptor for ARRAY: every element is converted with the single elementType.
	 */
	class ParamTypeArray extends ParamType {
		public ParamTypeArray(ParamType element, String name, int type){
			super(name, type);
			elementType = element;
		}
		public ParamType elementType;

	}

	/**
	 * Descriptor for CUSTOM: listType holds one ParamType per field, in position order, and each
	 * field's typeName becomes its map key.
	 */
	class ParamTypeCustom extends ParamType {
		public ParamTypeCustom(ArrayList list, String name, int type){
			super(name, type);
			listType = list;
		}
		public ArrayList listType;
	}

	private ParamType paramType;
	protected String value;
	/**
	 * Converted form of value, filled by getParamValue() and by fromJson; null means not yet
	 * converted.
	 */
	protected Object valueObject;

	private int paramOrder;
	private String actionId;
	/**
	 * Type codes as stored in parameter rows; they are not contiguous, INT is 14, and no constant
	 * here takes 10 to 13 or 19.
	 */
	private static int STRING = 1;
	private static int FORM = 2;
	private static int FLOW = 3;
	private static int OPENTYPE = 4;
	private static int CELLIDARR = 5;
	private static int CELLID = 6;
	private static int VAR = 7;
	private static int FILTER = 8;
	private static int OBJECT = 9;
	private static int BOOL = 15;
	private static int MOPENTYPE = 16; // 手机客户端打开方式
	private static int CUSTOMMETHOD = 17; // 手机客户端方法
	private static int KEYVALUE = 18; // 键值对
	private static int INT = 14;
	private static int ARRAY = 20; // 数组
	private static int CUSTOM = 21; // 自定义类型
	
	/**
	 * 根据参数代码，获取参数数值类型
	 * @param typeName 参数类型字符串
	 * @return
	 */
	public static int getParamType(String typeName){
		// Unrecognised labels, including null, fall through to STRING. OBJECT, MOPENTYPE and
		// CUSTOMMETHOD have no label here, so they can only come from a stored numeric code.
		int typeId = STRING;
		if("对应表单".equals(typeName)){
			typeId = FORM;
		}
		else if("对应流程".equals(typeName)){
			typeId = FLOW;
		}
		else if("打开方式".equals(typeName)){
			typeId = OPENTYPE;
		}
		else if("元件属性".equals(typeName)){
			typeId = CELLID;
		}
		else if("元件id数组".equals(typeName)){
			typeId = CELLIDARR;
		}
		else if("环境变量".equals(typeName)){
			typeId = VAR;
		}
		else if("过滤条件".equals(typeName)){
			typeId = FILTER;
		}
		else if("整型".equals(typeName)){
			typeId = INT;
		}
		else if("布尔型".equals(typeName)){
			typeId = BOOL;
		}
		else if("自定义类型".equals(typeName)){
			typeId = CUSTOM;
		}		
		else if("键值对".equals(typeName)){
			typeId = KEYVALUE;
		}
		else if("数组".equals(typeName)){
			typeId = ARRAY;
		}		
		return typeId;
	}

	/**
	 * Needs paramType set; after fromJson the name is null.
	 */
	public String getName() {
		return paramType.typeName;
	}

	public int getType() {
		return paramType.typeId;
	}
	public void setType(int type) {
		paramType.typeId = type;
	}
	public void setName(String name) {
		paramType.typeName = name;
	}
	public String getValue() {
		return value;
	}

	/**
	 * Expects a JSON array of [key, value] pairs. For example, [["a","1"],["b","2"]] with an INT
	 * value type gives the ordered map a→1, b→2. Returns an empty map when desObj carries no
	 * key/value types or the value is empty.
	 */
	private static ListOrderedMap getKeyValueMap(ParamType desObj, String value) {
		ListOrderedMap map = new ListOrderedMap();
		if (!(desObj instanceof ParamTypeKeyValue))
			return map;
		if (HussarString.isEmpty(value))
			return map;

		ParamType keyParam = ((ParamTypeKeyValue) desObj).keyType;
		ParamType valueParam = ((ParamTypeKeyValue) desObj).valueType;

		// One layer of surrounding double quotes is removed before parsing, so array text wrapped
		// as a quoted string is also accepted.
		if (value.startsWith("\"") && value.endsWith("\""))
			value = value.substring(1, value.length() - 1);

		JSONArray values = JSONArray.fromObject(value);
		for (int i = 0; i < values.size(); i++) {
			JSONArray kvalue = values.getJSONArray(i);
			String key = kvalue.getString(0);
			String keyValue = kvalue.getString(1);

			// A key or value that still starts with a quote loses its first and last character, so
			// "x" becomes x; only the leading quote is checked.
			if (key.startsWith("\""))
				key = key.substring(1, key.length() - 1);
			if (keyValue.startsWith("\""))
				keyValue = keyValue.substring(1, keyValue.length() - 1);

			// Keys and values are converted recursively, so two pairs whose keys convert to the
			// same object leave one entry holding the later value.
			map.put(getParamValue(keyParam, key), getParamValue(valueParam,
					keyValue));
		}

		return map;
	}

	/**
	 * Expects one JSON array entry per field, each an array whose second item is the raw value,
	 * e.g. [["f1","5"],["f2","x"]]. The first item is ignored, and the field's typeName serves as
	 * key.
	 */
	private static ListOrderedMap getCustomMap(ParamType desObj, String value) {
		ListOrderedMap map = new ListOrderedMap();
		if (!(desObj instanceof ParamTypeCustom))
			return map;

		if (HussarString.isEmpty(value))
			return map;

		ArrayList keyParam = ((ParamTypeCustom) desObj).listType;

		JSONArray values = JSONArray.fromObject(value);

		// A count mismatch between declared fields and supplied entries yields an empty map rather
		// than a partial one.
		if (keyParam.size() != values.size())
			return map;

		for (int i = 0; i < values.size(); i++) {
			JSONArray kvalue = values.getJSONArray(i);

			map.put(((ParamType) keyParam.get(i)).typeName, getParamValue(
					(ParamType) keyParam.get(i), kvalue.getString(1)));
		}

		return map;
	}

	/**
	 * Returns null, not an empty list, when desObj has no element type; an empty value gives an
	 * empty list. Each entry must itself be an array whose first item is the element, e.g.
	 * [["3"],["4"]] with INT elements gives [3, 4].
	 */
	private static ArrayList getArrayList(ParamType desObj, String value) {
		if (!(desObj instanceof ParamTypeArray))
			return null;
		ParamType keyParam = ((ParamTypeArray) desObj).elementType;

		ArrayList list = new ArrayList();
		if (HussarString.isEmpty(value))
			return list;
		JSONArray values = JSONArray.fromObject(value);
		for (int i = 0; i < values.size(); i++) {
			JSONArray kvalue = values.getJSONArray(i);
			list.add(getParamValue(keyParam, kvalue.getString(0)));
		}

		return list;
	}
	
	/**
	 * 根据数据类型对应得到数据
	 * @return
	 */
	public Object getParamValue() {
		// Converted once and cached; later calls, even after setValue, return the cached object.
		if(valueObject==null){
			valueObject = ActionParamTypeBo.getParamValue(paramType, value);
			return valueObject;
		}
		else{
			return valueObject;
		}

	}
	
	/**
	 * Dispatches on typeId. Empty INT or CELLID values become 0, and non-numeric ones throw
	 * NumberFormatException. BOOL treats empty as true and "0"/"1" as false/true; anything else
	 * goes through Boolean.parseBoolean, so "yes" is false. String-like codes pass through
	 * String.valueOf, which turns null into the text "null". VAR, OBJECT and unknown codes return
	 * the raw string.
	 */
	private static Object getParamValue(ParamType paramType, String value) {
		if (paramType.typeId == INT || paramType.typeId == CELLID) {
			if (HussarString.isEmpty(value))
				return 0;
			return Integer.parseInt(value);
		} else if (paramType.typeId == BOOL) {
			if (HussarString.isEmpty(value))
				return true;
			if ("0".equals(value) || "1".equals(value))
				return "1".equals(value);
			return Boolean.parseBoolean(value);

		} else if (paramType.typeId == STRING || paramType.typeId == FORM
				|| paramType.typeId == FLOW || paramType.typeId == OPENTYPE
				|| paramType.typeId == CELLIDARR
				|| paramType.typeId == MOPENTYPE || paramType.typeId == FILTER) {
			return String.valueOf(value);
		} else if (paramType.typeId == CUSTOMMETHOD) {
			return getCustomMethod(value);
		} else if (paramType.typeId == CUSTOM) {
			return getCustomMap(paramType, value);
		} else if (paramType.typeId == KEYVALUE) {
			return getKeyValueMap(paramType, value);
		} else if (paramType.typeId == ARRAY) {
			return getArrayList(paramType, value);
		} else {
			return value;
		}
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * Order matters: value and paramType must both be set before getParamValue runs, since
	 * conversion reads both.
	 */
	public ActionParamTypeBo(FormCellEventPo data) {
		setId(data.getParamId());
		setValue(data.getParamValue());
		setParamOrder(data.getParamOrder());
		// The type code is passed as text because InitDescirp reads every code with
		// Integer.parseInt; the parsed description becomes the nested descriptor for composite
		// types.
		paramType = InitDescirp(new Object[]{data.getParamName(),String.valueOf(data.getParamType()),HussarJson.parse(data.getDescription())});
		valueObject = getParamValue();
	
		
	}
	
	@Override
	public void getInstanceValue(IFormSessionBo formSession) {
	}

	/**
	 * Used only by fromJson, which sets paramType itself.
	 */
	private ActionParamTypeBo() {
	}

	/**
	 * Three-item list for mobile clients: the label, the type code boxed as Integer, and the
	 * converted value.
	 */
	public ArrayList getParamForMobile() {
		ArrayList list = new ArrayList();
		list.add(getName());
		list.add(new Integer(getType()));
		list.add(getParamValue());
		return list;
	}
	/**
	 * 获得动作ID
	 * 
	 * @return
	 */
	public String getActionId() {
		return actionId;
	}

	/**
	 * 获得参数顺序
	 * 
	 * @return
	 */
	public int getParamOrder() {
		return paramOrder;
	}

	/**
	 * 设置参数的顺序
	 * 
	 * @param paramOrder
	 */
	public void setParamOrder(int paramOrder) {
		this.paramOrder = paramOrder;
	}

	/**
	 * 设置动作类型的ID
	 * 
	 * @param actionId
	 */
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	/**
	 * 获得参数类型的订制ID
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置参数ID
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 解析参数JSON描述串
	 * @param typeDescirpData
	 * @return
	 */
	private ParamType InitDescirp(Object[] typeDescirpData) {
		// typeDescirpData is [label, type code as text, nested descriptor or null]. A composite
		// code with a null nested descriptor yields a plain ParamType, so its value later converts
		// to an empty map (KEYVALUE, CUSTOM) or to null (ARRAY).
		if (Integer.parseInt((String) typeDescirpData[1]) == KEYVALUE) {
			if (typeDescirpData[2] == null) {
				return new ParamType((String) typeDescirpData[0],
						Integer.parseInt((String) typeDescirpData[1]));
			} else {
				// For KEYVALUE the nested part is a two-element array: the key descriptor, then
				// the value descriptor, each parsed recursively.
				Object[] keyValueType = (Object[]) typeDescirpData[2];
				ParamType key = InitDescirp((Object[]) keyValueType[0]);
				ParamType valueParam = InitDescirp((Object[]) keyValueType[1]);
				return new ParamTypeKeyValue(key, valueParam,
						(String) typeDescirpData[0],
						Integer.parseInt((String) typeDescirpData[1]));
			}
		} else if (Integer.parseInt((String) typeDescirpData[1]) == CUSTOM) {
			if (typeDescirpData[2] == null) {
				return new ParamType((String) typeDescirpData[0],
						Integer.parseInt((String) typeDescirpData[1]));
			} else {
				// For CUSTOM the nested part is an array of field descriptors, kept in their given
				// order.
				Object[] keyValueType = (Object[]) typeDescirpData[2];
				ArrayList array = new ArrayList();
				for (int i = 0; i < keyValueType.length; i++) {
					array.add(InitDescirp((Object[]) keyValueType[i]));
				}
				return new ParamTypeCustom(array, (String) typeDescirpData[0],
						Integer.parseInt((String) typeDescirpData[1]));
			}
		} else if (Integer.parseInt((String) typeDescirpData[1]) == ARRAY) {
			if (typeDescirpData[2] == null) {
				return new ParamType((String) typeDescirpData[0],
						Integer.parseInt((String) typeDescirpData[1]));
			} else {
				// For ARRAY the nested part is itself a single descriptor, not a list of them.
				Object[] arrayType = (Object[]) typeDescirpData[2];
				ParamType elementType = InitDescirp(arrayType);
				return new ParamTypeArray(elementType,
						(String) typeDescirpData[0],
						Integer.parseInt((String) typeDescirpData[1]));
			}
		}
		return new ParamType((String) typeDescirpData[0],
				Integer.parseInt((String) typeDescirpData[1]));
	}

	/**
	 * 解析自定义客户端方法
	 * @param actionid
	 * @return
	 */
	private static String getCustomMethod(String actionid) {
		// Returns the ACTIONCODE of the first matching row, or an empty string when no row matches
		// or the query throws.
		String actioncode = "";
		// 转义单引号，防止拼接SQL时被注入
		String safeActionId = actionid == null ? null : actionid.replace("'", "''");
		String acSql = "SELECT ACTIONCODE FROM [S].JXD7_PM_ACTION WHERE SUPPORTER=2 AND ACTIONID='"
				+ safeActionId + "'";
		try {
			RowSet rs = DbOper.executeQuery(acSql);
			if (rs.next()) {
				actioncode = rs.getString("ACTIONCODE");
			}
			return actioncode;
		} catch (Exception e) {
			return actioncode;
		}
	}

	/**
	 * 将参数值转为JSON格式
	 */
	@Override
	public String toJson() throws IOException {
		// Only the type code and the cached converted value are written; name, id, order and raw
		// value are dropped, so an INT parameter gives {"paramType":14,"value":5}.
		JSONObject jsonObj = new JSONObject();       
        jsonObj.put("paramType", this.paramType.typeId);
        jsonObj.put("value", this.valueObject);
        return jsonObj.toString();
	}
	@Override
	public ActionParamTypeBo fromJson(String json) {
		// Builds a new instance, not a copy of this one: it has a null name and the stored type
		// code, and it keeps the JSON value as parsed rather than converting it again.
		ActionParamTypeBo param = new ActionParamTypeBo();
		param.paramType = new ParamType(null, 0);
		JSONObject jsonObj = JSONObject.fromObject(json);
		param.setType(jsonObj.getInt("paramType"));
		param.valueObject = jsonObj.get("value");
		return param;
	}
}

/*
 * Builds SQL filter text from a parameter map whose "id" entry picks the source. If the id
 * contains one of two fixed marker strings, it is split into a form id and a button cell id, and
 * getQuerySqlByFCQp reads the stored conditions from the JXD7_PM_CELLACTION table. Bracketed
 * placeholders in those conditions are then filled from the map, and StringTool.replaceKeyWord
 * runs over the result. Any other id is looked up in globalSql.properties, whose value names a
 * class and method that getSql invokes by reflection with the map. The properties are cached in a
 * static field and reread on every call while debug mode is on.
 */
package com.dormetia.hussar.core.base72;

import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.tool.BeanTool;
import com.dormetia.pms.platform.tool.StringTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * Module:HussarEAS General sql Title: sql tools Description: use to manager sql
 * 
 */
public class GlobalSql {
	/**
	 * Holds the parsed globalSql.properties; it is null until the first getSql call, and
	 * loadProperties replaces it as a whole.
	 */
	private static Properties sqlConfig;
	private static Logger log = Logger.getLogger(GlobalSql.class);
	/**
	 * The two type markers passed to getQuerySqlByFCQp, which select the action and parameter ids
	 * its lookup filters on.
	 */
	private static String OLD_QUERY = "OLD_QUERY";
	private static String NEW_QUERY = "NEW_QUERY";
	/**
	 * 加载全局sql配置文件
	 */
	private static void loadProperties() {
		// The result is assigned only at the end, so a missing file leaves an empty configuration
		// instead of null, and getSql then rejects every id.
		Properties props = new Properties();
		try {
			String path = com.dormetia.pms.platform.base.Global.getPath()+"WEB-INF/globalSql.properties";
			File file=new File(path);
			InputStream inStream = new FileInputStream(file);
			try {
				props.load(inStream);
			} finally {
				// Closing in finally releases the file handle even when load throws.
				inStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		sqlConfig = props;
	}

	/**
	 * <p>
	 * Description:根据id获取sql
	 * </p>
	 * 
	 * @param id
	 * @param queryParam
	 * @return
	 * @throws Exception
	 */
	public static String getSql(String id, Map<String, Object> queryParam) throws Exception{
		if (id == null) {
			return null;
		}
		// In debug mode the file is reread on every call, so edits take effect without a restart.
		if (sqlConfig == null || com.dormetia.pms.platform.base.Global.isDebug()) {
			loadProperties();
		}
		String sqlMethod = sqlConfig.getProperty(id);
		if(!StringTool.isEmpty(sqlMethod)){
			// The value has the form "className&methodName"; for example "a.b.Sql&build" gives
			// class "a.b.Sql" and method "build". A value with no "&", or one that starts with
			// "&", falls through to the exception below.
			int methodNameStartIndex = sqlMethod.indexOf("&");
			if(methodNameStartIndex>0 && methodNameStartIndex<sqlMethod.length()){
				String className = sqlMethod.substring(0,methodNameStartIndex);
				String methodName = sqlMethod.substring(methodNameStartIndex+1);
				Object[] args = new Object[1];
				args[0] = queryParam;
				Object result = null;
				try{
					result = BeanTool.invokeMethod(className, methodName, args);
				}catch(Exception e){
					// Any reflective failure is replaced by the same configuration error, which
					// names the id.
					throw new Exception("请检查通用sql匹配标识符是否维护正确，标识id:"+id);
				}
				return  result.toString();
			}
		}
		// Reached when the id has no entry or its value does not have a usable "&".
		throw new Exception("请检查通用sql匹配标识符是否维护正确，标识id:"+id);
	}
	

	/**
	 * <p>
	 * Description:获取过滤条件
	 * </p>
	 * 
	 * @param queryParam
	 * @return
	 * @throws Exception
	 */
	public static String getQuerySql(Map<String, Object> queryParam)
			throws Exception {
		if (queryParam == null)
			return null;
		String sqlTemp = null;
		// The map must hold the id as a String, or the cast throws ClassCastException.
		String id = (String) queryParam.get("id");
		if (!StringTool.isEmpty(id)) {
			// The text before the marker is the form id, bound to patternid, and the text after it
			// is the button cell id, bound to cellid. For example "F1<marker>C9" gives ["F1",
			// "C9"].
			if (id.indexOf("BB549C9D8B404F57CC080B04606A0815")!=-1) {

				String[] ids = id.split("BB549C9D8B404F57CC080B04606A0815");
				// 根据配置获取过滤条件
				sqlTemp = getQuerySqlByFCQp(ids[0], ids[1], queryParam, OLD_QUERY);

				// 替换参数
				sqlTemp = replaceKeyWord(sqlTemp, queryParam);
				// 进行关键字替换
				sqlTemp = StringTool.replaceKeyWord(sqlTemp);

			} else if (id.indexOf("AD461FE492E24329A94F45F1F2488931")!=-1) {
				// Same steps as the branch above, but NEW_QUERY selects the other action and
				// parameter pair.
				String[] ids = id.split("AD461FE492E24329A94F45F1F2488931");
				// 根据配置获取过滤条件
				sqlTemp = getQuerySqlByFCQp(ids[0], ids[1], queryParam, NEW_QUERY);

				// 替换参数
				sqlTemp = replaceKeyWord(sqlTemp, queryParam);
				// 进行关键字替换
				sqlTemp = StringTool.replaceKeyWord(sqlTemp);

			} else {
				// ID正常配置在sql配置文件中
				sqlTemp = getSql(id, queryParam);
			}
			return sqlTemp;
		} else {
			// A missing or empty id is an error, while a null map returns null above.
			throw new Exception("未指明过滤条件来源请检查参数JSON正确设置了id属性!");
		}
	}

	/**
	 * <p>
	 * Description:替换参数中的相应字符
	 * </p>
	 * 
	 * @param tmpSql
	 * @param queryParam
	 * @return
	 */
	private static String replaceKeyWord(String tmpSql,
			Map<String, Object> queryParam) {
		// A placeholder is a bracketed token with no nested brackets, and the whole token,
		// brackets included, is the map key. For example {"[dept]": "a'b"} turns "d = '[dept]'"
		// into "d = 'a''b'". Scalars are escaped but not quoted, so the template supplies the
		// quotes.
		Pattern pattern = Pattern.compile("\\[[^\\[\\]]*\\]");
		Matcher mat = pattern.matcher(tmpSql);
		while (mat.find()) {
			String subStr = mat.group();
			Object replaceObj = queryParam.get(subStr);
			// Tokens with no map entry stay in the text, and getQuerySqlByFCQp relies on this to
			// drop the condition.
			if (replaceObj != null) {
				String replaceStr = "";
				// For an array, each Integer is written bare and any other element is quoted and
				// escaped. For example {1, "x"} gives "1,'x'".
				if (replaceObj instanceof Object[]) {
					Object[] arr = (Object[]) replaceObj;
					for (int i = 0; i < arr.length; i++) {
						replaceStr += ",";
						Object tempObj = arr[i];
						if (tempObj instanceof Integer) {
							replaceStr += tempObj;
						} else {
							replaceStr += "'";
							replaceStr += escapeLiteral(tempObj);
							replaceStr += "'";
						}
					}
					// An empty array leaves "", which is why the leading-comma strip is guarded.
					if (!"".equals(replaceStr)) {
						replaceStr = replaceStr.substring(1);
					}
				} else {
					replaceStr = escapeLiteral(replaceObj);
				}
				// String.replace swaps every occurrence. The matcher keeps scanning the original
				// text, so later matches of the same token find nothing left to replace.
				tmpSql = tmpSql.replace(subStr, replaceStr);
			}
		}
		return tmpSql;
	}

	/**
	 * <p>
	 * Description:将参数值中的单引号转义为SQL字符串字面量形式
	 * </p>
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeLiteral(Object value) {
		// Doubling single quotes keeps the value inside a SQL string literal. String.valueOf turns
		// a null array element into the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * <p>
	 * Description:根据配置获取过滤条件(FCQP)
	 * </p>
	 * 
	 * @param formId
	 * @param buttonCellId
	 * @param queryParam
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static String getQuerySqlByFCQp(String formId, String buttonCellId,
			Map<String, Object> queryParam,String type) throws Exception {
		// 根据type和传递的参数formId,buttonCellId查询得到过滤条件的sql语句
		StringBuffer sql = new StringBuffer(128);
		// formId and buttonCellId bind, in that order, to the patternid and cellid placeholders.
		if (NEW_QUERY.equals(type)) {
			sql.append("select paramvalue from [S].JXD7_PM_CELLACTION where actionid = 'F0BE5B52-96A0-47EF-B2E8-1B17197CED54' and paramid ='F205B3FD-47D6-48D8-B571-417077C23EE7' and patternid=? and cellid=? and eventid ='1'");
		} else if (OLD_QUERY.equals(type)) {
			sql.append("select paramvalue from [S].JXD7_PM_CELLACTION where actionid = 'F93A3098-DE92-48E1-841A-2193724032FF' and paramid ='55A8F334-A891-FFDD-2914-A81369CC2754' and patternid=? and cellid=? and eventid ='1'");
		}
		RowSet rs = DbOper.executeQuery("defaultds", sql.toString(),
				new Object[] { formId, buttonCellId });
		// Only the first matching row is used.
		if (rs.next()) {
			String querySql = rs.getString("paramvalue");
			// The stored value is split by StringTool.strToArray into separate conditions. With
			// one element that element is used; with more, element 0 is skipped, so three elements
			// yield conditions 1 and 2.
			String[] sqlArr = (String[]) StringTool.strToArray(querySql);
			int i = 0;
			if (sqlArr.length == 1) {
				i = 0;
			} else {
				i = 1;
			}
			StringBuilder filterSqlStr = new StringBuilder();
			Pattern pattern = Pattern.compile("\\[[^\\[\\]]*\\]");
			for (; i < sqlArr.length; i++) {
				String tmpSql = sqlArr[i];
				// 参数替换
				tmpSql = replaceKeyWord(tmpSql, queryParam);
				// 内置关键字替换
				tmpSql = StringTool.replaceKeyWord(tmpSql);
				// 仍含未替换的参数时跳过该条件
				if (tmpSql.indexOf("[") != -1 || tmpSql.indexOf("]") != -1) {
					// A condition that still contains a bracket because its parameter was not
					// supplied is dropped. For example, with only [x] given, "a = [x]" and "b =
					// [y]" yield just "a = " plus the value of [x].
					continue;
				}
				// 添加
				if (filterSqlStr.length() > 0) {
					// Kept conditions are joined with " and "; if every condition is dropped, the
					// result is an empty string.
					filterSqlStr.append(" and ");
				}
				filterSqlStr.append(tmpSql);
			}
			return filterSqlStr.toString();
		} else {
			// No configuration row exists for this form and cell pair.
			throw new Exception("无法获取过滤条件，sql语句为" + sql);
		}
	}
	
	public static void main(String[] arg){
		// Prints the classpath root as resolved by the context class loader.
		String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
		System.out.println(path);
	}
}

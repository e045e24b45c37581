/*
 * Shared client and test data for the mobile tests. start launches the test server and loads DATA
 * once per JVM. call sends one SOAP operation to /services/Mobile through a single Axis Service
 * that keeps its HTTP session, so all calls from all tests in that JVM share one server session.
 * invoke wraps a requestManager request as gzip-compressed JSON and unzips the reply's value
 * field. request adds the client description and, in its short form, the user credentials, and
 * every call asserts that the reply reports success.
 */
package com.dormetia.hussar.mobile;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.utils.GzipTool;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.hussar.test.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 移动客户端一侧（ISUSEKEY=false：只有 gzip，保持 HTTP 会话）与测试数据：
 * 用户 MT1/pw1（角色 MTR）与 MT2/pw2，首页 MTP1（分辨率 480*800、Android），
 * 表单 MTP1：1 文本(NAME)、2 下拉框(KIND，选项取自 MT_KIND)、3 列表(MT_STYLE，表 MT_ORDER)、4 签名。
 */
public final class MobileTestClient {
	/**
	 * Server class that request targets by default.
	 */
	public static final String SM = "com.dormetia.hussar.mobile.form.services.ServerMethod";
	/**
	 * Starts with a comma so it can be appended straight after the last field of the request
	 * object.
	 */
	public static final String USER = ",\"mobileUser\":{\"code\":\"MT1\",\"password\":\"pw1\"}";
	/**
	 * Opens a cell object and leaves it unclosed: callers append the remaining fields and the
	 * closing brace.
	 */
	public static final String CELL = "{\"_c\":\"com.dormetia.hussar.core.form72.bo.FormCellInstanceBo\",";
	/**
	 * The resolution matches row R1, which welcome page MTP1 lists in RESOLUTIONIDS.
	 */
	public static final String CLIENT = "{\"imei\":\"IMEI1\",\"sim\":\"\",\"resolution\":\"480*800\",\"device\":\"Android\"}";

	/**
	 * Run in order by start, so each table is created before rows go into it. MT_ORDER gets two
	 * rows while style MT_STYLE shows one row per page, so list cells return a single row on page
	 * 1.
	 */
	static final String[] DATA = {
		"INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME,PASSWD) VALUES('mt-u1','MT1','测试一','pw1'),('mt-u2','MT2','签名人','pw2')",
		"INSERT INTO JXD7_XT_ROLE(SHEETID,SHEETNAME,SHOWORDER) VALUES('MTR','移动角色',1)",
		"INSERT INTO JXD7_XT_USERROLE(USERID,ROLEID) VALUES('mt-u1','MTR')",
		"INSERT INTO JXD7_M_RESOLUTION(RESOLUTIONID,RESOLUTION) VALUES('R1','480*800')",
		"INSERT INTO JXD7_M_WELCOMEPAGE(PATTERNID,ROLEIDS,RESOLUTIONIDS,MODEL,SBLX) VALUES('MTP1','MTR','R1','0','android')",
		"CREATE TABLE MT_ORDER(SHEETID VARCHAR(50) PRIMARY KEY, NAME VARCHAR(100), KIND VARCHAR(20), SHEETNAME VARCHAR(200),"
				+ " CREATEUSERID VARCHAR(50), CREATEDATE VARCHAR(30), EDITUSERID VARCHAR(50), OPENERID VARCHAR(50), OPENER VARCHAR(50),"
				+ " LASTOPENTIME VARCHAR(30), PATTERNID VARCHAR(50), FLOWOBJECTID VARCHAR(50), FLOWNODEID VARCHAR(50), FLOWID VARCHAR(50),"
				+ " DATASTATUSID INT, DATATYPE VARCHAR(50))",
		"CREATE TABLE MT_ORDER_TEXT(SHEETID VARCHAR(50), CELLID INT, SORTID INT, CELLTEXT VARCHAR(200), CELLVALUE VARCHAR(200))",
		"CREATE TABLE MT_KIND(KINDID VARCHAR(20) PRIMARY KEY, KINDNAME VARCHAR(50))",
		"INSERT INTO MT_KIND VALUES('A','甲类'),('B','乙类')",
		"INSERT INTO MT_ORDER(SHEETID,NAME,KIND,DATASTATUSID) VALUES('o1','订单一','A',1),('o2','订单二','B',1)",
		"INSERT INTO JXD7_XT_SYSTABLEINFO(TABLEID,TABLENAME,TABLEMSG,PKCOL,SHOWNAMECOL,DATASOURCENAME,DATAUSERNAME,ISVIEW,TABLETYPE)"
				+ " VALUES('MT_T1','MT_ORDER','订单','SHEETID','NAME','defaultds','[S].',0,0)",
		"INSERT INTO JXD7_XT_COLUMNS(TABLEID,COLUMNID,COLUMNNAME,COLUMNTYPE,COLUMNLENGTH,ALLOWNULL,SHOWORDER,ISRESERVED) VALUES"
				+ "('MT_T1','SHEETID','编号','varchar',50,0,0,0),('MT_T1','NAME','名称','varchar',100,1,1,0),('MT_T1','KIND','类别','varchar',20,1,2,0),"
				+ "('MT_T1','SHEETNAME','标题','varchar',200,1,3,1),('MT_T1','CREATEUSERID','创建人','varchar',50,1,4,1),"
				+ "('MT_T1','CREATEDATE','创建时间','varchar',30,1,5,1),('MT_T1','OPENERID','打开人','varchar',50,1,6,1),"
				+ "('MT_T1','LASTOPENTIME','打开时间','varchar',30,1,7,1),('MT_T1','PATTERNID','表单','varchar',50,1,8,1),"
				+ "('MT_T1','DATASTATUSID','状态','int',4,1,9,1)",
		"INSERT INTO JXD7_XT_ATTRIMEAN(MEANID,MEANNAME,MEANTYPE,ASSITINFO,DATASOURCENAME,ALLOWMULSEL)"
				+ " VALUES('MT_MEAN','类别','IDStringPicker','[\"2\",[\"MT_KIND\",\"KINDNAME\",\"KINDID\",\"\"],\"\"]','defaultds',0)",
		"INSERT INTO JXD7_PM_LISTSTYLE(STYLEID,STYLENAME,TABLEID,HEADERSORT,PAGEDATASIZE,ALLOWPAGE,ISLOADDATA,ISAUTOHEIGHT)"
				+ " VALUES('MT_STYLE','订单列表','MT_T1',0,1,1,1,0)",
		"INSERT INTO JXD7_PM_LISTSTYLECOLUMN(STYLEID,COLUMNID,SHOWNAME,SHOWORDER,COLUMNTYPE,HALIGN,CELLSTYLE,COLUMNSTYLE,DISPLAYTITLE)"
				+ " VALUES('MT_STYLE','SHEETID','编号',1,0,0,0,0,1),('MT_STYLE','NAME','名称',2,0,0,0,0,1)",
		"INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE,TABLENAME,DATASOURCENAME,DATAUSERNAME,ISAUTOCENTER,ISABSOLUTE,SCREENMODE,DATASTATUSID)"
				+ " VALUES('MTP1','订单',100,'MT_ORDER','defaultds','[S].',0,0,0,1)",
		"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID,CELLEXTENDTYPEID,CELLNAME,AREAID,Y1,WIDTH,HEIGHT,LIMIT,READONLY,DEFAULTVALUETIME,"
				+ "ENTITYATTRIBUTEID,VALUEFIELD,TEXTFIELD,MEANID,ASSITINFO,ISNEEDSAVE) VALUES"
				+ "('MTP1',1,10,10,'名称',-1,0,100,20,2,0,0,1,'NAME','NAME',NULL,NULL,1),"
				+ "('MTP1',2,15,15,'类别',-1,20,100,20,2,0,0,2,'KIND',NULL,'MT_MEAN',NULL,1),"
				+ "('MTP1',3,43,43,'列表',-1,40,100,100,2,0,0,-1,NULL,NULL,NULL,'[\"MT_STYLE\"]',0),"
				+ "('MTP1',4,12,12,'签名',-1,140,100,20,2,0,0,-1,NULL,NULL,NULL,NULL,0)",
		"INSERT INTO JXD7_M_TODOMESSAGE(CONTENT,PATTERNID,RESOLUTIONIDS,SHOWORDER) VALUES('订单[num]条','MTP1',NULL,1)",
	};

	/**
	 * One static Service, so every Call created from it shares the same session cookie.
	 */
	private static final Service service = new Service();
	/**
	 * Guarded by the synchronized start, so concurrent first calls still load DATA once.
	 */
	private static boolean loaded;

	static {
		// Without session maintenance each call would open a new server session.
		service.setMaintainSession(true);
	}

	private MobileTestClient() {
	}

	/** 启动程序并装入测试数据（每个测试类一个 JVM，只做一次） */
	public static synchronized void start() throws Exception {
		if (!loaded) {
			TestServer.start();
			// Loading DATA twice in one JVM would fail on the CREATE TABLE statements and
			// duplicate primary keys.
			TestEnv.sql(DATA);
			loaded = true;
		}
	}

	/** AppConfig 已读入的配置（MODEL=run 时不再重读文件），测试在其中改开关 */
	public static Properties appConfig() throws Exception {
		// Reading one key first makes AppConfig load its properties, so the private field is
		// filled before it is read.
		AppConfig.getConfig("MODEL");
		Field field = AppConfig.class.getDeclaredField("appConfig");
		field.setAccessible(true);
		// Returns the object held in AppConfig's static field itself, so changes a test makes to
		// it are seen by AppConfig.
		return (Properties) field.get(null);
	}

	/** 同一 HTTP 会话中调用服务 Mobile 的一个操作 */
	public static JsonObject call(String op, String arg) throws Exception {
		// A new Call per operation, with one string parameter named in0 and a string return value.
		Call call = (Call) service.createCall();
		call.setTargetEndpointAddress(new URL(TestServer.start() + "/services/Mobile"));
		call.setOperationName(new QName("", op));
		call.addParameter("in0", XMLType.XSD_STRING, ParameterMode.IN);
		call.setReturnType(XMLType.XSD_STRING);
		JsonObject reply = JsonParser.parseString((String) call.invoke(new Object[] { arg })).getAsJsonObject();
		// Fails with the whole reply as the message when success is false.
		assertTrue(reply.toString(), reply.get("success").getAsBoolean());
		return reply;
	}

	/** requestManager：调用 className 的方法，params 为 JSON 数组，extra 为附加的请求字段（如 USER） */
	public static JsonObject invoke(String className, String method, String params, String extra) throws Exception {
		// Built by concatenation: params must already be valid JSON array text and extra must be
		// empty or start with a comma; contextId is always c1.
		String inner = "{\"className\":\"" + className + "\",\"methodName\":\"" + method + "\",\"params\":" + params
				+ ",\"contextId\":\"c1\"" + extra + "}";
		// Both directions are compressed: the request text is gzipped, and the reply's value field
		// is gzipped JSON.
		String value = call("requestManager", GzipTool.gzip(inner)).get("value").getAsString();
		return JsonParser.parseString(GzipTool.ungzip(value)).getAsJsonObject();
	}

	/** requestManager：ServerMethod 的方法（带客户端） */
	public static JsonObject request(String method, String params, String extra) throws Exception {
		// The client description goes before extra, so extra may add the user or further fields.
		return invoke(SM, method, params, ",\"client\":" + CLIENT + extra);
	}

	/** 已登录用户（每次请求带用户）调用 ServerMethod */
	public static JsonObject request(String method, String params) throws Exception {
		// Every request carries the credentials, so no separate login call is needed.
		return request(method, params, USER);
	}

	/** 回复中第一个表单会话 */
	public static JsonObject form(JsonObject response) {
		// Throws if the reply has no mobileForms array or it is empty.
		return response.getAsJsonArray("mobileForms").get(0).getAsJsonObject();
	}
}

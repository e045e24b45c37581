/*
 * Checks the mobile cells of pattern MTP2: charts, map, menu, grid, toolbar, frame, multi-page,
 * tabs, contacts, recorder and hand-written signature. start seeds MTP2 with twelve cells together
 * with their chart sources, menus, actions and events, and writes a chart XML file that the rows
 * reference by a path relative to the web root. chart and points are named in those rows by class
 * and method name, so the server's page loading calls back into this class. cellsServeTheirData
 * checks data from one page load and the layout from the pattern's JSON;
 * handWriteSignSavedAndReadBack saves a signature and reopens the saved record.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import static com.dormetia.hussar.mobile.MobileTestClient.CELL;
import static com.dormetia.hussar.mobile.MobileTestClient.form;
import static com.dormetia.hussar.mobile.MobileTestClient.request;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.mobile.form.bo.cell.map.MapItem;
import com.dormetia.hussar.mobile.form.bo.cell.map.MapPoint;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.BarChart;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.BaseChart;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 表单 MTP2 的移动单元：图表（用户方法、XML 文件）、地图、菜单、九宫格、工具栏、框架、多页、手写签名、
 * 页签、通讯录（列表样式 MT_STYLE）、录音（2 次表单装载）。
 * 运行模式下表单模式由发布的模式文件（模式的 JSON）带给客户端，单元数据随表单会话返回。
 */
public class MobileCellsTest {
	/**
	 * Counts calls of chart; cellsServeTheirData expects exactly one after its page load.
	 */
	static int chartCalls;

	/** 图表单元的用户方法（JXD7_M_CHART.PACL/METHOD） */
	public BaseChart chart() {
		chartCalls++;
		BarChart chart = new BarChart();
		chart.setChartName("用户图表");
		return chart;
	}

	/** 地图单元的取点方法（事件 7 的操作编码） */
	public static List<MapItem> points() {
		List<MapItem> list = new ArrayList<MapItem>();
		MapPoint point = new MapPoint();
		point.setPic("p.png");
		list.add(point);
		return list;
	}

	@BeforeClass
	public static void start() throws Exception {
		MobileTestClient.start();
		// The temporary file is removed when the JVM exits.
		File xml = File.createTempFile("mtchart", ".xml");
		xml.deleteOnExit();
		// Worked through by the test: leftValuesName "收入:*:支出" comes back as the two names
		// ["收入","支出"], and leftValuesString "1,2" as one series [["1","2"]].
		Files.write(xml.toPath(), ("<char><chartType>BARCHART</chartType><chartName>收支</chartName><chartNameValgin>TOP</chartNameValgin>"
				+ "<colorStyle>RED</colorStyle><itemWidth>20</itemWidth><showLegend>true</showLegend><xTitle>月</xTitle><xTitleStyle>0</xTitleStyle>"
				+ "<yLiftTitle>元</yLiftTitle><yRightTitle></yRightTitle><leftValuesName>收入:*:支出</leftValuesName><rightValuesName></rightValuesName>"
				+ "<titlesString>一月,二月</titlesString><leftValuesString>1,2</leftValuesString><rightValuesString></rightValuesString>"
				+ "<datasource><name></name><sql></sql></datasource></char>").getBytes("UTF-8"));
		// Relative to WEBROOT and with forward slashes, so the stored FILEINFO path has the same
		// form on every platform.
		String xmlPath = Paths.get(TestEnv.WEBROOT).relativize(xml.toPath()).toString().replace('\\', '/');
		// Used as the PACL of chart cell 1 and as the prefix of action code MTA1, which makes the
		// server call this class.
		String cls = MobileCellsTest.class.getName();
		// Menu M11 is attached only through its parent M1; N1's empty parent and T1's null parent
		// both leave them at the top level. Toolbar item T2 runs action instance MTI1, whose
		// parameter info assigns a value only to MP1 of action MTA2's two parameters.
		TestEnv.sql("INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE,TABLENAME,DATASOURCENAME,DATAUSERNAME,ISAUTOCENTER,ISABSOLUTE,SCREENMODE,DATASTATUSID)"
				+ " VALUES('MTP2','单元',100,'MT_ORDER','defaultds','[S].',0,0,0,1)",
				"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID,CELLEXTENDTYPEID,CELLNAME,AREAID,Y1,LIMIT,READONLY,DEFAULTVALUETIME,"
				+ "ENTITYATTRIBUTEID,ASSITINFO,FRAMEPATTERNID,VIEWPAGEPATTERNIDS) VALUES"
				+ "('MTP2',1,80014,80014,'图表',-1,0,2,1,0,-1,NULL,NULL,NULL),('MTP2',2,80014,80014,'图表',-1,1,2,1,0,-1,NULL,NULL,NULL),"
				+ "('MTP2',3,80017,80017,'菜单',-1,2,2,1,0,-1,'[0,60,50,1,0,1,0,30,40]',NULL,NULL),"
				+ "('MTP2',4,80001,80001,'九宫格',-1,3,2,1,0,-1,'[3,60,50,1,0,0,0,30]',NULL,NULL),"
				+ "('MTP2',5,55,55,'工具栏',-1,4,2,1,0,-1,'[4,60,50,1,0,1]',NULL,NULL),"
				+ "('MTP2',6,80012,80012,'地图',-1,5,2,1,0,-1,NULL,NULL,NULL),('MTP2',7,22,22,'手写',-1,6,2,1,0,7,NULL,NULL,NULL),"
				+ "('MTP2',8,80015,80015,'框架',-1,7,2,1,0,-1,NULL,'MTP1',NULL),('MTP2',9,80016,80016,'多页',-1,8,2,1,0,-1,NULL,NULL,'[\"MTP1\",\"MTP3\"]')",
				"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID,CELLEXTENDTYPEID,CELLNAME,AREAID,Y1,LIMIT,READONLY,DEFAULTVALUETIME,"
				+ "ENTITYATTRIBUTEID,ASSITINFO,VIEWPAGEPATTERNIDS,MOBILELABELADDR,DOWNLOADSERVLETURL) VALUES"
				+ "('MTP2',10,57,57,'页签',-1,9,2,1,0,-1,NULL,'[[\"MTP1\",\"订单\",\"t1.png\"],[\"MTP3\",\"其他\"]]',1,NULL),"
				+ "('MTP2',11,62,62,'通讯录',-1,10,2,1,0,-1,'[\"MT_STYLE\"]',NULL,NULL,NULL),"
				+ "('MTP2',12,80008,80008,'录音',-1,11,2,1,0,-1,NULL,NULL,NULL,'/dl?id=[fileId]')",
				"INSERT INTO JXD7_M_CHART(PID,CELLID,DATASOURCETYPE,FILEINFO,PACL,METHOD) VALUES('MTP2','1',1,NULL,'" + cls + "','chart'),"
				+ "('MTP2','2',0,'" + xmlPath + "',NULL,NULL)",
				"INSERT INTO JXD7_PM_MOBILEMENU(ITEMID,PATTERNID,CELLID,PARENTITEMID,SORTID,MAINTITLE,ITEMTYPE) VALUES"
				+ "('M1','MTP2',3,NULL,1,'办公',0),('M11',NULL,NULL,'M1',1,'公文',0),('N1','MTP2',4,'',1,'通知',0),('T1','MTP2',5,NULL,1,'新建',0)",
				"INSERT INTO JXD7_PM_MOBILEMENU(ITEMID,PATTERNID,CELLID,SORTID,MAINTITLE,ITEMTYPE,ACTIONINSTANCEID) VALUES('T2','MTP2',5,2,'打开',0,'MTI1')",
				"INSERT INTO JXD7_PM_ACTIONINSTANCE(INSTANCEID,ACTIONID,INSTANCEPARAMINFO) VALUES('MTI1','MTA2','[[\"MP1\",\"甲\"]]')",
				"INSERT INTO JXD7_PM_ACTIONPARAM(PARAMID,ACTIONID,PARAMNAME,PARAMORDER,PARAMTYPEID) VALUES('MP1','MTA2','表单',1,1),('MP2','MTA2','方式',2,1)",
				"INSERT INTO JXD7_PM_EVENT(EVENTID,EVENTCODE) VALUES(7,'ondata')",
				"INSERT INTO JXD7_PM_ACTION(ACTIONID,ACTIONCODE,ACTIONNAME,JSORJAVA) VALUES('MTA1','" + cls + ".points','取点',1),('MTA2','open','打开',0)",
				"INSERT INTO JXD7_PM_CELLACTION(PATTERNID,CELLID,EVENTID,ACTIONID,ACTIONORDER) VALUES('MTP2',6,7,'MTA1',0)");
	}

	/**
	 * Linear search by cellId; a missing cell fails with the whole pattern JSON in the message.
	 */
	static JsonObject cell(JsonElement pattern, int cellId) {
		for (JsonElement e : pattern.getAsJsonObject().getAsJsonArray("cellArray")) {
			if (e.getAsJsonObject().get("cellId").getAsInt() == cellId) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no cell " + cellId + " in " + pattern);
	}

	@Test
	public void cellsServeTheirData() throws Exception {
		// The first load of MTP2 without a record.
		JsonObject res = request("getMobilePage", "[\"0\",\"self\",\"MTP2\",false,0,{},\"\"]");
		JsonObject data = form(res).getAsJsonObject("formPatternData");
		assertEquals("用户图表", data.getAsJsonObject("1").get("chartName").getAsString());
		// One page load calls the user chart method once.
		assertEquals(1, chartCalls);
		JsonObject bar = data.getAsJsonObject("2");
		assertEquals("[\"收入\",\"支出\"]", bar.get("left_valuesName").toString());
		assertEquals("[[\"1\",\"2\"]]", bar.get("left_values").toString());
		// Cell 6's map items come from points through the event 7 action.
		assertEquals("p.png", data.getAsJsonObject("6").getAsJsonArray("mapItemList").get(0).getAsJsonObject().get("pic").getAsString());

		// 模式文件的内容：模式的 JSON
		IFormPatternBo pattern = Factory.getService(Const.LAYER.MOBILE, IFormPatternBo.class).loadFormCache("MTP2");
		JsonElement json = JsonParser.parseString(HussarJson.gson_toJson(pattern));
		// Child M11 comes back under M1 through its PARENTITEMID.
		JsonObject menu = cell(json, 3).getAsJsonArray("menuItems").get(0).getAsJsonObject();
		assertEquals("公文", menu.getAsJsonArray("childs").get(0).getAsJsonObject().get("mainTitle").getAsString());
		// Equals the first element of cell 4's ASSITINFO [3,...]; the toolbar's 4 matches its
		// [4,...] in the same way.
		assertEquals(3, cell(json, 4).get("columnNum").getAsInt());
		assertEquals("通知", cell(json, 4).getAsJsonArray("menuItems").get(0).getAsJsonObject().get("mainTitle").getAsString());
		JsonObject toolBar = cell(json, 5);
		assertEquals(4, toolBar.get("columnNum").getAsInt());
		assertEquals(true, toolBar.get("isShowSTitle").getAsBoolean());
		assertEquals("新建", toolBar.getAsJsonArray("menuItems").get(0).getAsJsonObject().get("mainTitle").getAsString());
		// 工具栏项的点击操作带两个参数行，操作实例只给 MP1 赋值：MP2 不沿用 MP1 的值
		JsonObject open = toolBar.getAsJsonArray("menuItems").get(1).getAsJsonObject().getAsJsonObject("events").getAsJsonObject("1");
		// The second parameter gets value null instead of repeating 甲, the only value the instance
		// info gives.
		assertEquals(JsonParser.parseString("[{\"paramType\":1,\"value\":\"甲\"},{\"paramType\":1,\"value\":null}]"),
				open.getAsJsonArray("actionTypes").get(0).getAsJsonObject().get("params"));
		assertEquals("MTP1", cell(json, 8).get("patternId").getAsString());
		assertEquals("[\"MTP1\",\"MTP3\"]", cell(json, 9).get("pids").toString());
		JsonObject tabs = cell(json, 10);
		// Comes from the cell's MOBILELABELADDR of 1; the second tab has no picture, so its object
		// has no pic key.
		assertEquals(1, tabs.get("tabLocation").getAsInt());
		assertEquals(JsonParser.parseString("[{\"id\":\"MTP1\",\"name\":\"订单\",\"pic\":\"t1.png\"},{\"id\":\"MTP3\",\"name\":\"其他\"}]"),
				tabs.get("tabInfos"));
		// 通讯录：列表样式 MT_STYLE 的分页设置（分页、每页 1 行、加载数据）
		JsonObject contacts = cell(json, 11);
		assertEquals("MT_STYLE", contacts.getAsJsonObject("projectList").get("id").getAsString());
		assertEquals(true, contacts.get("allowPage").getAsBoolean());
		assertEquals(1, contacts.get("pageDataSize").getAsInt());
		assertEquals(false, contacts.get("headerSort").getAsBoolean());
		assertEquals(true, contacts.get("loadPatternData").getAsBoolean());
		JsonObject rows = data.getAsJsonObject("11");
		assertEquals(1, rows.get("pageIndex").getAsInt());
		assertEquals(1, rows.getAsJsonArray("list").size());
		JsonObject recorder = cell(json, 12);
		// The upload path is fixed, while the download path is DOWNLOADSERVLETURL passed through
		// unchanged, placeholder included.
		assertEquals("/servlet/com.dormetia.pms.platform.serviceBreak.Invoke?_sender=page&_c=com.dormetia.hussar.mobile.form.services.ServerMethod&_m=saveFile",
				recorder.get("uploadServletPath").getAsString());
		assertEquals("/dl?id=[fileId]", recorder.get("downloadServletPath").getAsString());
	}

	@Test
	public void handWriteSignSavedAndReadBack() throws Exception {
		JsonObject res = request("getMobilePage", "[\"0\",\"self\",\"MTP2\",false,0,{},\"\"]");
		// The form session id ties the save to the page just loaded.
		String sessionId = form(res).get("id").getAsString();
		// The saved map is keyed by cell id, with _k naming the key type; CELL adds the cell
		// class, and text carries the signature data.
		res = request("saveInstances", "[\"" + sessionId + "\",{\"_k\":\"java.lang.Integer\",\"7\":" + CELL + "\"text\":\"aGVsbG8=\"}}]");
		assertEquals("保存成功！", res.get("msg").getAsString());
		// The save stores the signature as a file and records the cell in MT_ORDER_TEXT under the
		// new record's sheet id.
		String fileId = (String) DbOper.executeQueryObject("defaultds", "SELECT ID FROM JXD7_PM_FILE");
		String sheetId = (String) DbOper.executeQueryObject("defaultds", "SELECT SHEETID FROM MT_ORDER_TEXT WHERE CELLID=7");

		// Unlike the first load, this passes true and the sheet id, so the saved record is opened.
		res = request("getMobilePage", "[\"0\",\"self\",\"MTP2\",true,0,{},\"" + sheetId + "\"]");
		JsonObject cell = form(res).getAsJsonObject("formInstanceBo").getAsJsonObject("data").getAsJsonObject("7");
		// On reopening, the cell's value is the stored file id and its text is the original
		// signature data.
		assertEquals(fileId, cell.get("value").getAsString());
		assertEquals("aGVsbG8=", cell.get("text").getAsString());
	}
}

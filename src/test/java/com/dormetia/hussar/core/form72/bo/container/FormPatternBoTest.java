/*
 * Seeds pattern FP1 with area 100, cells of types 10, 15, 22 and 3, cell-level and pattern-level
 * actions, and one script. Loads it through the core layer and the mobile layer. Checks which
 * class each cell type maps to, the events, actions and js files in the Gson output, and that each
 * layer keeps its own cache.
 */
package com.dormetia.hussar.core.form72.bo.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellArea;
import com.dormetia.hussar.core.form72.bo.cell.FormCellSign;
import com.dormetia.hussar.core.form72.bo.cell.comboBox.FormCellComplexComboBox;
import com.dormetia.hussar.core.form72.bo.cell.text.FormCellText;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.mobile.form.bo.cell.HandWriteSign;
import com.dormetia.hussar.mobile.form.bo.container.FormPatternBo_M;
import com.dormetia.hussar.test.TestEnv;

/** 表单模式的装载：区域、各类型元件、事件、脚本；各层各自的缓存（共 3 次 load） */
public class FormPatternBoTest {

	@BeforeClass
	public static void init() throws Exception {
		// On cell 1, event 1 runs FA1 (JSORJAVA 1) at order 0, then FA2 (JSORJAVA 0) at order 1.
		// The CELLID -1 row attaches event 5 to the pattern itself.
		TestEnv.data("INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE,ISAUTOCENTER,ISABSOLUTE,SCREENMODE,DATASTATUSID)"
				+ " VALUES('FP1','模式',100,0,0,0,1)",
				"INSERT INTO JXD7_PM_AREAINFO(PATTERNID,AREAID,AREANAME,X1,Y1,AREAWIDTH,AREAHEIGHT,ISQUERY,AREACELL)"
				+ " VALUES('FP1',100,'区域',0,0,300,200,0,-1)",
				"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID,CELLEXTENDTYPEID,AREAID,CELLNAME,X1,Y1,LIMIT,READONLY,DEFAULTVALUETIME,ENTITYATTRIBUTEID)"
				+ " VALUES('FP1',1,10,10,100,'文本',0,0,2,1,0,-1),('FP1',2,15,15,100,'下拉',0,20,2,1,0,-1),"
				+ "('FP1',3,22,22,100,'签名',0,40,2,1,0,-1),('FP1',4,3,3,100,'矩形',0,60,2,1,0,-1)",
				"INSERT INTO JXD7_PM_EVENT(EVENTID,EVENTCODE) VALUES(1,'onclick'),(5,'onchange')",
				"INSERT INTO JXD7_PM_ACTION(ACTIONID,ACTIONCODE,ACTIONNAME,JSORJAVA) VALUES('FA1','a.B.run','运行',1),('FA2','show','显示',0)",
				"INSERT INTO JXD7_PM_CELLACTION(PATTERNID,CELLID,EVENTID,ACTIONID,ACTIONORDER) VALUES('FP1',1,1,'FA1',0),('FP1',1,1,'FA2',1),('FP1',-1,5,'FA2',0)",
				"INSERT INTO JXD7_PM_SCRIPT(SID,FILEPATH) VALUES('S1','js/form.js')",
				"INSERT INTO JXD7_PM_SCRIPTPATTERN(SID,PATTERNID) VALUES('S1','FP1')");
	}

	@Test
	public void loadFromDatabaseAndCache() throws Exception {
		IFormPatternBo pattern = Factory.getBo(Const.LAYER.CORE, IFormPatternBo.class).load("FP1");
		assertEquals("FP1", ((FormPatternBo) pattern).getId());
		// The area's id 100 resolves through getCellById, so areas share the id space with cells.
		assertTrue(pattern.getCellById(100) instanceof FormCellArea);
		assertTrue(pattern.getCellById(1) instanceof FormCellText);
		assertTrue(pattern.getCellById(2) instanceof FormCellComplexComboBox);
		assertTrue(pattern.getCellById(3) instanceof FormCellSign);
		// 类型 3（矩形）没有元件类，被略去
		assertNull(pattern.getCellById(4));
		String cell = HussarJson.gson_toJson(pattern.getCellById(1));
		// Events are keyed by event id. The onclick code appears as ONCLICK, and FA1 with JSORJAVA
		// 1 is typed JAVA.
		assertTrue(cell, cell.contains("\"tl_events\":{\"1\":{\"eventType\":\"ONCLICK\",\"actionTypes\":[{\"method\":\"a.B.run\",\"type\":\"JAVA\""));
		// FA2 with JSORJAVA 0 is typed JS and follows FA1.
		assertTrue(cell, cell.contains("{\"method\":\"show\",\"type\":\"JS\""));
		String json = HussarJson.gson_toJson(pattern);
		// The CELLID -1 binding lands in patternEvents, keyed by event id 5.
		assertTrue(json, json.contains("\"patternEvents\":{\"5\":{\"eventType\":\"ONCHANGE\""));
		assertTrue(json, json.contains("\"jsFiles\":[\"js/form.js\"]"));

		// 移动层有自己的缓存与元件类，不覆盖 CORE 层的模式
		IFormPatternBo mobile = Factory.getService(Const.LAYER.MOBILE, IFormPatternBo.class).load("FP1");
		assertTrue(mobile instanceof FormPatternBo_M);
		// In the mobile layer, cell type 22 becomes HandWriteSign instead of FormCellSign.
		assertTrue(mobile.getCellById(3) instanceof HandWriteSign);
		IFormPatternBo again = Factory.getBo(Const.LAYER.CORE, IFormPatternBo.class).load("FP1");
		// The core cache still returns the first object, so the mobile load did not replace it.
		assertSame(pattern, again);
		assertTrue(again.getCellById(3) instanceof FormCellSign);

		mobile.clearCache("FP1");
		assertNull(mobile.loadFormCache("FP1"));
		// Clearing the mobile cache leaves the core entry in place.
		assertSame(pattern, again.loadFormCache("FP1"));
	}
}

/*
 * Loads list style FM_STYLE through CellAttributeServices, fetches its rows, and checks how each
 * column's meaning turns stored codes into display text. data() creates FM_ORDER and FM_KIND and
 * registers FM_ORDER as table FM_T. It defines three meanings: FM_KIND takes its options from
 * table FM_KIND, FM_TAG has inline options, and FM_NAME is of type Text. Each style column, NAME,
 * KIND and TAGS, points to one of these meanings.
 */
package com.dormetia.pms.platform.table.service.mean;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectList;
import com.dormetia.hussar.core.form72.bo.cellData.ListData;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.test.TestEnv;

/** 列表元件：表信息取自 JXD7_XT_SYSTABLEINFO，各列值按字段含义(JXD7_XT_ATTRIMEAN)显示为文本 */
public class FieldMeanTest {

	@BeforeClass
	public static void data() throws Exception {
		TestEnv.data("CREATE TABLE FM_ORDER(SHEETID VARCHAR(10) PRIMARY KEY, NAME VARCHAR(20), KIND VARCHAR(5), TAGS VARCHAR(20))",
				"INSERT INTO FM_ORDER VALUES('o1','一','A','r,g'),('o2','二','B','g'),('o3','三','Z',NULL)",
				"CREATE TABLE FM_KIND(KINDID VARCHAR(5), KINDNAME VARCHAR(20))",
				"INSERT INTO FM_KIND VALUES('A','甲类'),('B','乙类')",
				"INSERT INTO JXD7_XT_SYSTABLEINFO(TABLEID,TABLENAME,PKCOL,DATASOURCENAME,DATAUSERNAME,ISVIEW) VALUES('FM_T','FM_ORDER','SHEETID','defaultds','[S].',0)",
				"INSERT INTO JXD7_XT_ATTRIMEAN(MEANID,MEANNAME,MEANTYPE,ASSITINFO,DATASOURCENAME) VALUES"
						+ "('FM_KIND','类别','IDStringPicker','[\"2\",[\"FM_KIND\",\"KINDNAME\",\"KINDID\",\"\"],\"\"]','defaultds'),"
						+ "('FM_TAG','标记','IDStringPicker','[\"1\",[\"r,红\",\"g,绿\"],\"\",\"1\"]',NULL),"
						+ "('FM_NAME','名称','Text','[\"1\",[\"一,壹\"]]',NULL)",
				"INSERT INTO JXD7_PM_LISTSTYLE(STYLEID,STYLENAME,TABLEID,HEADERSORT,PAGEDATASIZE,ALLOWPAGE,ISLOADDATA,ISAUTOHEIGHT) VALUES('FM_STYLE','订单','FM_T',0,0,0,1,0)",
				"INSERT INTO JXD7_PM_LISTSTYLECOLUMN(STYLEID,COLUMNID,SHOWNAME,SHOWORDER,MEANID) VALUES"
						+ "('FM_STYLE','NAME','名称',1,'FM_NAME'),('FM_STYLE','KIND','类别',2,'FM_KIND'),('FM_STYLE','TAGS','标记',3,'FM_TAG')");
	}

	@Test
	public void listRowsShowMeaningTexts() throws Exception {
		CellProjectList list = (CellProjectList) CellAttributeServices.getFormCellAttribute("FM_STYLE");
		List rows = ((ListData) list.getPatternCellData(false, 1, 0, null)).getList();
		assertEquals(3, rows.size());
		Map o1 = (Map) rows.get(0), o2 = (Map) rows.get(1), o3 = (Map) rows.get(2);
		// 文本含义不翻译；数据表选项与手工选项(多值逗号分隔)翻译；没有选项的值原样显示
		assertEquals("一", o1.get("NAME"));
		assertEquals("甲类", o1.get("KIND"));
		// The stored 'r,g' is split at the comma, each part is mapped (r to 红, g to 绿), and the
		// parts are rejoined as 红,绿.
		assertEquals("红,绿", o1.get("TAGS"));
		assertEquals("乙类", o2.get("KIND"));
		assertEquals("绿", o2.get("TAGS"));
		// Code Z has no FM_KIND row and stays Z. A NULL TAGS value stays null rather than becoming
		// an empty string.
		assertEquals("Z", o3.get("KIND"));
		assertEquals(null, o3.get("TAGS"));
	}
}

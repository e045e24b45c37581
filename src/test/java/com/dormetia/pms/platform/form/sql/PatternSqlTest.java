/*
 * Runs SQL text built by the Oracle PatternSql on the test database through DbOper and checks the
 * rows. It covers paged list queries from ListStyle and ListExtend, and the script query for a
 * pattern. data() seeds PS_ITEM with five rows, four of them kind x. It also seeds script tables
 * that link S1 directly to pattern PS_P and link S2 to cell type 10, which PS_P's cell 1 uses.
 */
package com.dormetia.pms.platform.form.sql;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.form.service.cell.ListStyle;
import com.dormetia.pms.platform.form.service.cell.easyui.ListExtend;

/** 分页列表SQL与模板脚本SQL：Oracle(rownum)写法在H2上执行 */
public class PatternSqlTest {
	private static final PatternSql SQL = new com.dormetia.pms.platform.form.sql.oracle.PatternSql();

	@BeforeClass
	public static void data() throws Exception {
		TestEnv.data("CREATE TABLE PS_ITEM(ID INT PRIMARY KEY, NAME VARCHAR(20), KIND VARCHAR(5))",
				"INSERT INTO PS_ITEM VALUES(1,'a','x'),(2,'b','x'),(3,'c','y'),(4,'d','x'),(5,'e','x')",
				"INSERT INTO JXD7_PM_SCRIPT(SID,FILEPATH,SORTBY) VALUES('S1','p.js',2),('S2','cell.js',1),('S3','other.js',3)",
				"INSERT INTO JXD7_PM_SCRIPTPATTERN(SID,PATTERNID) VALUES('S1','PS_P'),('S3','PS_OTHER')",
				"INSERT INTO JXD7_PM_SCRIPTCELL VALUES('S2',10)",
				"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID) VALUES('PS_P',1,10)");
	}

	@Test
	public void pageListData() throws Exception {
		// Kind-x rows ordered by ID DESC are 5, 4, 2, 1. With a page size of 2, page 2 is IDs 2
		// and 1, so the expected names are b then a.
		List rows = DbOper.executeList("defaultds",
				SQL.getPageListData(new ListStyle("ID,NAME", "PS_ITEM", "[S].", "KIND='x'", "ID DESC", 2, 2)));
		assertEquals(2, rows.size());
		assertEquals("b", ((Map) rows.get(0)).get("NAME"));
		assertEquals("a", ((Map) rows.get(1)).get("NAME"));
	}

	@Test
	public void extendPageListDataFromSqlOrTable() throws Exception {
		// When SQL text is given, the KIND='y' filter is expected to apply over that query, so
		// only ID 3 returns, with its computed name c!.
		List rows = DbOper.executeList("defaultds", SQL.getExtendPageListData(new ListExtend(null, null, null,
				"KIND='y'", "ID", 10, 1, "SELECT ID, NAME||'!' AS NAME, KIND FROM PS_ITEM")));
		assertEquals(1, rows.size());
		assertEquals("c!", ((Map) rows.get(0)).get("NAME"));
		rows = DbOper.executeList("defaultds",
				SQL.getExtendPageListData(new ListExtend("NAME", "PS_ITEM", "", "1=1", "ID", 2, 3, "")));
		assertEquals("e", ((Map) rows.get(0)).get("NAME"));
	}

	@Test
	public void patternScriptsOfPatternAndCellTypes() throws Exception {
		// S3 belongs to another pattern, so only S2 (through cell type 10) and S1 return, in
		// SORTBY order 1 then 2.
		List rows = DbOper.executeList("defaultds", SQL.getPatternScript("PS_P"));
		assertEquals(2, rows.size());
		assertEquals("cell.js", ((Map) rows.get(0)).get("FILEPATH"));
		assertEquals("p.js", ((Map) rows.get(1)).get("FILEPATH"));
	}
}

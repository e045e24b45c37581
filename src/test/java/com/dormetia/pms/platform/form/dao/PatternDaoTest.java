/*
 * Builds a two-level linked tree over PT_DEPT and PT_STAFF and checks how CellProjectTree walks
 * it. data() inserts the tables together with the JXD7_XT_* rows that bind them: the app PT_APP,
 * its two tables, link PT_L1 joining PT_STAFF.DEPTID to PT_DEPT.SHEETID with SHOWTYPE 1 grouped on
 * KIND, and meaning PT_M for KIND, whose options come from a query on PT_KIND. The test reads the
 * root nodes, then the group nodes under department d1, then the staff under group A, passing each
 * parent node's id down.
 */
package com.dormetia.pms.platform.form.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectTree;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodeBo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.test.TestEnv;

/** 联动树：部门下按人员类别分组(SHOWTYPE 1)，组名取自字段含义的SQL选项；组下直接列出人员(SHOWTYPE 0) */
public class PatternDaoTest {

	@BeforeClass
	public static void data() throws Exception {
		// Staff s1 and s3 are kind A and s2 is kind B, all in d1. Grouping by KIND under d1
		// therefore gives groups A then B, and group A holds two people.
		TestEnv.data("CREATE TABLE PT_DEPT(SHEETID VARCHAR(10) PRIMARY KEY, SHEETNAME VARCHAR(20))",
				"CREATE TABLE PT_STAFF(SHEETID VARCHAR(10) PRIMARY KEY, SHEETNAME VARCHAR(20), DEPTID VARCHAR(10), KIND VARCHAR(5))",
				"CREATE TABLE PT_KIND(KINDID VARCHAR(5), KINDNAME VARCHAR(20))",
				"INSERT INTO PT_DEPT VALUES('d1','一部')",
				"INSERT INTO PT_STAFF VALUES('s1','张三','d1','A'),('s2','李四','d1','B'),('s3','王五','d1','A')",
				"INSERT INTO PT_KIND VALUES('A','正式'),('B','外聘')",
				"INSERT INTO JXD7_XT_SYSTABLEINFO(TABLEID,TABLENAME,PKCOL,SHOWNAMECOL,DATASOURCENAME,DATAUSERNAME,ISVIEW) VALUES"
						+ "('PT_D','PT_DEPT','SHEETID','SHEETNAME','defaultds','[S].',0),('PT_S','PT_STAFF','SHEETID','SHEETNAME','defaultds','[S].',0)",
				"INSERT INTO JXD7_XT_LINKAPP(APPID,APPNAME,TABLEID,DATASOURCENAME) VALUES('PT_APP','部门人员','PT_D','defaultds')",
				"INSERT INTO JXD7_XT_LINKAPPTABLE(APPID,TABLEID,LINKID) VALUES('PT_APP','PT_D','-1'),('PT_APP','PT_S','PT_L1')",
				"INSERT INTO JXD7_XT_LINKAPPLINK(LINKID,SHOWTYPE,GROUPCOLUMN,GROUPORDERBY,SHOWORDER,APPID) VALUES('PT_L1',1,'KIND','',1,'PT_APP')",
				"INSERT INTO JXD7_XT_LINKINFO(LINKID,PTABLEID,PKEYCOLUMNID,CTABLEID,LINKCOLUMNID) VALUES('PT_L1','PT_D','SHEETID','PT_S','DEPTID')",
				"INSERT INTO JXD7_XT_COLUMNS(TABLEID,COLUMNID,COLMEANID) VALUES('PT_S','KIND','PT_M')",
				"INSERT INTO JXD7_XT_ATTRIMEAN(MEANID,MEANNAME,MEANTYPE,ASSITINFO,DATASOURCENAME) VALUES"
						+ "('PT_M','类别','IDStringPicker','SELECT KINDID, KINDNAME FROM PT_KIND','defaultds')");
	}

	@Test
	public void groupNodesNamedByMeaningOptionsThenDirectRows() throws Exception {
		CellProjectTree tree = (CellProjectTree) CellAttributeServices.getFormCellAttribute("PT_APP");
		List<TreeNodeBo> roots = tree.getRootNodeArray();
		assertEquals("一部", roots.get(0).getText());

		// Children of d1 in PT_D come back as group nodes named from the PT_KIND query, so the
		// expected texts are the KINDNAME values 正式 for A and 外聘 for B, not the codes.
		List<TreeNodeBo> groups = tree.getChildNodeArray("PT_D", "", "d1", "0", "", roots.get(0).getId());
		assertArrayEquals(new String[] { "正式", "外聘" }, texts(groups));

		// Drills into the first group with table PT_S, link PT_L1, parent d1 and group value A.
		// Only the kind-A staff s1 and s3 are expected; s2 (kind B) must not appear.
		List<TreeNodeBo> staff = tree.getChildNodeArray("PT_S", "PT_L1", "d1", "1", "A", groups.get(0).getId());
		assertArrayEquals(new String[] { "张三", "王五" }, texts(staff));
	}

	/**
	 * Maps nodes to their display texts in list order, so a whole level can be compared with
	 * assertArrayEquals.
	 */
	private static String[] texts(List<TreeNodeBo> nodes) {
		List<String> texts = new ArrayList<String>();
		for (TreeNodeBo node : nodes) {
			texts.add(node.getText());
		}
		return texts.toArray(new String[0]);
	}
}

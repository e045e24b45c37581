/*
 * Seeds department, kind and employee tables, attribute meanings, a list style over CA_DEPT, a
 * link app from departments to employees, and a row limit for ca-u1. Resolves each display scheme
 * by id through getFormCellAttribute, with no form loaded. Meaning ids, list style ids and link
 * app ids all go through that one call.
 */
package com.dormetia.hussar.core.form72.service.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.FormTestData;
import com.dormetia.hussar.core.form72.bo.cellAttribute.DataCheckAttribute;
import com.dormetia.hussar.core.form72.bo.cellAttribute.DateTimeAttributeBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectComboBox;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectList;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectTree;
import com.dormetia.hussar.core.form72.bo.cellData.ListData;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.bo.cellData.Options;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodeBo;
import com.dormetia.hussar.core.permit72.IPermitController;

/** 元件显示方案：字段含义（日期、校验、下拉）、联动模型树、列表样式（不装载表单） */
public class CellAttributeServicesTest {

	@BeforeClass
	public static void init() throws Exception {
		// CA_HAND lists its options inline. CA_KIND reads them from the CA_KIND table. The list
		// style pages two rows at a time. The link app roots at CA_T1, limited by LI1, with CA_T2
		// joined through L1 on DEPTID. LI1 restricts rows with T.KIND='B'.
		FormTestData.init("CREATE TABLE CA_KIND(KINDID VARCHAR(20) PRIMARY KEY, KINDNAME VARCHAR(50))",
				"INSERT INTO CA_KIND VALUES('A','甲类'),('B','乙类')",
				"CREATE TABLE CA_DEPT(SHEETID VARCHAR(50) PRIMARY KEY, NAME VARCHAR(50), KIND VARCHAR(20))",
				"INSERT INTO CA_DEPT VALUES('d1','一部','A'),('d2','二部','B'),('d3','三部','B')",
				"CREATE TABLE CA_EMP(SHEETID VARCHAR(50) PRIMARY KEY, NAME VARCHAR(50), DEPTID VARCHAR(50))",
				"INSERT INTO CA_EMP VALUES('e1','张','d2'),('e2','李','d2')",
				"INSERT INTO JXD7_XT_SYSTABLEINFO(TABLEID,TABLENAME,PKCOL,SHOWNAMECOL,DATASOURCENAME,DATAUSERNAME,ISVIEW) VALUES"
				+ "('CA_T1','CA_DEPT','SHEETID','NAME','defaultds','[S].',0),('CA_T2','CA_EMP','SHEETID','NAME','defaultds','[S].',0)",
				"INSERT INTO JXD7_XT_ATTRIMEAN(MEANID,MEANNAME,MEANTYPE,ASSITINFO,DATASOURCENAME) VALUES"
				+ "('CA_DATE','日期','DateTime','yyyy-MM-dd',NULL),('CA_CHECK','编码','Text','^[0-9]+$',NULL),"
				+ "('CA_HAND','手工','IDStringPicker','[\"1\",[\"1,是\",\"0\"],\"\",\"\"]',NULL),"
				+ "('CA_KIND','类别','IDStringPicker','[\"2\",[\"CA_KIND\",\"KINDNAME\",\"KINDID\",\"\"],\"\"]','defaultds'),"
				+ "('CA_OTHER','其他','Number',NULL,NULL)",
				"INSERT INTO JXD7_PM_LISTSTYLE(STYLEID,STYLENAME,TABLEID,HEADERSORT,PAGEDATASIZE,ALLOWPAGE,ISLOADDATA,ISAUTOHEIGHT)"
				+ " VALUES('CA_LIST','部门',  'CA_T1',0,2,1,1,0)",
				"INSERT INTO JXD7_PM_LISTSTYLECOLUMN(STYLEID,COLUMNID,SHOWNAME,SHOWORDER,MEANID,COLUMNTYPE,HALIGN,CELLSTYLE,COLUMNSTYLE,DISPLAYTITLE)"
				+ " VALUES('CA_LIST','SHEETID','编号',1,NULL,0,0,0,0,1),('CA_LIST','KIND','类别',2,'CA_KIND',0,0,0,0,1)",
				"INSERT INTO JXD7_XT_LINKAPP(APPID,APPNAME,TABLEID,DATASOURCENAME) VALUES('CA_APP','部门人员','CA_T1','defaultds')",
				"INSERT INTO JXD7_XT_LINKAPPTABLE(APPID,TABLEID,LINKID,ISSHOWINFO,LIMITINFO) VALUES('CA_APP','CA_T1','-1',0,'[\"LI1\"]'),"
				+ "('CA_APP','CA_T2','L1',0,NULL)",
				"INSERT INTO JXD7_XT_LINKAPPLINK(LINKID,APPID,SHOWTYPE,SHOWORDER) VALUES('L1','CA_APP',0,1)",
				"INSERT INTO JXD7_XT_LINKINFO(LINKID,PTABLEID,PKEYCOLUMNID,CTABLEID,LINKCOLUMNID) VALUES('L1','CA_T1','SHEETID','CA_T2','DEPTID')",
				// 行权限：用户 ca-u1 只见二类部门
				"INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME,PASSWD) VALUES('ca-u1','CAU1','甲','p')",
				"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,GROUPID,ITEMTYPE,ROWLIMITSQL) VALUES('LI1','CG1',0,'T.KIND=''B''')",
				"INSERT INTO JXD7_QX_GROUPITEM(SHEETID,GROUPID,ITEMID) VALUES('GI1','CG1','LI1')",
				"INSERT INTO JXD7_QX_USERGROUP(GROUPID,USERID,USERTYPE) VALUES('CG1','ca-u1',0)");
	}

	@Test
	public void attributeKinds() throws Exception {
		assertEquals("yyyy-MM-dd", ((DateTimeAttributeBo) CellAttributeServices.getFormCellAttribute("CA_DATE")).getDateFormat());
		assertEquals("^[0-9]+$", ((DataCheckAttribute) CellAttributeServices.getFormCellAttribute("CA_CHECK")).getRegex());
		assertTrue(CellAttributeServices.getFormCellAttribute("CA_APP") instanceof CellProjectTree);
		assertTrue(CellAttributeServices.getFormCellAttribute("CA_LIST") instanceof CellProjectList);
		// A Number meaning has no display scheme, so it gives null, the same as an unknown id.
		assertNull(CellAttributeServices.getFormCellAttribute("CA_OTHER"));
		assertNull(CellAttributeServices.getFormCellAttribute("NONE"));
	}

	@Test
	public void comboBoxOptions() throws Exception {
		CellProjectComboBox hand = (CellProjectComboBox) CellAttributeServices.getFormCellAttribute("CA_HAND");
		// Inline options need no pattern cell data.
		assertFalse(hand.hasPatternCellData());
		assertEquals("是", ((OptionBo) hand.getObject("1")).getText());
		// The option "0" has no comma, so its text is the value itself.
		assertEquals("0", ((OptionBo) hand.getObject("0")).getText());

		CellProjectComboBox kind = (CellProjectComboBox) CellAttributeServices.getFormCellAttribute("CA_KIND");
		// The empty argument still returns both table rows. 甲类 comes first and 乙类 second.
		ArrayList<OptionBo> opts = ((Options) kind.getPatternCellData("")).getOpts();
		assertEquals(2, opts.size());
		assertEquals("乙类", opts.get(1).getText());
		// getObject looks an option up by its KINDID value.
		assertEquals("甲类", ((OptionBo) kind.getObject("A")).getText());
	}

	@Test
	public void listPageWithMeanings() throws Exception {
		CellProjectList list = (CellProjectList) CellAttributeServices.getFormCellAttribute("CA_LIST");
		// With three departments and two rows per page, the second page holds only d3.
		ListData data = (ListData) list.getPatternCellData(true, 2, 2, "");
		List rows = data.getList();
		assertEquals(1, rows.size());
		// 类别列按字段含义显示文本
		assertEquals("乙类", ((Map) rows.get(0)).get("KIND"));
		assertEquals("d3", ((Map) rows.get(0)).get("SHEETID"));
	}

	@Test
	public void treeNodesWithRowLimit() throws Exception {
		// 无当前用户：根表的行权限不给任何行
		assertEquals(0, ((CellProjectTree) CellAttributeServices.getFormCellAttribute("CA_APP")).getRootNodeArray().size());

		// After login, T.KIND='B' keeps only d2 and d3 as roots.
		Factory.getService(Const.LAYER.CORE, IPermitController.class).login(Const.Permit.User.ID_TYPE.USERCODE, "CAU1", "p");
		CellProjectTree tree = (CellProjectTree) CellAttributeServices.getFormCellAttribute("CA_APP");
		ArrayList<TreeNodeBo> roots = tree.getRootNodeArray();
		assertEquals(2, roots.size());
		TreeNodeBo d2 = roots.get(0);
		assertEquals("二部", d2.getText());
		// d2 has employees e1 and e2 through DEPTID, while d3 has none.
		assertTrue(d2.isHasChilds());
		assertFalse(roots.get(1).isHasChilds());
		// Children are fetched for parent table CA_T1 and parent object d2, under d2's node id.
		ArrayList<TreeNodeBo> emps = tree.getChildNodeArray("CA_T1", "", "d2", "0", "", d2.getId());
		assertEquals(2, emps.size());
		assertEquals("张", emps.get(0).getText());
		// Each child node records the id of its parent department.
		assertEquals("d2", emps.get(0).getParentObjectId());
	}
}

/*
 * Tests form sessions over FS_ORDER and its companion FS_ORDER_TEXT table of per-cell text, mapped
 * to form FS1, whose cell 1 is bound to NAME. One test opens an existing row, checks the read-only
 * state another user sees, saves and closes. The other creates new rows directly and through
 * workflow WF1, and checks that the workflow variable and the form-instance link are written.
 * Users fs-u1 and fs-u2 differ only in group membership, which drives the permission and read-only
 * checks.
 */
package com.dormetia.hussar.core.form72.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.FormTestData;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.hussar.mobile.form.bo.IFormSessionBo_M;
import com.dormetia.pms.platform.data.DbOper;

/**
 * 表单会话：在已有实例上打开（用户的权限组、打开标识）、读写元件值、保存（实体行与 _TEXT 行）、关闭；经流程打开的新实例保存流程变量（共 4 次 load）。
 */
public class FormSessionBoTest {

	@BeforeClass
	public static void init() throws Exception {
		// FS1 lists G1 and G3 as usable groups. fs-u1 belongs to G1 and G2, and fs-u2 belongs to
		// G3, so G2 never shows among a session's groups. The flow's start node (type 4) has
		// DEFAULTFORM 1.
		FormTestData.init("INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME,PASSWD) VALUES('fs-u1','FSU1','甲','p'),('fs-u2','FSU2','乙','p')",
				"CREATE TABLE FS_ORDER(SHEETID VARCHAR(50) PRIMARY KEY, NAME VARCHAR(100), SHEETNAME VARCHAR(200), CREATEUSERID VARCHAR(50),"
				+ " CREATEDATE VARCHAR(30), OPENERID VARCHAR(50), LASTOPENTIME VARCHAR(30), PATTERNID VARCHAR(50), DATASTATUSID INT)",
				"CREATE TABLE FS_ORDER_TEXT(SHEETID VARCHAR(50), CELLID INT, SORTID INT, CELLTEXT VARCHAR(200), CELLVALUE VARCHAR(200))",
				"INSERT INTO FS_ORDER(SHEETID,NAME,DATASTATUSID) VALUES('s1','旧名',NULL)",
				"INSERT INTO FS_ORDER_TEXT VALUES('s1',1,0,'旧名','旧名')",
				"INSERT INTO JXD7_XT_SYSTABLEINFO(TABLEID,TABLENAME,PKCOL,SHOWNAMECOL,DATASOURCENAME,DATAUSERNAME,ISVIEW,TABLETYPE)"
				+ " VALUES('FS_T1','FS_ORDER','SHEETID','NAME','defaultds','[S].',0,0)",
				"INSERT INTO JXD7_XT_COLUMNS(TABLEID,COLUMNID,COLUMNNAME,COLUMNTYPE,COLUMNLENGTH,ALLOWNULL,SHOWORDER,ISRESERVED) VALUES"
				+ "('FS_T1','SHEETID','编号','varchar',50,0,0,0),('FS_T1','NAME','名称','varchar',100,1,1,0),"
				+ "('FS_T1','SHEETNAME','标题','varchar',200,1,2,1),('FS_T1','CREATEUSERID','创建人','varchar',50,1,3,1),"
				+ "('FS_T1','CREATEDATE','创建时间','varchar',30,1,4,1),('FS_T1','OPENERID','打开人','varchar',50,1,5,1),"
				+ "('FS_T1','LASTOPENTIME','打开时间','varchar',30,1,6,1),('FS_T1','PATTERNID','表单','varchar',50,1,7,1),"
				+ "('FS_T1','DATASTATUSID','状态','int',4,1,8,1)",
				"INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE,TABLENAME,DATASOURCENAME,DATAUSERNAME,USEDLIMITGROUPIDS,DATASTATUSID)"
				+ " VALUES('FS1','订单',100,'FS_ORDER','defaultds','[S].','[\"G1\",\"G3\"]',1)",
				"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID,CELLEXTENDTYPEID,CELLNAME,X1,Y1,LIMIT,READONLY,DEFAULTVALUETIME,ENTITYATTRIBUTEID,VALUEFIELD,TEXTFIELD,ISNEEDSAVE)"
				+ " VALUES('FS1',1,10,10,'名称',0,0,2,1,0,1,'NAME','NAME',1)",
				"INSERT INTO JXD7_WF_FLOW(FLOWID,FLOWNAME) VALUES('WF1','流程')",
				"INSERT INTO JXD7_WF_FLOWNODE(FLOWID,FLOWNODEID,NODENAME,NODETYPE,DEFAULTFORM) VALUES('WF1',1,'开始',4,1),('WF1',2,'结束',3,0)",
				FormTestData.GROUPS,
				"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,GROUPID,PATTERNID,ITEMTYPE) VALUES('I1','G1','FS1',0),('I2','G2','FS1',0),('I3','G3','FS1',0)",
				"INSERT INTO JXD7_QX_PERMITVALUE(ITEMID,ITEMPROBYNAME,PERMITVALUE) VALUES('I1','1',2),('I2','1',2),('I3','1',2)",
				"INSERT INTO JXD7_QX_USERGROUP(GROUPID,USERID,USERTYPE) VALUES('G1','fs-u1',0),('G2','fs-u1',0),('G3','fs-u2',0)");
	}

	private static IUserBo user(String id) throws Exception {
		return Factory.getService(Const.LAYER.CORE, IUserService.class).load(Const.Permit.User.ID_TYPE.USERID, id);
	}

	/**
	 * Builds save input holding only cell 1, with its text and value both set to name, keyed by
	 * cell ID as saveFormInstance takes it.
	 */
	private static Map<Integer, FormCellInstanceBo> data(String name) {
		Map<Integer, FormCellInstanceBo> data = new HashMap<Integer, FormCellInstanceBo>();
		FormCellInstanceBo cell = new FormCellInstanceBo();
		cell.setText(name);
		cell.setValue(name);
		data.put(1, cell);
		return data;
	}

	/**
	 * Runs a single-value query on the default data source, which holds the test tables.
	 */
	private static Object query(String sql) throws Exception {
		return DbOper.executeQueryObject("defaultds", sql);
	}

	@Test
	public void openSaveAndClose() throws Exception {
		IUserBo u1 = user("fs-u1");
		IFormSessionBo session = Factory.getBo(Const.LAYER.CORE, IFormSessionBo.class).create(u1, "FS1", "s1", false);
		assertEquals("旧名", session.getFormInstance().getData(1).getText());
		// 模式所用的权限组中用户拥有的
		assertEquals(Arrays.asList("G1"), session.getUserLimitGroups());
		// fs-u1 is the first to open the row, so the form is editable, and opening records fs-u1
		// in OPENERID.
		assertFalse(session.getFormInstance().isReadOnly());
		assertEquals("fs-u1", query("SELECT OPENERID FROM FS_ORDER WHERE SHEETID='s1'"));

		// 他人打开期间只读
		IFormSessionBo other = Factory.getBo(Const.LAYER.CORE, IFormSessionBo.class).create(user("fs-u2"), "FS1", "s1", false);
		assertTrue(other.getFormInstance().isReadOnly());

		session.saveFormInstance(u1, data("新名"));
		assertEquals("新名", query("SELECT NAME FROM FS_ORDER WHERE SHEETID='s1'"));
		assertEquals("新名", query("SELECT CELLTEXT FROM FS_ORDER_TEXT WHERE SHEETID='s1' AND CELLID=1"));
		// Saving replaces the row's text entries rather than adding to them: one row remains, for
		// cell 1.
		assertEquals(1, ((Number) query("SELECT COUNT(1) FROM FS_ORDER_TEXT WHERE SHEETID='s1'")).intValue());
		// 索引表中为空的整型列（DATASTATUSID）经打开、保存仍为空
		assertNull(query("SELECT DATASTATUSID FROM FS_ORDER WHERE SHEETID='s1'"));

		// Closing removes the session, so loading its ID gives null, and it resets OPENERID to an
		// empty string, not to NULL.
		session.close(u1);
		assertNull(session.load(session.getId()));
		assertEquals("", query("SELECT OPENERID FROM FS_ORDER WHERE SHEETID='s1'"));
	}

	@Test
	public void newInstanceWithFlow() throws Exception {
		IUserBo u1 = user("fs-u1");
		// 无实例ID：新建实例
		IFormSessionBo session = Factory.getBo(Const.LAYER.CORE, IFormSessionBo.class).create(u1, "FS1");
		// With no instance ID the instance stays marked NEW until saved; the save then inserts a
		// row under the generated ID.
		assertEquals(Const.Data.Modify.NEW, session.getFormInstance().getModify());
		session.saveFormInstance(u1, data("甲单"));
		assertEquals("甲单", query("SELECT NAME FROM FS_ORDER WHERE SHEETID='" + session.getFormInstance().getId() + "'"));

		// 经流程打开的新实例：保存时写入流程变量
		IFormSessionBo_M flowSession = Factory.getService(Const.LAYER.MOBILE, IFormSessionBo_M.class)
				.openFormSessonByFlow(u1, "FS1", "WF1", null, Const.Form.OpenType.NEW, "self");
		// The flow session was opened on WF1 with open type NEW. Saving writes the form row, a
		// workflow variable holding the cell's value, and a JXD7_WF_FORMINSTANCE row that links
		// flow form 1 to the new form instance.
		flowSession.saveFormInstance(u1, data("乙单"));
		String id = flowSession.getFormInstance().getId();
		assertEquals("乙单", query("SELECT CELLTEXT FROM FS_ORDER_TEXT WHERE SHEETID='" + id + "'"));
		assertEquals("乙单", query("SELECT VARVALUE FROM JXD7_WF_VARIABLE WHERE FLOWINSTANCEID='" + flowSession.getFlowInstance().getId() + "'"));
		assertEquals(id, query("SELECT FORMINSTANCEID FROM JXD7_WF_FORMINSTANCE WHERE FLOWFORMID=1"));
	}
}

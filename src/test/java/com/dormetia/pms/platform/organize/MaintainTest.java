/*
 * Calls the organisation helpers in Maintain, Organize, Role and UserMaintain directly, plus one
 * call through MobileTestClient.invoke, against a small seeded tree. Organisations form C1 > D1 >
 * D2, with C2 apart. u1 sits in D2, and u2 sits in D1 with one to-do row. Roles R0 to R2 belong to
 * D1 and R3 to C2. Menus form M0 > M1 > M11 > M111, with M12 under M1. All tests share one
 * in-memory database, so rows one test writes, such as the menu copies, stay for the rest.
 */
package com.dormetia.pms.platform.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.base.BaseObject;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.organize.dao.MaintainDao;

/**
 * 平台组织机构调用 Maintain、Organize、Role、UserMaintain（移动端按类名、方法名调用）。
 */
public class MaintainTest {

	@BeforeClass
	public static void init() throws Exception {
		MobileTestClient.start();
		TestEnv.sql("INSERT INTO JXD7_XT_ORGANISE(ORGANISEID,ORGANISENAME,ORGANISETYPE,PREORGANISEID,SHOWORDER) VALUES"
				+ "('C1','总公司','1',NULL,1),('D1','财务部','2','C1',3),('D2','会计科','2','D1',2),('C2','分公司','1',NULL,4)",
				"INSERT INTO JXD7_XT_USER(USERID,DEPTID,USERCODE,USERNAME,SHOWORDER) VALUES('u1','D2','Zhang','张三',1),('u2','D1','Li','李四',2)",
				"INSERT INTO JXD7_XT_ROLE(SHEETID,SHEETNAME,ORGANISEID,SHOWORDER) VALUES('R1','录入员','D1',5),('R2','审核员','D1',6),('R0','稽核','D1',9),('R3','出纳','C2',1)",
				"INSERT INTO JXD7_XT_USERROLE(USERID,ROLEID) VALUES('u1','R1')",
				"INSERT INTO JXD7_XT_WAITDO(SHEETID,USERID) VALUES('W1','u2')",
				"INSERT INTO JXD7_XT_MENU(MENUID,MENUNAME,PREMENUID,SHOWORDER) VALUES('M0','根',NULL,1),('M1','业务','M0',1),"
						+ "('M11','录入','M1',1),('M12','查询','M1',2),('M111','明细','M11',1)");
	}

	@Test
	public void compIdThroughRequestManager() throws Exception {
		// The same lookup as getCompId below, sent with the test client and user so that it passes
		// through requestManager. D2 climbs through D1 to the company C1.
		assertEquals("C1", MobileTestClient.invoke(Maintain.class.getName(), "getCompId", "[\"D2\"]",
				",\"client\":" + MobileTestClient.CLIENT + MobileTestClient.USER).get("methodReturn").getAsString());
	}

	@Test
	public void organisationTree() throws Exception {
		assertEquals("C1", Maintain.getCompId("C1"));
		// An unknown id gives an empty string, and so does asking for the parent of the top-level
		// C1.
		assertEquals("", Maintain.getCompId("NONE"));
		assertEquals("D1", Maintain.getPreDeptId("D2"));
		assertEquals("C1", Maintain.getPreDeptId("D1"));
		assertEquals("", Maintain.getPreDeptId("C1"));
		// The filter keeps type-2 departments. The result follows SHOWORDER (D2 is 2, D1 is 3),
		// not the input order.
		assertEquals(Arrays.asList("D2", "D1"), ids(Organize.getOrganizes(Arrays.asList("C1", "D1", "D2"), null, "O.ORGANISETYPE='2'")));
		assertEquals("会计科", Organize.getOrganize("D2").getName());
		// Membership counts only the user's own DEPTID: u1 is in D2 but not in its parent D1.
		assertTrue(Organize.isMember("D2", "u1"));
		assertFalse(Organize.isMember("D1", "u1"));
	}

	@Test
	public void usersAndRoles() throws Exception {
		// The code check ignores case and skips the user's own row. Zhang belongs to u1, so it is
		// free for u1 but taken for u2.
		assertFalse(Maintain.isUserCodeExists("zhang", "u1"));
		assertTrue(Maintain.isUserCodeExists("ZHANG", "u2"));
		HashMap<String, String> a = user("u1", "Li"), b = user("u3", "Wu"), c = user("u4", "Wu");
		// 输入中重复的 u4 与库中已被他人使用的 Li（u1）
		String dup = UserMaintain.checkInfo(new HashMap[] { a, b, c });
		// Only the later Wu (u4) is reported, not the first (u3). u1 is reported for wanting Li,
		// which u2 already has.
		assertTrue(dup, dup.contains("\"u4\"") && dup.contains("\"u1\"") && !dup.contains("\"u3\""));
		// Only u2 has a to-do row, so only its name, 李四, is returned.
		assertEquals("李四", Maintain.getHasWorkUser(new String[] { "u1", "u2" }));

		// A role name used in D1, the parent of D2, counts as taken for D2; a name used only in C2
		// does not.
		assertTrue(Maintain.isRoleNameExists("审核员", "D2"));
		assertFalse(Maintain.isRoleNameExists("出纳", "D2"));
		assertTrue(Maintain.orderByName("JXD7_XT_ROLE", "SHOWORDER", "SHEETID", "D1"));
		// After the reorder the roles come back R0, R1, R2. This differs from both the input order
		// and the seeded SHOWORDER (R1 5, R2 6, R0 9).
		assertEquals(Arrays.asList("R0", "R1", "R2"), ids(Role.getRoles(Arrays.asList("R2", "R0", "R1"))));
		assertEquals("D1", Role.getRole("R1").organiseId);
		assertTrue(Role.isMember("R1", "u1"));
		assertFalse(Role.isMember("R2", "u1"));

		assertTrue(Maintain.resetUserPassword(new String[] { "u1" }));
		assertTrue(Maintain.updateUserCompId());
		// updateUserCompId gives u1 COMPID C1 by way of D2 and D1. The reset above left u1 with
		// the default password.
		assertEquals("C1", Maintain.getValue("defaultds", "[S].", "COMPID", "JXD7_XT_USER", "USERID='u1'"));
		assertEquals(MaintainDao.DEFAULT_PASSWORD, Maintain.getValue("defaultds", "[S].", "PASSWD", "JXD7_XT_USER", "USERID='u1'"));
	}

	@Test
	public void genericWritesAndMenuCopy() throws Exception {
		assertEquals(1, Maintain.insValue("defaultds", "[S].", "JXD7_XT_USERROLE", "USERID,ROLEID", "'g1','R9'"));
		// Copies ROLEID from g1's row into a new row for g2.
		assertEquals(1, Maintain.insSelValue("defaultds", "[S].", "JXD7_XT_USERROLE", "'g2',ROLEID", "JXD7_XT_USERROLE", "USERID='g1'"));
		assertEquals(2, Maintain.setValue("ROLEID", "R8", "JXD7_XT_USERROLE", "USERID IN ('g1','g2')"));
		assertEquals("R8", Maintain.getValue("defaultds", "[S].", "ROLEID", "JXD7_XT_USERROLE", "USERID='g2'"));
		assertEquals(2, Maintain.delValue("defaultds", "[S].", "JXD7_XT_USERROLE", "ROLEID='R8'"));

		assertTrue(Maintain.isSetMenuInfoByCopy("M1", "M0"));
		// Copying M1 under M0 adds one row each for M1, M11, M12 and M111, so the five seeded rows
		// become 9. The copied 明细 hangs under a new 录入, whose parent is the new M1 copy.
		assertEquals(2L, count("SELECT COUNT(*) FROM JXD7_XT_MENU WHERE MENUNAME='业务' AND PREMENUID='M0'"));
		assertEquals(1L, count("SELECT COUNT(*) FROM JXD7_XT_MENU C, JXD7_XT_MENU P, JXD7_XT_MENU G WHERE G.MENUNAME='明细' AND G.MENUID<>'M111'"
				+ " AND G.PREMENUID=C.MENUID AND C.MENUNAME='录入' AND C.PREMENUID=P.MENUID AND P.MENUID<>'M1'"));
		assertEquals(9L, count("SELECT COUNT(*) FROM JXD7_XT_MENU"));

		// 复制到自己之下：每个原菜单（M11、M111）只复制一份
		assertTrue(Maintain.isSetMenuInfoByCopy("M11", "M11"));
		assertEquals(1L, count("SELECT COUNT(*) FROM JXD7_XT_MENU C, JXD7_XT_MENU G WHERE C.PREMENUID='M11' AND C.MENUNAME='录入'"
				+ " AND G.PREMENUID=C.MENUID AND G.MENUNAME='明细'"));
		// Copying M11 into itself adds only M11 and M111, once each, so 9 plus 2 gives 11.
		assertEquals(11L, count("SELECT COUNT(*) FROM JXD7_XT_MENU"));
	}

	private static long count(String sql) throws Exception {
		// The Java type of COUNT depends on the driver, so it is read through Number.
		return ((Number) DbOper.executeQueryObject("defaultds", sql)).longValue();
	}

	/**
	 * The keys are the lower-case names userid and usercode, the form in which checkInfo is given
	 * them.
	 */
	private static HashMap<String, String> user(String id, String code) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("userid", id);
		m.put("usercode", code);
		return m;
	}

	/**
	 * Each object must be a BaseObject, or the cast throws.
	 */
	private static List<String> ids(List objects) {
		List<String> ids = new ArrayList<String>();
		for (Object o : objects) ids.add(((BaseObject) o).getId());
		return ids;
	}
}

/*
 * Tests permission lookups against seeded users, roles, groups, permission items and values. It
 * covers role names and membership, and the groups a user reaches on a form directly, through a
 * role or through a department. It also covers scene-based group queries and the row-limit SQL
 * built from items saved onto groups. All tests share one controller, fetched after the data is
 * loaded.
 */
package com.dormetia.hussar.core.permit72.service.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.IPermitController;
import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;
import com.dormetia.hussar.core.permit72.bo.IRoleBo;
import com.dormetia.hussar.core.permit72.dao.RoleDao;
import com.dormetia.hussar.core.permit72.web.GroupItem;
import com.dormetia.hussar.test.TestEnv;

/**
 * 角色与成员；用户在表单、场景下的权限组（直接授予、经角色、经部门）及其权限项、权限值；PermitCtrl 的行权限 SQL。
 */
public class LimitGroupServiceTest {
	/**
	 * Set once in init, after the seed data exists, and shared by every test.
	 */
	static IPermitController pc;

	@BeforeClass
	public static void init() throws Exception {
		// u1 is listed under G1 and G5 with USERTYPE 0, its role R1 under G2 with type 1, and its
		// department D1 under G3 with type 2. The tests expect all of G1 to G3 for u1 on P1. G4
		// holds only u9.
		TestEnv.data("INSERT INTO JXD7_XT_USER(USERID,DEPTID,USERCODE,USERNAME) VALUES('u1','D1','U1','甲'),('u9','D9','U9','乙')",
				"INSERT INTO JXD7_XT_ROLE(SHEETID,SHEETNAME,SHOWORDER) VALUES('R1','录入员',1),('R2','审核员',2)",
				"INSERT INTO JXD7_XT_USERROLE(USERID,ROLEID) VALUES('u1','R1'),('u1','R2'),('u9','R2')",
				"INSERT INTO JXD7_QX_PERMITGROUP(GROUPID,GROUPNAME,GROUPSCENE) VALUES('G1','本人',NULL),('G2','角色',NULL),('G3','部门','1=2'),"
						+ "('G4','他人',NULL),('G5','场景','GROUPID=''G5''')",
				"INSERT INTO JXD7_QX_USERGROUP(GROUPID,USERID,USERTYPE) VALUES('G1','u1',0),('G2','R1',1),('G3','D1',2),('G4','u9',0),('G5','u1',0)",
				"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,GROUPID,PATTERNID,ITEMTYPE) VALUES('I1','G1','P1',0),('I2','G2','P1',1),('I3','G3','P1',0),"
						+ "('I4','G4','P1',0),('I5','G5','P2',0)",
				"INSERT INTO JXD7_QX_PERMITVALUE(ITEMID,ITEMPROBYNAME,PERMITVALUE,CHILDRENPERMIT) VALUES('I1','NAME',1,'[[\"C1\",\"0\"]]'),"
						+ "('I2','KIND',2,NULL),('I3','NAME',0,NULL),('I4','NAME',4,NULL),('I5','NAME',2,NULL)",
				"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,PATTERNNAME,OPERTYPE,ROWLIMITSQL) VALUES('I6','T_ORDER',3,'AMOUNT<100'),"
						+ "('I7','T_ORDER',3,'DEPT=''D1'''),('I8','T_ORDER',3,'1=0')",
				// u2 在 P3 上：GA 两项（IA2 无权限值），GB 无项，GC 一项且无权限值
				"INSERT INTO JXD7_QX_PERMITGROUP(GROUPID,GROUPNAME) VALUES('GA','两项'),('GB','无项'),('GC','无值')",
				"INSERT INTO JXD7_QX_USERGROUP(GROUPID,USERID,USERTYPE) VALUES('GA','u2',0),('GB','u2',0),('GC','u2',0)",
				"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,GROUPID,PATTERNID,ITEMTYPE) VALUES('IA1','GA','P3',0),('IA2','GA','P3',0),('IC1','GC','P3',0)",
				"INSERT INTO JXD7_QX_PERMITVALUE(ITEMID,ITEMPROBYNAME,PERMITVALUE) VALUES('IA1','NAME',1)");
		pc = Factory.getService(Const.LAYER.CORE, IPermitController.class);
	}

	/**
	 * Collects group IDs into a sorted set, so comparisons ignore order and duplicates.
	 */
	private static TreeSet<String> ids(List<ILimitGroupBo> groups) {
		TreeSet<String> ids = new TreeSet<String>();
		for (ILimitGroupBo g : groups) ids.add(g.getId());
		return ids;
	}

	@Test
	public void rolesAndMembership() throws Exception {
		IRoleBo role = pc.getRoleBo("R1");
		assertEquals("录入员", role.getName());
		List<String> names = new ArrayList<String>();
		for (IRoleBo r : pc.getUserBo("u1").getRoles()) names.add(r.getName());
		// Expected in the order R1 then R2, which is also their SHOWORDER order.
		assertEquals(Arrays.asList("录入员", "审核员"), names);
		RoleDao dao = Factory.getDao(RoleDao.class);
		assertTrue(dao.isMember("R1", "u1"));
		assertFalse(dao.isMember("R1", "u9"));
	}

	@Test
	public void limitGroupsOfUserForPattern() throws Exception {
		ArrayList<ILimitGroupBo> groups = pc.getLimitGroup("u1", "P1");
		// G4 is left out because only u9 belongs to it, and G5 because its only item is on P2.
		assertEquals(new TreeSet<String>(Arrays.asList("G1", "G2", "G3")), ids(groups));
		for (ILimitGroupBo g : groups) {
			if (g.getId().equals("G1")) {
				assertEquals(Const.Permit.Limit.READONLY, g.getLimitItem("P1").getLimit("NAME"));
				// G1's NAME value 1 reads back as READONLY, and its CHILDRENPERMIT JSON gives
				// child C1 the value '0', which reads back as UNVISIBLE.
				assertEquals(Const.Permit.Limit.UNVISIBLE, g.getLimitItem("P1").getLimitValue("NAME").getChildrenLimit().get("C1").getLimit());
			}
			// Item I2 was stored with ITEMTYPE 1, which reads back as the ENTITY limit type.
			if (g.getId().equals("G2")) assertEquals(Const.Permit.LimitType.ENTITY, g.getLimitItem("P1").getLimitType());
		}
	}

	@Test
	public void limitGroupsByScene() throws Exception {
		// Only G1 and G2 appear; G3, which u1 reaches through department D1, does not appear in
		// the scene query.
		assertEquals(Arrays.asList("G1", "G2"), new ArrayList<String>(new TreeSet<String>(pc.getLimitGroupIdByScene("u1", "P1"))));
		ILimitGroupBo g5 = pc.getLimitGroupMapByScene("u1", "P2").get("G5");
		// The stored scene comes back with the doubled SQL quotes undone.
		assertEquals("GROUPID='G5'", g5.getScene());
		assertEquals(Const.Permit.Limit.EDIT, g5.getLimitItem("P2").getLimit("NAME"));
	}

	@Test
	public void groupsListedOnceWithItemsLackingValues() throws Exception {
		// 场景查询：每组一次，无权限值的项不抛异常；无项的组不属该模型
		List<String> ids = pc.getLimitGroupIdByScene("u2", "P3");
		Collections.sort(ids);
		assertEquals(Arrays.asList("GA", "GC"), ids);
		// 用户全部权限组：每组一次，含无项的组
		List<String> userIds = new ArrayList<String>();
		for (ILimitGroupBo g : pc.getLimitGroupByUser("u2")) userIds.add(g.getId());
		Collections.sort(userIds);
		assertEquals(Arrays.asList("GA", "GB", "GC"), userIds);
	}

	@Test
	public void rowLimitSql() throws Exception {
		// The third call saves G2 with only I7, and the read-back shows I6 is gone, so each save
		// replaces the group's whole item set.
		assertTrue(GroupItem.saveGroupAndItem("G1", new String[] { "I6" }));
		assertTrue(GroupItem.saveGroupAndItem("G2", new String[] { "I7", "I6" }));
		assertTrue(GroupItem.saveGroupAndItem("G2", new String[] { "I7" }));
		assertEquals(Arrays.asList("I7"), GroupItem.getQXXByQXZ("G2"));
		assertTrue(GroupItem.saveGroupAndItem("G4", new String[] { "I8" }));

		PermitCtrl ctrl = new PermitCtrl();
		// u1 reaches G1 (item I6) directly and G2 (item I7) through R1, so both row conditions are
		// joined with "or", each in its own parentheses.
		assertEquals("((AMOUNT<100)  or (DEPT='D1') )", ctrl.getLimitSql("u1", "T_ORDER", Const.TABLEOPER.SELECT));
		// u9 reaches only G4, so only I8's condition is used.
		assertEquals("((1=0) )", ctrl.getLimitSql("u9", "T_ORDER", Const.TABLEOPER.SELECT));
		// A user with no groups gets the always-false "(1=2)", and a table with no row-limit items
		// gets "(1=1)".
		assertEquals("(1=2)", ctrl.getLimitSql("nobody", "T_ORDER", Const.TABLEOPER.SELECT));
		assertEquals("(1=1)", ctrl.getLimitSql("u1", "T_OTHER", Const.TABLEOPER.SELECT));
	}
}

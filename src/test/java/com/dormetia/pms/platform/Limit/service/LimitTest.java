/*
 * Checks Limit.getLimitSql on seeded grants. u1 reaches group G1 directly, G2 through role R1 and
 * G3 through department D1, while G4 belongs to user u9.
 */
package com.dormetia.pms.platform.Limit.service;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.test.TestEnv;

/**
 * 树节点的行权限：给定权限项中授予用户（直接、经角色、经部门）的 ROWLIMITSQL。
 */
public class LimitTest {

	@BeforeClass
	public static void init() throws Exception {
		TestEnv.data("INSERT INTO JXD7_XT_USER(USERID,DEPTID) VALUES('u1','D1')",
				"INSERT INTO JXD7_XT_USERROLE(USERID,ROLEID) VALUES('u1','R1')",
				"INSERT INTO JXD7_QX_USERGROUP(GROUPID,USERID,USERTYPE) VALUES('G1','u1',0),('G2','R1',1),('G3','D1',2),('G4','u9',0)",
				"INSERT INTO JXD7_QX_GROUPITEM(SHEETID,GROUPID,ITEMID) VALUES('1','G1','I1'),('2','G2','I2'),('3','G3','I3'),('4','G4','I4'),('5','G2','I1')",
				"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,ROWLIMITSQL) VALUES('I1','A=1'),('I2','B=2'),('I3','C=3'),('I4','D=4')");
	}

	@Test
	public void rowLimitOfGrantedItems() {
		// I1 is granted twice, through G1 and G2, yet appears once, and I4 is left out. Each
		// granted condition is wrapped in parentheses and joined by OR.
		assertEquals("(A=1) OR (B=2) OR (C=3)", Limit.getLimitSql(new String[] { "I1", "I2", "I3", "I4" }, "u1"));
		// When none of the requested items is granted, the result is 1=2, a condition no row
		// satisfies.
		assertEquals("1=2", Limit.getLimitSql(new String[] { "I4" }, "u1"));
	}
}

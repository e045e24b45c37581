/*
 * Seeds pattern FL1 with cells 1 and 2 and per-group permit values. Puts fl-u1 in G1 and G2 and
 * logs that user in. Then checks getCellLimitByLimitGroupFor71 for a list the user belongs to, a
 * list the user is outside, and an empty list.
 */
package com.dormetia.hussar.core.form72.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.FormTestData;
import com.dormetia.hussar.core.permit72.IPermitController;

/** 表单元件权限：当前用户拥有所列权限组时取最宽，否则按所列权限组取最严且不超过只读（2 次 load） */
public class FormLimitServicesTest {

	@BeforeClass
	public static void init() throws Exception {
		// 权限值：0 不可见，1 只读，2 可编辑
		FormTestData.init("INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME,PASSWD) VALUES('fl-u1','FLU1','甲','p')",
				"INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE,DATASTATUSID) VALUES('FL1','权限',100,1)",
				"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID,CELLEXTENDTYPEID,CELLNAME,LIMIT,READONLY,DEFAULTVALUETIME,ENTITYATTRIBUTEID)"
				+ " VALUES('FL1',1,10,10,'一',2,1,0,-1),('FL1',2,10,10,'二',2,1,0,-1)",
				FormTestData.GROUPS,
				"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,GROUPID,PATTERNID,ITEMTYPE) VALUES('I1','G1','FL1',0),('I2','G2','FL1',0),('I3','G3','FL1',0)",
				"INSERT INTO JXD7_QX_PERMITVALUE(ITEMID,ITEMPROBYNAME,PERMITVALUE) VALUES('I1','1',1),('I1','2',0),('I2','1',2),('I3','1',2),('I3','2',0)",
				"INSERT INTO JXD7_QX_USERGROUP(GROUPID,USERID,USERTYPE) VALUES('G1','fl-u1',0),('G2','fl-u1',0)");
		// Logging in stores the current user in the FormTestData session map. That user's groups
		// decide which rule applies.
		Factory.getService(Const.LAYER.CORE, IPermitController.class).login(Const.Permit.User.ID_TYPE.USERCODE, "FLU1", "p");
	}

	@Test
	public void cellLimits() throws Exception {
		// The user holds G1 and G2 from the list, so the widest value per cell wins. Cell 1: G1=1,
		// G2=2, G3=2 gives 2. Cell 2: G1=0, G3=0, with no G2 row, gives 0. Keys are
		// ["cellId","patternId"] arrays.
		Map<?, ?> limits = FormLimitServices.getCellLimitByLimitGroupFor71("FL1", "[\"G1\",\"G2\",\"G3\"]");
		assertEquals("{[\"1\",\"FL1\"]=2, [\"2\",\"FL1\"]=0}", limits.toString());
		// 用户不在 G3 中
		limits = FormLimitServices.getCellLimitByLimitGroupFor71("FL1", "[\"G3\"]");
		// Only G3 is listed and the user is outside it, so the strictest value is capped at
		// read-only. Cell 1 goes from 2 to 1, and cell 2 stays 0.
		assertEquals("{[\"1\",\"FL1\"]=1, [\"2\",\"FL1\"]=0}", limits.toString());

		// An empty group list gives null from both methods.
		assertNull(FormLimitServices.getCellLimitByLimitGroupFor71("FL1", ""));
		assertNull(FormLimitServices.getFormCurLimitGroupIds("fl-u1", "FL1", ""));
	}
}

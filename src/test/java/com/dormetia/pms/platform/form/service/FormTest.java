/*
 * Checks that WorkFlowServices.getFlowFormVariableLimit merges the cell permissions of several
 * permit groups on pattern FT_P into one map keyed by a JSON pair of cell id and pattern id. FTG1
 * gives cell 1 value 2 and cell 2 value 1, and FTG2 gives cell 2 value 2 and cell 3 value 0, so
 * the expected per-cell maximum is 2, 2 and 0.
 */
package com.dormetia.pms.platform.form.service;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.workflow72.service.support.WorkFlowServices;
import com.dormetia.hussar.test.TestEnv;

/** 流程节点权限组对表单各元件的权限：元件取自 Form.getPattern（1 次表单装载） */
public class FormTest {

	@BeforeClass
	public static void data() throws Exception {
		TestEnv.data("INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE,DATASTATUSID) VALUES('FT_P','请假',1,1)",
				"INSERT INTO JXD7_PM_PATTERNCELL(PATTERNID,CELLID,CELLTYPEID,CELLEXTENDTYPEID,CELLNAME,X1,Y1,WIDTH,HEIGHT,READONLY) VALUES"
						+ "('FT_P',1,10,10,'事由',0,0,100,20,1),('FT_P',2,10,10,'天数',0,20,100,20,1),('FT_P',3,10,10,'备注',0,40,100,20,1)",
				"INSERT INTO JXD7_QX_PERMITGROUP(GROUPID,GROUPNAME) VALUES('FTG1','填报'),('FTG2','审核')",
				"INSERT INTO JXD7_QX_PERMITITEM(ITEMID,GROUPID,PATTERNID) VALUES('FTI1','FTG1','FT_P'),('FTI2','FTG2','FT_P')",
				"INSERT INTO JXD7_QX_PERMITVALUE(ITEMID,ITEMPROBYNAME,PERMITVALUE) VALUES('FTI1','1',2),('FTI1','2',1),('FTI2','2',2),('FTI2','3',0)");
	}

	@Test
	public void nodeGroupsGiveHighestLimitPerCell() throws Exception {
		// The unknown group NONE must add no entries, which the size check of three confirms.
		TreeMap limits = new WorkFlowServices().getFlowFormVariableLimit("FT_P", null, "[\"FTG1\",\"FTG2\",\"NONE\"]", false);
		assertEquals("2", limits.get("[\"1\",\"FT_P\"]"));
		assertEquals("2", limits.get("[\"2\",\"FT_P\"]"));
		assertEquals("0", limits.get("[\"3\",\"FT_P\"]"));
		assertEquals(3, limits.size());
	}
}

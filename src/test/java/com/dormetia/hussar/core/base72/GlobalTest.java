/*
 * Checks how system parameters are read from JXD7_DM_SYSTEMPARAMETER and how Global.log writes to
 * JXD7_XT_LOG. The logcontent parameter lists the log types that are written.
 */
package com.dormetia.hussar.core.base72;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;

/** 系统参数与操作日志 */
public class GlobalTest {
	@BeforeClass
	public static void init() throws Exception {
		// Two rows share the name pwmaxfail (PID 2 gives 5, PID 3 gives 3), so the expected 3
		// shows that the later PID wins.
		TestEnv.data("INSERT INTO JXD7_DM_SYSTEMPARAMETER (PID,PNAME,PVALUE) VALUES (1,'logcontent','LOGIN,SAVE'),(2,'pwmaxfail','5'),(3,'pwmaxfail','3')");
	}

	@Test
	public void paramsAndLog() throws Exception {
		assertEquals("LOGIN,SAVE", Global.getParam("logcontent"));
		// 同名参数按 PID 顺序，后者生效；未知参数为空串
		assertEquals(3, Global.getParamService().getParamInt("pwmaxfail"));
		assertEquals("", Global.getParam("nosuch"));

		Global.log("U1", "P1", "I1", "登录", Const.LOGTYPE.LOGIN, "10.0.0.1");
		// DELETE is not in 'LOGIN,SAVE', so this call must not add a row.
		Global.log("U1", "P1", "I1", "删除", Const.LOGTYPE.DELETE, "10.0.0.1");
		// Packs the count, user, type, remark and date length into one pipe-joined string. With a
		// single row, each MAX is that row's own value.
		String row = String.valueOf(DbOper.executeQueryObject("defaultds",
				"SELECT COUNT(*)||'|'||MAX(CREATEUSERID)||'|'||MAX(CZLX)||'|'||MAX(BZ)||'|'||LENGTH(MAX(CREATEDATE)) FROM JXD7_XT_LOG"));
		// CZLX stores the enum ordinal, and CREATEDATE must be exactly 19 characters long.
		assertEquals("1|U1|" + Const.LOGTYPE.LOGIN.ordinal() + "|登录|19", row);
	}
}

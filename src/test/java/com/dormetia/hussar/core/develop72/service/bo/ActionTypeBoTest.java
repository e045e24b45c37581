/*
 * Builds one JAVA action from three FormCellEventPo rows. Each row adds one parameter in load
 * order. The action is invoked by reflection on check, and its Gson form is compared.
 */
package com.dormetia.hussar.core.develop72.service.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.test.TestEnv;

/** 动作：按配置的参数类型取值，反射调用 包.类.静态方法 */
public class ActionTypeBoTest {
	/**
	 * Records the converted arguments of the last check call so the test can read them after
	 * invokeAction.
	 */
	private static String called;

	public static Boolean check(Integer n, boolean b, String s) {
		called = n + "|" + b + "|" + s;
		return Boolean.TRUE;
	}

	@BeforeClass
	public static void init() {
		TestEnv.init();
	}

	/**
	 * Every row carries the same id, method code, name and JAVA type. Only the parameter fields
	 * vary.
	 */
	private static FormCellEventPo row(String paramId, String name, int type, String value) {
		FormCellEventPo po = new FormCellEventPo();
		po.setId("A1");
		po.setCode(ActionTypeBoTest.class.getName() + ".check");
		po.setName("检查");
		po.setType(Const.Action.ActionType.JAVA.ordinal());
		po.setParamId(paramId);
		po.setParamName(name);
		po.setParamType(type);
		po.setParamValue(value);
		return po;
	}

	@Test
	public void loadAndInvoke() throws Exception {
		IActionTypeBo action = Factory.getBo(Const.LAYER.CORE, IActionTypeBo.class);
		// Types 14, 15 and 1 turn "7" into 7, "1" into true and leave "甲" a String, as both called
		// and the JSON show.
		action.loadAction(row("P1", "数量", 14, "7"));
		action.loadAction(row("P2", "开关", 15, "1"));
		action.loadAction(row("P3", "名称", 1, "甲"));
		// check returns TRUE, and invokeAction passes that result back.
		assertTrue(action.invokeAction(null));
		assertEquals("7|true|甲", called);
		// 参数按 toJson() 写出
		assertEquals("{\"method\":\"" + ActionTypeBoTest.class.getName() + ".check\",\"type\":\"JAVA\",\"params\":"
				+ "[{\"paramType\":14,\"value\":7},{\"paramType\":15,\"value\":true},{\"paramType\":1,\"value\":\"甲\"}]}",
				HussarJson.gson_toJson(action));
	}
}

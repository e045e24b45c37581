/*
 * Checks that GlobalSql.getQuerySql builds a filter from two sources. The first is a
 * JXD7_PM_CELLACTION row whose PARAMVALUE array holds a description followed by condition
 * templates. The second is a WEB-INF/globalSql.properties entry that names a class and a static
 * method joined by '&'. The row is inserted once per class. The properties lookup only works after
 * Global's real path points at a temporary web root holding that file. An id found in neither
 * source must throw.
 */
package com.dormetia.hussar.core.base72;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.test.TestEnv;

/** 过滤条件：JXD7_PM_CELLACTION 中配置的条件，参数值转义后替换；globalSql.properties 配置的 类&静态方法 */
public class GlobalSqlTest {
	/**
	 * The Q1 entry reaches this method by reflection with the same params map, so the plain key
	 * "code" must be set before the call.
	 */
	public static String byCode(Map<String, Object> params) {
		return "CODE='" + params.get("code") + "'";
	}

	@BeforeClass
	public static void init() throws Exception {
		TestEnv.data("INSERT INTO JXD7_PM_CELLACTION (PATTERNID,CELLID,EVENTID,ACTIONID,PARAMID,PARAMVALUE) VALUES ('F1',5,1,"
				+ "'F93A3098-DE92-48E1-841A-2193724032FF','55A8F334-A891-FFDD-2914-A81369CC2754',"
				+ "'[\"说明\",\"NAME=''[name]''\",\"AGE IN ([ages])\",\"CODE=''[code]''\"]')");
	}

	@Test
	public void getQuerySql() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", "F1BB549C9D8B404F57CC080B04606A08155");
		// The expected SQL shows the escaping: O'Neil becomes 'O''Neil'.
		params.put("[name]", "O'Neil");
		// Array values are joined with commas, and strings are quoted and escaped, so {1, "x'"}
		// becomes 1,'x'''. CODE=''[code]'' has no "[code]" key here, so that condition is dropped.
		params.put("[ages]", new Object[] { 1, "x'" });
		// 第一项为说明；仍含未给参数的条件被跳过
		assertEquals("NAME='O''Neil' and AGE IN (1,'x''')", GlobalSql.getQuerySql(params));

		File root = Files.createTempDirectory("gsql").toFile();
		new File(root, "WEB-INF").mkdirs();
		Files.write(new File(root, "WEB-INF/globalSql.properties").toPath(),
				("Q1=" + GlobalSqlTest.class.getName() + "&byCode\n").getBytes());
		// Must run before the Q1 lookup so the properties file under the temporary root is the one
		// that is read.
		Global.setRealPath(root.getPath() + "/");
		params.put("id", "Q1");
		params.put("code", "C9");
		assertEquals("CODE='C9'", GlobalSql.getQuerySql(params));

		params.put("id", "NOSUCHID");
		try {
			GlobalSql.getQuerySql(params);
			fail();
		} catch (Exception e) {
			// The message ends with the id that matched nothing.
			assertEquals("请检查通用sql匹配标识符是否维护正确，标识id:NOSUCHID", e.getMessage());
		}
	}
}

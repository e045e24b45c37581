/*
 * Points the platform at a named in-memory H2 database and at the real webapp folder. init must
 * come first because it fixes the system property and the real path. data then lets one platform
 * query create the tables before sql adds rows over its own JDBC connection.
 */
package com.dormetia.hussar.test;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import com.dormetia.hussar.core.base72.Global;
import com.dormetia.pms.platform.data.DbOper;

/**
 * 测试环境：每个测试类（各自一个 JVM）一个内存 H2 库（SQL Server 模式），web 根目录为真实路径。
 * 数据源从 WEB-INF 读 defaultds.url，同名的系统属性优先。
 */
public final class TestEnv {
	public static final String WEBROOT = new File("src/main/webapp").getAbsolutePath() + "/";
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after sql closes its connection, so
	 * inserted rows remain.
	 */
	public static final String URL = "jdbc:h2:mem:hussar;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	private TestEnv() {
	}

	/** 在任何平台类加载之前调用 */
	public static void init() {
		System.setProperty("defaultds.url", URL);
		Global.setRealPath(WEBROOT);
	}

	/** init，经平台取一次数据源（按 WEB-INF 的脚本建表），再装入测试数据 */
	public static void data(String... statements) throws Exception {
		init();
		DbOper.executeQuery("SELECT 1");
		sql(statements);
	}

	/** 直接执行测试数据的 SQL（建表由平台按 WEB-INF 的脚本完成） */
	public static void sql(String... statements) throws Exception {
		try (Connection conn = DriverManager.getConnection(URL, "sa", ""); Statement st = conn.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}
}

/*
 * Registers a serverStart listener, starts the web application, and checks that the listener ran
 * once and that the schema created JXD7_XT_USER in the in-memory database.
 */
package com.dormetia.pms.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

import com.dormetia.hussar.core.utils.HussarEntity;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.hussar.test.TestServer;

/** 启动web应用：触发 Global.onServerStart，并按 WEB-INF/schema.sql 建好表 */
public class ContextFilterTest {
	private static int started;

	/**
	 * Registered by class and method name, and counts how many times the event fired.
	 */
	public static Boolean onStart(HussarEntity source) {
		started++;
		return Boolean.TRUE;
	}

	@Test
	public void startFiresServerStartOnTheCreatedSchema() throws Exception {
		// The listener must be registered before TestServer.start, since the event fires while the
		// server starts.
		com.dormetia.hussar.core.base72.Global.onServerStart.on("serverStart", ContextFilterTest.class.getName(), "onStart");
		TestServer.start();
		assertEquals(1, started);
		try (Connection conn = DriverManager.getConnection(TestEnv.URL, "sa", "");
				ResultSet rs = conn.getMetaData().getTables(null, null, "JXD7_XT_USER", null)) {
			assertTrue(rs.next());
		}
	}
}

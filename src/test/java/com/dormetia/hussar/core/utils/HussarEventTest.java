package com.dormetia.hussar.core.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 事件：按类名注册的静态处理方法在触发时以事件源为参数被调用 */
public class HussarEventTest {
	private static HussarEntity got;

	public static Boolean started(HussarEntity source) {
		got = source;
		return Boolean.TRUE;
	}

	@Test
	public void fireCallsHandler() throws Exception {
		HussarEvent event = new HussarEvent();
		event.on("ServerStart", HussarEventTest.class.getName(), "started");
		HussarEntity source = new HussarEntity();
		assertTrue(event.fire(source, "serverStart"));
		assertSame(source, got);
	}
}

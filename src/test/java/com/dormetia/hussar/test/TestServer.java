/*
 * Starts the web application in embedded Jetty on a free port, once per JVM, and calls operations
 * of the Mobile SOAP service with Apache Axis. start is synchronized and returns the cached base
 * URL after the first start. call invokes start itself, so a test never has to start the server
 * first.
 */
package com.dormetia.hussar.test;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * 在 Jetty 中启动 web 应用（与 mvn jetty:run 相同的 web 根目录），并以 SOAP 调用服务 Mobile。
 */
public final class TestServer {
	private static Server server;
	private static String base;

	private TestServer() {
	}

	public static synchronized String start() throws Exception {
		if (server == null) {
			TestEnv.init();
			// Port 0 lets the system pick a free port. The actual port is read from the first
			// connector after start.
			server = new Server(0);
			WebAppContext ctx = new WebAppContext(TestEnv.WEBROOT, "/hussar");
			// Parent-first loading makes the application use the test classpath's classes, so the
			// tests and the server see the same classes and static fields.
			ctx.setParentLoaderPriority(true);
			server.setHandler(ctx);
			server.start();
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/hussar";
		}
		return base;
	}

	/** 调用 Mobile 的一个操作，参数与返回值都是字符串 */
	public static String call(String operation, String... args) throws Exception {
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(new URL(start() + "/services/Mobile"));
		call.setOperationName(new QName("", operation));
		// Declares one string parameter per argument, named in0, in1 and so on, matching the order
		// of args.
		for (int i = 0; i < args.length; i++) {
			call.addParameter("in" + i, XMLType.XSD_STRING, ParameterMode.IN);
		}
		call.setReturnType(XMLType.XSD_STRING);
		return (String) call.invoke((Object[]) args);
	}
}

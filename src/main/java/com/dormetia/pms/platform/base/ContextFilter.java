/*
 * Servlet filter. At startup it records the web root with a trailing separator, opens and closes
 * one connection to test the default data source, and fires Global.onServerStart. For each request
 * it installs an HttpContext in Global before passing the request on.
 */
package com.dormetia.pms.platform.base;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

import com.dormetia.hussar.core.utils.HussarEntity;
import com.dormetia.pms.platform.data.DataSource;

/** 为每个请求设置上下文；启动时设置web根目录、建立缺少的表并触发 Global.onServerStart */
public class ContextFilter implements Filter {
	private static final Logger log = Logger.getLogger(ContextFilter.class);

	public void init(FilterConfig config) throws ServletException {
		String path = config.getServletContext().getRealPath("/");
		if (path != null) {
			// A trailing "/" or "\" is kept, otherwise "/" is added, so callers of getPath can
			// append file names directly.
			com.dormetia.hussar.core.base72.Global.setRealPath(path.endsWith("/") || path.endsWith("\\") ? path : path + "/");
		}
		// try-with-resources closes the test connection. A failure is only logged, so startup
		// continues.
		try (Connection conn = DataSource.getDataSource().getConnection()) {
			log.info("默认数据源已连接");
		} catch (Exception e) {
			log.error("默认数据源连接失败", e);
		}
		// Errors from startup handlers are logged and swallowed, so the filter still initialises.
		try {
			com.dormetia.hussar.core.base72.Global.onServerStart.fire(new HussarEntity(), "serverStart");
		} catch (Exception e) {
			log.error("服务启动事件执行失败", e);
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// The context is set before chain.doFilter so that code further along the chain can read
		// it through Global.getContext.
		Global.setContext(new HttpContext((HttpServletRequest) request, (HttpServletResponse) response));
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}

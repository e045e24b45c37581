/*
 * A servlet that calls a listed public static method chosen by request parameters. init splits the
 * methods init parameter on whitespace or commas to form the allowed list. service answers 403 to
 * any class.method pair not on that list. It then collects _p0, _p1, ... as string arguments until
 * the first missing index, looks up the method that takes that many String parameters, and invokes
 * it with no target object.
 */
package com.dormetia.pms.platform.serviceBreak;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 服务调用servlet：?_c=类名&_m=方法名&_p0=参数0&_p1=...&_nr=1
 * 调用类的公共静态方法（参数均为字符串），只限 web.xml 的 methods 所列的“类名.方法名”，
 * 其余的应答403；请求的Context由ContextFilter设置；
 * _nr=1 时方法自己写响应，否则把返回值写回。
 */
public class Invoke extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(Invoke.class);
	private List<String> methods;

	public void init() throws ServletException {
		// The methods init parameter is required; without it trim throws and the servlet does not
		// initialise.
		methods = Arrays.asList(getInitParameter("methods").trim().split("[\\s,]+"));
	}

	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String className = request.getParameter("_c");
		String methodName = request.getParameter("_m");
		if (!methods.contains(className + "." + methodName)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		List<String> params = new ArrayList<String>();
		// Numbering must be contiguous: a request with _p0 and _p2 but no _p1 passes only _p0.
		for (int i = 0; request.getParameter("_p" + i) != null; i++) {
			params.add(request.getParameter("_p" + i));
		}
		Class<?>[] types = new Class<?>[params.size()];
		// Only a method taking exactly that many String parameters can match.
		Arrays.fill(types, String.class);
		Object result;
		try {
			Method method = Class.forName(className).getMethod(methodName, types);
			result = method.invoke(null, params.toArray());
		} catch (InvocationTargetException e) {
			log.error("调用" + className + "." + methodName + "出错", e.getCause());
			throw new ServletException(e.getCause());
		} catch (Exception e) {
			log.error("调用" + className + "." + methodName + "出错", e);
			throw new ServletException(e);
		}
		// With _nr=1, or with a null or void result, nothing is written, and the method is
		// expected to have written the response itself.
		if (!"1".equals(request.getParameter("_nr")) && result != null) {
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write(result.toString());
		}
	}
}

/*
 * Adapts one servlet request/response pair to the Context interface, so callers reach session and
 * request attributes, parameters, cookies and paths without the servlet API. Each session method
 * calls request.getSession(), which creates a session when none exists. writeFileToResponse
 * streams a FileBean to the client as a download.
 */
package com.dormetia.pms.platform.base;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;

import com.dormetia.pms.platform.form.model.FileBean;

/** 基于HTTP请求、应答与会话的上下文 */
public class HttpContext implements com.dormetia.hussar.core.base72.bo.Context {
	private final HttpServletRequest request;
	private final HttpServletResponse response;

	public HttpContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public Object getSession(String key) {
		return request.getSession().getAttribute(key);
	}

	/**
	 * A null value removes the attribute instead of storing null, so setSession(key, null) clears
	 * the key.
	 */
	public void setSession(String key, Object value) {
		if (value == null) {
			request.getSession().removeAttribute(key);
		} else {
			request.getSession().setAttribute(key, value);
		}
	}

	public Object getRequest(String key) {
		return request.getAttribute(key);
	}

	public void setRequest(String key, Object value) {
		request.setAttribute(key, value);
	}

	public String getSessionId() {
		return request.getSession().getId();
	}

	public String getParameter(String name) {
		return request.getParameter(name);
	}

	/**
	 * Returns the value of the first cookie whose name matches exactly, case included; null when
	 * the request has no cookies or none matches.
	 */
	public String getCookie(String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(name)) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	public String getRemoteAddr() {
		return request.getRemoteAddr();
	}

	public String getContextPath() {
		return request.getContextPath();
	}

	/**
	 * Restores a trailing "/" the container dropped, so callers can append file names: "WEB-INF/"
	 * resolving to ".../WEB-INF" becomes ".../WEB-INF/". A null result passes through, and a path
	 * ending in "\" is left alone.
	 */
	public String getRealPath(String path) {
		String real = request.getServletContext().getRealPath(path);
		if (real != null && path.endsWith("/") && !real.endsWith("/") && !real.endsWith("\\")) {
			real += "/";
		}
		return real;
	}

	public List getDiskFileUploadFile(DiskFileUpload upload) throws Exception {
		return upload.parseRequest(request);
	}

	/**
	 * Headers are set before the body is copied, since they cannot change once output is
	 * committed. URLEncoder turns a space in the name into "+". Only the input stream is closed
	 * here.
	 */
	public void writeFileToResponse(FileBean file) throws Exception {
		response.setContentType(file.getContentType());
		response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(file.getFileName(), "UTF-8"));
		try (InputStream in = file.getFileStream()) {
			in.transferTo(response.getOutputStream());
			response.flushBuffer();
		}
	}
}

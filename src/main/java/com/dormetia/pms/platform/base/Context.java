/*
 * Abstraction over the current request, session and response. Through it, platform code reads
 * parameters, cookies, the remote address and paths, stores attributes, parses multipart uploads
 * and writes files to the response.
 */
package com.dormetia.pms.platform.base;

import java.util.List;

import org.apache.commons.fileupload.DiskFileUpload;

import com.dormetia.pms.platform.form.model.FileBean;

/** 服务端上下文：当前请求、会话与应答 */
public interface Context {
	Object getSession(String key);

	/** value为null时移除 */
	void setSession(String key, Object value);

	Object getRequest(String key);

	void setRequest(String key, Object value);

	String getSessionId();

	String getParameter(String name);

	String getCookie(String name);

	String getRemoteAddr();

	String getContextPath();

	/** 以"/"结尾 */
	String getRealPath(String path);

	/** 解析multipart请求，返回FileItem列表 */
	List getDiskFileUploadFile(DiskFileUpload upload) throws Exception;

	void writeFileToResponse(FileBean file) throws Exception;
}

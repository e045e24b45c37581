/*
 * Carries a file's content type, name and data stream. Upload.show fills it from a database row,
 * and HttpContext.writeFileToResponse consumes it, closing the stream after copying.
 */
package com.dormetia.pms.platform.form.model;

import java.io.InputStream;

public class FileBean {
	private String contentType;
	private String fileName;
	private InputStream fileStream;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public InputStream getFileStream() {
		return fileStream;
	}

	public void setFileStream(InputStream fileStream) {
		this.fileStream = fileStream;
	}
}

/*
 * Posts hand-built multipart bodies to the Invoke servlet of the running TestServer, naming the
 * target class and method in the query string, and reads the plain-text answer. One test stores a
 * file and reads it back by id, then checks that a class and method not listed are refused with
 * 403. The other test checks that one failed file in a batch turns the whole upload answer into
 * false.
 */
package com.dormetia.pms.platform.form.service.cell;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import com.dormetia.hussar.test.TestServer;

/**
 * 通过 Invoke servlet 上传（ServerMethod.saveFile，写入 JXD7_PM_FILE）并以 Upload.show 取回。
 */
public class UploadTest {
	static final String INVOKE = "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke";

	@Test
	public void uploadThenShow() throws Exception {
		String base = TestServer.start();
		HttpURLConnection up = (HttpURLConnection) new URL(base + INVOKE
				+ "?_sender=page&_c=com.dormetia.hussar.mobile.form.services.ServerMethod&_m=saveFile").openConnection();
		up.setDoOutput(true);
		up.setRequestProperty("Content-Type", "multipart/form-data; boundary=XYZ");
		try (OutputStream out = up.getOutputStream()) {
			// The part name begins with the file id F1, which is the id that show is called with
			// below.
			out.write(("--XYZ\r\nContent-Disposition: form-data; name=\"F1@u1@\"; filename=\"a.txt\"\r\n"
					+ "Content-Type: text/plain\r\n\r\nhello\r\n--XYZ--\r\n").getBytes("UTF-8"));
		}
		assertEquals("true", body(up));

		HttpURLConnection show = (HttpURLConnection) new URL(base + INVOKE
				+ "?_c=com.dormetia.pms.platform.form.service.cell.Upload&_m=show&_nr=1&_p0=F1").openConnection();
		assertEquals("hello", body(show));
		// The content type sent with the upload, text/plain, comes back with the file.
		assertEquals("text/plain", show.getContentType());

		// 只可调用 web.xml 所列的方法
		HttpURLConnection unlisted = (HttpURLConnection) new URL(base + INVOKE
				+ "?_c=java.lang.Integer&_m=parseInt&_p0=7").openConnection();
		// The status is read directly because body would assert 200 first.
		assertEquals(403, unlisted.getResponseCode());
	}

	@Test
	public void oneUnsavedFileFailsUpload() throws Exception {
		// 第一个文件的编号超过 50 个字符存不进，第二个存入：结果仍是失败
		HttpURLConnection up = (HttpURLConnection) new URL(TestServer.start() + INVOKE
				+ "?_sender=page&_c=com.dormetia.hussar.mobile.form.services.ServerMethod&_m=saveFile").openConnection();
		up.setDoOutput(true);
		up.setRequestProperty("Content-Type", "multipart/form-data; boundary=XYZ");
		try (OutputStream out = up.getOutputStream()) {
			// Sixty characters is over the 50 allowed. The second part, F3, has a short id and is
			// stored.
			out.write(("--XYZ\r\nContent-Disposition: form-data; name=\"" + "F".repeat(60) + "@u1@\"; filename=\"b.txt\"\r\n\r\nbbb\r\n"
					+ "--XYZ\r\nContent-Disposition: form-data; name=\"F3@u1@\"; filename=\"c.txt\"\r\n\r\nccc\r\n--XYZ--\r\n").getBytes("UTF-8"));
		}
		assertEquals("false", body(up));
	}

	/**
	 * Asserts status 200 before reading, then decodes the whole body as UTF-8.
	 */
	static String body(HttpURLConnection conn) throws Exception {
		assertEquals(200, conn.getResponseCode());
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}

/*
 * Compresses text with gzip and returns the result as Base64, and reverses that process. Both
 * directions encode text with Config.getGlobalCharset(), so both ends must use the same charset.
 */
package com.dormetia.hussar.mobile.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 文本的gzip压缩/解压：压缩结果为Base64文本
 */
public class GzipTool {

	public static String gzip(String str) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes(Config.getGlobalCharset()));
			// Closing the stream writes the gzip trailer; the bytes must be taken only after this
			// step, or they are incomplete.
			gzip.close();
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String ungzip(String str) {
		try {
			// Invalid Base64 makes decode throw IllegalArgumentException. Bytes that are not gzip
			// raise an IOException, which is rethrown unchecked.
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str)));
			String text = new String(in.readAllBytes(), Config.getGlobalCharset());
			in.close();
			return text;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}

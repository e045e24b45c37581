/*
 * Computes MD5 digests as lowercase hex. A file is streamed through the digest in 8 KB chunks, and
 * a string is hashed from its UTF-8 bytes. Both paths share newDigest and HussarString.byte2hex.
 */
package com.dormetia.hussar.mobile.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.dormetia.hussar.core.utils.HussarString;

/**
 * MD5工具：文件和字符串的MD5值（小写十六进制）
 */
public class FileMD5Util {

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest md = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// The loop ends when read returns -1 at end of file; each chunk is fed to the digest
			// as it arrives.
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// toLowerCase fixes the case of the hex text whatever byte2hex produces.
		return HussarString.byte2hex(md.digest()).toLowerCase();
	}

	public static String getMD5String(String s) {
		return HussarString.byte2hex(newDigest().digest(s.getBytes(StandardCharsets.UTF_8))).toLowerCase();
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5, so this case is wrapped in an
			// unchecked exception rather than declared.
			throw new IllegalStateException(e);
		}
	}
}

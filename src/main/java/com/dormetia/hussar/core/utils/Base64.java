/*
 * Decodes MIME Base64 text, skipping line breaks, and reads the bytes as UTF-8.
 */
package com.dormetia.hussar.core.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base64解码
 */
public class Base64 {
	public static String decode(String str) {
		return new String(java.util.Base64.getMimeDecoder().decode(str), StandardCharsets.UTF_8);
	}
}

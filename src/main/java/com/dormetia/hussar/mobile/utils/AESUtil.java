/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, using the caller's
 * key bytes unchanged. Both public methods go through doFinal, which builds a new Cipher on each
 * call.
 */
package com.dormetia.hussar.mobile.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES对称加解密（AES/ECB/PKCS5Padding，密钥字节直接作为AES密钥）
 */
public class AESUtil {
	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] doFinal(int mode, byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// The key must be 16, 24 or 32 bytes, or init throws InvalidKeyException. Decrypting data
		// whose padding does not check out throws BadPaddingException.
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}

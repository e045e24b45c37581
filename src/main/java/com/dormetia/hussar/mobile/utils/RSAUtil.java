/*
 * Holds one in-memory RSA key pair. createKey generates it, getPublicKey hands out the public
 * half, and rsaDecrypt and rsaSign use the private half for PKCS#1 decryption and SHA1withRSA
 * signatures. createKey must run first; until then keyPair is null and the other methods throw
 * NullPointerException. Checked security exceptions are rethrown as RuntimeException.
 */
package com.dormetia.hussar.mobile.utils;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;

import javax.crypto.Cipher;

/**
 * RSA密钥对（内存中）：私钥解密（RSA/ECB/PKCS1Padding）与SHA1withRSA签名
 */
public class RSAUtil {
	private KeyPair keyPair;

	public void createKey() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			// Calling this again replaces the pair, so data encrypted under an earlier public key
			// can no longer be decrypted.
			keyPair = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public PublicKey getPublicKey() {
		return keyPair.getPublic();
	}

	public byte[] rsaDecrypt(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
			// With a 1024-bit key, the input must be a single 128-byte ciphertext block.
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public byte[] rsaSign(byte[] data) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(keyPair.getPrivate());
			signature.update(data);
			return signature.sign();
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
}

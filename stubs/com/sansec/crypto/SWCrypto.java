/*
 * getInstance returns a new object on each call. Every method rebuilds its RSA key from the DER
 * bytes on each call. The hash name given to sign and verify is joined to "withRSA", so SHA256
 * selects SHA256withRSA.
 */
package com.sansec.crypto;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Sansec (三未信安) hardware crypto device library (device.dll / swsds.dll), which
 * can't be had: a software Crypto on the JDK's crypto. Keys are DER (public X.509, private PKCS#8),
 * RSA with PKCS#1 padding, signatures "<hash>withRSA", "3DES" = DESede/ECB/PKCS5Padding.
 */
public class SWCrypto implements Crypto {

	public static Crypto getInstance(String type) {
		return new SWCrypto();
	}

	public byte[][] rsaGenKeyPair(int bits) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(bits);
		KeyPair pair = generator.generateKeyPair();
		return new byte[][] { pair.getPublic().getEncoded(), pair.getPrivate().getEncoded() };
	}

	public byte[] rsaSign(String hashAlg, byte[] derPrivateKey, byte[] data) throws Exception {
		Signature signature = Signature.getInstance(hashAlg + "withRSA");
		signature.initSign(privateKey(derPrivateKey));
		signature.update(data);
		return signature.sign();
	}

	public boolean rsaVerify(String hashAlg, byte[] derPublicKey, byte[] data, byte[] signData) throws Exception {
		Signature signature = Signature.getInstance(hashAlg + "withRSA");
		signature.initVerify(publicKey(derPublicKey));
		signature.update(data);
		return signature.verify(signData);
	}

	public byte[] rsaEncrypt(byte[] derPublicKey, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey(derPublicKey));
		return cipher.doFinal(data);
	}

	public byte[] rsaDecrypt(byte[] derPrivateKey, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey(derPrivateKey));
		return cipher.doFinal(data);
	}

	public byte[] symmetryEncrypt(String alg, byte[] key, byte[] data) throws Exception {
		return symmetry(Cipher.ENCRYPT_MODE, key, data);
	}

	public byte[] symmetryDecrypt(String alg, byte[] key, byte[] data) throws Exception {
		return symmetry(Cipher.DECRYPT_MODE, key, data);
	}

	private static byte[] symmetry(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher.doFinal(data);
	}

	private static PublicKey publicKey(byte[] der) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}

	private static PrivateKey privateKey(byte[] der) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}
}

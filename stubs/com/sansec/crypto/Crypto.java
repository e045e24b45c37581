package com.sansec.crypto;

/**
 * Stand-in for the Sansec (三未信安) hardware crypto device library, which can't be had: only the
 * members the project calls, done in software on the JDK's crypto.
 */
public interface Crypto {

	byte[][] rsaGenKeyPair(int bits) throws Exception;

	byte[] rsaSign(String hashAlg, byte[] derPrivateKey, byte[] data) throws Exception;

	boolean rsaVerify(String hashAlg, byte[] derPublicKey, byte[] data, byte[] signData) throws Exception;

	byte[] rsaEncrypt(byte[] derPublicKey, byte[] data) throws Exception;

	byte[] rsaDecrypt(byte[] derPrivateKey, byte[] data) throws Exception;

	byte[] symmetryEncrypt(String alg, byte[] key, byte[] data) throws Exception;

	byte[] symmetryDecrypt(String alg, byte[] key, byte[] data) throws Exception;
}

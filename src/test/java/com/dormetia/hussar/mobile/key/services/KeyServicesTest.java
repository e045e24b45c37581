/*
 * Plays the client side of the key protocol against a test server with ISUSEKEY on. getConfig
 * hands out an RSA public key. The client RSA-encrypts its IMEI and an AES key and sends them
 * gzipped to exChangeKey, then checks the returned SHA1withRSA signature over the IMEI. It then
 * sends a requestManager call whose gzipped body is AES-encrypted and Base64-encoded, and decrypts
 * the reply the same way. The second test repeats this with keys from a key server and reloads the
 * local keys afterwards.
 */
package com.dormetia.hussar.mobile.key.services;

import static com.dormetia.hussar.mobile.utils.GzipTool.gzip;
import static com.dormetia.hussar.mobile.utils.GzipTool.ungzip;
import static com.dormetia.hussar.mobile.web.webServices.support.MobileImplTest.inner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * ISUSEKEY=true：RSA 交换对称密钥，请求与回复用 AES 加密；客户端一侧由测试完成。
 */
public class KeyServicesTest {
	private static Properties config;

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
		config = MobileTestClient.appConfig();
		config.setProperty("ISUSEKEY", "true");
		// getKeys runs only after ISUSEKEY is set, and keyServerBranch calls it again each time
		// the key settings change.
		KeyServices.getKeys();
	}

	/**
	 * The test fails unless the reply's success flag is true, and the reply is printed in the
	 * message.
	 */
	private static JsonObject call(String op, String... args) throws Exception {
		JsonObject reply = JsonParser.parseString(TestServer.call(op, args)).getAsJsonObject();
		assertTrue(reply.toString(), reply.get("success").getAsBoolean());
		return reply;
	}

	private static String rsa(PublicKey key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// The text is encoded as GBK before encryption, the same encoding the exchange uses for
		// the IMEI check and the AES payload.
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("GBK")));
	}

	private static byte[] aes(int mode, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The AES key is the GBK bytes of the key string, so a 16-character ASCII key such as
		// 0123456789abcdef gives a 128-bit key.
		cipher.init(mode, new SecretKeySpec(key.getBytes("GBK"), "AES"));
		return cipher.doFinal(data);
	}

	/** 交换密钥（验证服务器对 imei 的签名），再发一个 AES 加密的请求，返回解密后的回复 */
	private static JsonObject exchangeAndRequest(String publicKey, String imei, String key) throws Exception {
		PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
		// Both fields are RSA-encrypted and Base64-encoded, and the whole JSON is gzipped before
		// it is sent.
		String sign = call("exChangeKey", gzip("{\"imei\":\"" + rsa(pk, imei) + "\",\"symmetricKey\":\"" + rsa(pk, key) + "\"}"))
				.get("value").getAsString();
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pk);
		verifier.update(imei.getBytes("GBK"));
		// A valid signature over the plain IMEI shows the server recovered the IMEI with its
		// private key.
		assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));

		// The inner request is built, gzipped, taken as GBK bytes, AES-encrypted and
		// Base64-encoded; the reply is undone in reverse order.
		String request = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key,
				gzip(inner("com.dormetia.hussar.mobile.base.AppConfig", "getServerResVersionCode", "")).getBytes("GBK")));
		// The IMEI is sent in clear so the server can find the key exchanged for it.
		String value = call("requestManager", "{\"imei\":\"" + imei + "\",\"content\":\"" + request + "\"}").get("value").getAsString();
		String plain = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(value)), "GBK");
		return JsonParser.parseString(ungzip(plain)).getAsJsonObject();
	}

	@Test
	public void keyExchangeAndEncryptedRequest() throws Exception {
		JsonObject value = call("getConfig").getAsJsonObject("value");
		assertTrue(value.get("isUseKey").getAsBoolean());
		JsonObject res = exchangeAndRequest(value.get("publicKey").getAsString(), "860000000000001", "0123456789abcdef");
		// A readable status code in the decrypted reply shows that AES worked in both directions.
		assertEquals("NOPERMIT", res.get("statuCode").getAsString());
		// 未交换过密钥的设备
		String unknown = TestServer.call("requestManager", "{\"imei\":\"860000000000009\",\"content\":\"AAAA\"}");
		assertFalse(JsonParser.parseString(unknown).getAsJsonObject().get("success").getAsBoolean());
	}

	@Test
	public void keyServerBranch() throws Exception {
		config.setProperty("ISNEEDKEYSERVER", "true");
		// TestServer.start is called again for its base URL, so the key server is this same test
		// server.
		config.setProperty("KEYSERVERURL", TestServer.start() + "/services/KeyServer");
		// getKeys reloads with the key server on, and the public key is then read from
		// KeyServices.getPublicKey instead of getConfig.
		KeyServices.getKeys();
		try {
			JsonObject res = exchangeAndRequest(KeyServices.getPublicKey(), "860000000000002", "fedcba9876543210");
			assertEquals("NOPERMIT", res.get("statuCode").getAsString());
		} finally {
			config.setProperty("ISNEEDKEYSERVER", "false");
			// The flag is reset and the keys reloaded, so other tests get the local key pair back.
			KeyServices.getKeys();
		}
	}
}

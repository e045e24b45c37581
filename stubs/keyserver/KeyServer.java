package keyserver;

import com.dormetia.hussar.mobile.utils.AESUtil;
import com.dormetia.hussar.mobile.utils.RSAUtil;

import org.apache.axis.encoding.Base64;

/**
 * Stand-in for the remote key server (not available) that KeyServices calls over SOAP when
 * ISNEEDKEYSERVER=true. Deployed as Axis service "KeyServer" (WEB-INF/server-config.wsdd) and
 * reached through KEYSERVERURL. Does the RSA (in-memory key pair) and AES work with GBK text and
 * Base64 ciphertext, as KeyServices does locally.
 */
public class KeyServer {
	private static final RSAUtil rsa = new RSAUtil();

	static {
		rsa.createKey();
	}

	public String getPublicKey() {
		return Base64.encode(rsa.getPublicKey().getEncoded());
	}

	public String rsaDecrypt(String data) throws Exception {
		return new String(rsa.rsaDecrypt(Base64.decode(data)), "GBK");
	}

	public String rsaSign(String data) throws Exception {
		return Base64.encode(rsa.rsaSign(data.getBytes("GBK")));
	}

	public String decryptContent(String content, String key) throws Exception {
		return new String(AESUtil.decrypt(Base64.decode(content), key.getBytes("GBK")), "GBK");
	}

	public String EncryptionContent(String data, String key) throws Exception {
		return Base64.encode(AESUtil.encrypt(data.getBytes("GBK"), key.getBytes("GBK")));
	}
}

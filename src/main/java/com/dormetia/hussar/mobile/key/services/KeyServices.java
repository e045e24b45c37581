/*
 * Offers the same two-mode crypto service, but the local path uses AESUtil for per-device
 * symmetric keys and an RSAUtil held in memory from class load. ISNEEDKEYSERVER selects remote
 * mode, where every operation becomes an Axis SOAP call to KEYSERVERURL. Local RSA keys are built
 * only when ISUSEKEY is also "true". Symmetric keys are kept per IMEI through KeyDao, ciphertext
 * and signatures travel as Base64, and text uses GBK.
 */
package com.dormetia.hussar.mobile.key.services;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.key.dao.KeyDao;
import com.dormetia.hussar.mobile.key.po.KeyPo;
import com.dormetia.hussar.mobile.utils.AESUtil;
import com.dormetia.hussar.mobile.utils.RSAUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.Base64;

public class KeyServices {
	/**
	 * 公钥
	 */
	private static String publicKey = "";
	
	/**
	 * 是否需要调用中间件
	 * 
	 */
	private static String isneedkeyserver = "false";
	
	/**
	 * Key server endpoint, also used as the namespace of each operation QName.
	 */
	private static String keyserverurl = "";
	
	/**
	 * RSA加密对象
	 */
	private static RSAUtil rsaEncrypt;
	
	/**
	 * 读取密钥
	 */
	public static void getKeys() {
		//从配置文件中读取
		isneedkeyserver = AppConfig.getConfig("ISNEEDKEYSERVER");
		keyserverurl = AppConfig.getConfig("KEYSERVERURL");
		// Local RSA keys are built only when ISUSEKEY is "true". Otherwise rsaEncrypt stays null,
		// and the local rsaDecrypt and rsaSign paths cannot be used.
		if("true".equalsIgnoreCase(AppConfig.getConfig("ISUSEKEY")))
			readkeys();

	}

	/**
	 * 生成本地RSA密钥
	 */
	private static void readkeys() {
		if(!isneedkeyserver.equalsIgnoreCase("true"))
		{
			// A new RSAUtil is created and createKey is called on it before its public key is
			// exported into publicKey as Base64 of getEncoded().
			rsaEncrypt = new RSAUtil();
			rsaEncrypt.createKey();
			publicKey = Base64.encode(rsaEncrypt.getPublicKey().getEncoded());
		}
	}

	static {
		// Runs after the static field initializers because they precede it in the source, so the
		// values set by getKeys are not overwritten.
		getKeys();
	}

	/**
	 * 获取公钥
	 * 
	 * @return
	 * @throws RemoteException 
	 * @throws MalformedURLException 
	 * @throws ServiceException 
	 */
	public static String getPublicKey() throws ServiceException, MalformedURLException, RemoteException {
		if(isneedkeyserver.equalsIgnoreCase("true"))
		{
			//调用webService
			String endpoint = keyserverurl;
	        Service service = new Service();
	        Call call = null;
			call = (Call) service.createCall();
	
	        call.setOperationName(new QName(endpoint, "getPublicKey"));
	        call.setTargetEndpointAddress(new URL(endpoint));
	        // Remote mode asks the server on each call and caches the answer. Local mode returns
	        // the Base64 key made in readkeys, or "" when none was made.
	        publicKey = (String) call.invoke(new Object[]{});
		}
		return publicKey;
	}

	/**
	 * 使用秘钥解密给定数据，返回数据明文
	 * 
	 * @param data
	 *            所需解密的数据
	 * @return 解密后的新数据
	 * @throws Exception
	 */
	public static String decryptContent(String data) throws Exception {
		Gson gson = new Gson();
		// Input is a JSON object with content and imei fields; an absent field comes back as null.
		Map<String, String> datamap = gson.fromJson(data,
				new TypeToken<Map<String, String>>() {
				}.getType());
		String context = datamap.get("content");
		String imei = datamap.get("imei");
		if(isneedkeyserver.equalsIgnoreCase("true"))
		{			
			String keyStr = "";
			// The device key is read from the local store even in remote mode and passed to the
			// server with the ciphertext.
			keyStr = getdeskeystrbyimei(imei);
			//调用webService
			String endpoint = keyserverurl;
	        Service service = new Service();
	        Call call = null;
	        try {
				call = (Call) service.createCall();
			} catch (ServiceException e) {				
				e.printStackTrace();
			}
	
	        call.setOperationName(new QName(endpoint, "decryptContent"));
	        call.setTargetEndpointAddress(new URL(endpoint));
	        context = (String) call.invoke(new Object[]{context,keyStr});
		}
		else
		{

			byte[] signdata = Base64.decode(context) ;
			//使用数据库中的对称秘钥进行AES解密
			byte[] key = getdeskeybyimei(imei);
			// AESUtil.decrypt takes the ciphertext first and the key second; the plaintext bytes
			// are read as GBK to match EncryptionContent.
			context = new String(AESUtil.decrypt(signdata, key),"GBK");
		}
		return context;
	}

	/**
	 * 从json格式的客户端请求参数中获取IMEI
	 * 
	 * @param param
	 *            客户端上传的json格式数据
	 * @return 设备IMEI
	 */
	public static String getIMEIFromParam(String param) {
		Gson gson = new Gson();
		Map<String, String> datamap = gson.fromJson(param,
				new TypeToken<Map<String, String>>() {
				}.getType());
		// Only imei is read from the JSON; a missing field gives null.
		String imei = datamap.get("imei");
		return imei;
	}

	/**
	 * 使用imei对应的密钥加密传入的数据
	 * 
	 * @param data
	 *            传入的未加密数据
	 * @param imei
	 *            加密数据使用的imei
	 * @return 加密后的数据
	 * @throws Exception 
	 */
	public static String EncryptionContent(String data, String imei) throws Exception {
		//使用数据库中的对称秘钥进行AES加密
		String EncryptionContentStr = "";
		if(isneedkeyserver.equalsIgnoreCase("true"))
		{
			//调用webService
			String keyStr= getdeskeystrbyimei(imei);
			String endpoint = keyserverurl;
	        Service service = new Service();
	        Call call = null;
			call = (Call) service.createCall();
	
	        call.setOperationName(new QName(endpoint, "EncryptionContent"));
	        call.setTargetEndpointAddress(new URL(endpoint));
	        EncryptionContentStr = (String) call.invoke(new Object[]{data,keyStr});
		}
		else
		{
			byte[] key = getdeskeybyimei(imei);
			// The GBK bytes of the text are AES-encrypted with the stored device key and returned
			// as Base64, the format decryptContent expects.
			byte[] signdata = AESUtil.encrypt(data.getBytes("GBK"), key) ;
			EncryptionContentStr = Base64.encode(signdata);
	
		}
		
		
		return EncryptionContentStr;
	}
	/**
	 * 根据IMEI查询数据库获取客户端对称秘钥字节数组
	 * @param imei 
	 * @return
	 * @throws Exception 
	 */
	public static byte[] getdeskeybyimei(String imei) throws Exception
	{
		// The key bytes are the GBK encoding of the stored string. With no stored key, that string
		// is null and this call throws NullPointerException.
		return getdeskeystrbyimei(imei).getBytes("GBK");
	}
	/**
	 * 获取对称秘钥字符串
	 * @param imei
	 * @return
	 * @throws Exception 
	 */
	public static String getdeskeystrbyimei(String imei) throws Exception
	{
		KeyDao dao = Factory.getDao(KeyDao.class);
		// A new DAO reference is fetched on each call. With KeyDaoImpl, an unknown IMEI gives a
		// KeyPo whose key is null.
		KeyPo key = dao.getKey(imei);
		return key.getSymmetricKey();
	}

	public static void main(String[] args) {

	}
	
	/**
	 * 解密RSA加密数据
	 * @param data
	 * @return
	 * @throws RemoteException 
	 * @throws MalformedURLException 
	 * @throws ServiceException 
	 * @throws UnsupportedEncodingException 
	 */
	public static String rsaDecrypt(String data) throws ServiceException, MalformedURLException, RemoteException, UnsupportedEncodingException {
		String reValue = "";
		if(isneedkeyserver.equalsIgnoreCase("true"))
		{
			//调用webService
			String endpoint = keyserverurl;
	        Service service = new Service();
	        Call call = null;
			call = (Call) service.createCall();
	
	        call.setOperationName(new QName(endpoint, "rsaDecrypt"));
	        call.setTargetEndpointAddress(new URL(endpoint));
	        reValue = (String) call.invoke(new Object[]{data});
		}
		else
		{
			// Base64-decodes the input, decrypts it with the RSAUtil created in readkeys, and
			// reads the result as GBK.
			reValue = new String(rsaEncrypt.rsaDecrypt(Base64.decode(data)),"GBK");
		}
		return reValue;
	}
	
	/**
	 * 软件签名
	 * @param imei_jm
	 * @return
	 * @throws RemoteException 
	 * @throws MalformedURLException 
	 * @throws ServiceException 
	 */
	public static String rsaSign(String imei_jm) throws ServiceException, MalformedURLException, RemoteException {
		String resultStr = "";
		if(isneedkeyserver.equalsIgnoreCase("true"))
		{
			//调用webService
			String endpoint = keyserverurl;
	        Service service = new Service();
	        Call call = null;
			call = (Call) service.createCall();
	
	        call.setOperationName(new QName(endpoint, "rsaSign"));
	        call.setTargetEndpointAddress(new URL(endpoint));
	        resultStr = (String) call.invoke(new Object[]{imei_jm});
		}
		else
		{
			try {
				// Signs the GBK bytes with the same RSAUtil and returns the signature as Base64;
				// an encoding failure is printed and leaves "".
				resultStr = Base64.encode(rsaEncrypt.rsaSign(imei_jm.getBytes("GBK")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return resultStr;
	}
	/**
	 * 保存对称秘钥
	 * @param imei
	 * @param symmetricKey
	 * @throws Exception 
	 */
	public static void saveSymmetricKey(String imei,String symmetricKey) throws Exception{
		// Stores the key under the IMEI; getdeskeystrbyimei reads it back later by the same IMEI.
		KeyPo key = new KeyPo();
		key.setImei(imei);
		key.setSymmetricKey(symmetricKey);
		KeyDao dao = Factory.getDao(KeyDao.class);
		dao.saveKey(key);
	}
}

/*
 * Provides the server-side crypto helpers for mobile clients in one of two modes, chosen at class
 * load from ISNEEDKEYSERVER. When that setting equals "true" in any case, each operation is
 * forwarded as an Axis SOAP call to KEYSERVERURL; otherwise the work is done locally through
 * EncryptionUtil. Per-device symmetric keys are stored and fetched by IMEI through KeyDao, and
 * client payloads arrive as JSON objects with content and imei fields. Ciphertext and signatures
 * travel as Base64, and text is converted with GBK in both directions.
 */
package com.dormetia.hussar.mobile.key.services;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.key.dao.KeyDao;
import com.dormetia.hussar.mobile.key.po.KeyPo;
import com.dormetia.hussar.mobile.utils.EncryptionUtil;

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

public class Key {
	/**
	 * 公钥
	 */
	private static String publicKey = "";
	/**
	 * 密钥
	 */
	private static String privateKey = "";
	
	/**
	 * 是否需要调用中间件
	 * 
	 */
	private static String isneedkeyserver = "false";
	
	/**
	 * Address of the key server, also used as the namespace of every operation QName.
	 */
	private static String keyserverurl = "";
	/**
	 * 读取密钥
	 */
	public static void getKeys() {
		//从配置文件中读取
		isneedkeyserver = AppConfig.getConfig("ISNEEDKEYSERVER");
		// Can be called again to reload both settings; readkeys then rebuilds the local keys, but
		// only in local mode.
		keyserverurl = AppConfig.getConfig("KEYSERVERURL");
		readkeys();

	}

	/**
	 * 读取本地密钥
	 */
	private static void readkeys() {
		if(!isneedkeyserver.equalsIgnoreCase("true"))
		{
			EncryptionUtil enUtil = new EncryptionUtil();	
			// Both keys are exported as Base64 of the DER bytes that EncryptionUtil provides.
			privateKey = Base64.encode(enUtil.getDerPrivateKey());
			publicKey = Base64.encode(enUtil.getDerPublicKey());
		}
	}

	static {
		// Runs after the static field initializers because they come first in the source. If those
		// fields were moved below this block, their initializers would reset the values getKeys
		// just set.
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
	        // In remote mode the key is fetched on every call and also cached in publicKey; in
	        // local mode the value computed by readkeys is returned.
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
		// Expects a JSON object such as {"content":"...","imei":"..."}; a missing field comes back
		// from the map as null.
		Map<String, String> datamap = gson.fromJson(data,
				new TypeToken<Map<String, String>>() {
				}.getType());
		String context = datamap.get("content");
		String imei = datamap.get("imei");
		if(isneedkeyserver.equalsIgnoreCase("true"))
		{			
			String keyStr = "";
			// Even in remote mode, the device key is looked up locally and sent to the server
			// together with the ciphertext.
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
			EncryptionUtil enUtil = new EncryptionUtil();
			
			// The local path reverses EncryptionContent: Base64-decode, decrypt with the GBK bytes
			// of the stored key, then read the plaintext as GBK.
			byte[] signdata = Base64.decode(context) ;
			//使用数据库中的对称秘钥进行对称解密
			byte[] key = getdeskeybyimei(imei);
			context = new String(enUtil.symmetryDecrypt(key, signdata),"GBK");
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
		// Only the imei field is read; the rest of the JSON is ignored, and a missing field yields
		// null.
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
		//使用数据库中的对称秘钥进行对称加密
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
	
			EncryptionUtil enUtil = new EncryptionUtil();
			// The text is turned into GBK bytes before encryption, so decryptContent can decode it
			// with the same charset.
			byte[] signdata = enUtil.symmetryEncrypt(key, data.getBytes("GBK")) ;
			EncryptionContentStr = Base64.encode(signdata);
	
		}
		
		
		return EncryptionContentStr;
	}
	/**
	 * 根据IMEI查询数据库获取客户端DES秘钥字节数组
	 * @param imei 
	 * @return
	 * @throws Exception 
	 */
	public static byte[] getdeskeybyimei(String imei) throws Exception
	{
		// The key bytes are the GBK encoding of the stored string. When no key is stored for the
		// IMEI, that string is null and this call throws NullPointerException.
		return getdeskeystrbyimei(imei).getBytes("GBK");
	}
	/**
	 * 获取DES秘钥字符串
	 * @param imei
	 * @return
	 * @throws Exception 
	 */
	public static String getdeskeystrbyimei(String imei) throws Exception
	{
		// The DAO is looked up on each call. With KeyDaoImpl, an unknown IMEI gives a KeyPo whose
		// key is null, so this method returns null.
		KeyDao dao = Factory.getDao(KeyDao.class);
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
			EncryptionUtil enUtil = new EncryptionUtil();
			// Local RSA decryption: Base64-decode the input, decrypt it with EncryptionUtil, and
			// read the result as GBK text.
			reValue = new String(enUtil.rsaDecrypt(Base64.decode(data)),"GBK");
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
			EncryptionUtil enUtil = new EncryptionUtil();
			try {
				// The signature bytes are returned as Base64. If the GBK encoding fails, the error
				// is printed and an empty string is returned.
				resultStr = Base64.encode(enUtil.rsaSign(imei_jm.getBytes("GBK")));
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
		// Stores the key under the IMEI, so later getdeskeystrbyimei calls with the same IMEI read
		// it back.
		KeyPo key = new KeyPo();
		key.setImei(imei);
		key.setSymmetricKey(symmetricKey);
		KeyDao dao = Factory.getDao(KeyDao.class);
		dao.saveKey(key);
	}
}

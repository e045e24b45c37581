/*
 * Wraps the Sansec Crypto device interface for RSA signing, verification and encryption, 3DES
 * encryption, and reading or writing key bytes in files. The Crypto handle and the DER key pair
 * are static, so every instance shares them. The first constructor call creates the handle, and
 * the first call to either key getter generates a 1024-bit key pair. Each operation catches its
 * exceptions, prints the stack trace, and returns null or false instead of throwing.
 */
package com.dormetia.hussar.mobile.utils;

import com.sansec.crypto.Crypto;
import com.sansec.crypto.SWCrypto;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
* 功能：证书系统接入使用的加密工具类。
*/
public class EncryptionUtil {
	
	private static Crypto crypto;
	
	/**
	 * 私钥
	 */
	private static byte[] derPrivateKey = null;
	
	/**
	 * 公钥
	 */
	private static byte[] derPublicKey = null;
	
	/**
	 * If loading the device fails, the message is printed and crypto stays null, so the next
	 * instance tries again.
	 */
	public EncryptionUtil() {
		try {
			if(crypto==null){
				crypto = SWCrypto.getInstance("device");
			}
		} catch (Exception e) {
			System.out.println("动态链接库加载失败，请检查环境变量path目录下，device.dll和swsds.dll是否存在!");
			e.printStackTrace();
		}
	}
	
	/**
	 * rsa签名验证	
	 */
	public boolean rsaVerify(byte[] pubkey, byte[] data, byte[] signData){
		try {
			// Uses SHA1 as the digest. Any exception from the device yields false rather than
			// propagating.
			return crypto.rsaVerify("SHA1", pubkey, data, signData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * rsa签名
	 * @param data 待签名的数据
	 */
	public byte[] rsaSign(byte[] data){
		try {
			return crypto.rsaSign("SHA1", this.getDerPrivateKey(), data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 导出公钥到本地文件
	 * @param path 保存文件的路径
	 */
	public void exportDerPubKey(String path){
		try(FileOutputStream fos = new FileOutputStream(path)){
			fos.write(this.getDerPublicKey());
			fos.flush();
		}catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}catch (IOException e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * 导出私钥到本地文件
	 * @param path 保存文件的路径
	 */
	public void exportDerPriKey(String path){
		try(FileOutputStream fos = new FileOutputStream(path)){
			fos.write(this.getDerPrivateKey());
			fos.flush();
		}catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}catch (IOException e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * rsa生成密钥对
	 * @param rsaLength 指定生成密钥对的长度
	 */
	private void rsaGenKeyPair(int rsaLength){
		try {
			byte[][] key = crypto.rsaGenKeyPair(rsaLength);
			// The device returns the public key at index 0 and the private key at index 1. If
			// generation fails, both stay null and the next getter call tries again.
			derPublicKey = key[0];
			derPrivateKey = key[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public byte[] getDerPrivateKey() {
		if(derPrivateKey==null)
			this.rsaGenKeyPair(1024);
		return derPrivateKey;
	}
	
	public byte[] getDerPublicKey(){
		// Tests the private key rather than the public one, because rsaGenKeyPair sets both
		// together.
		if(derPrivateKey==null)
			this.rsaGenKeyPair(1024);
		return derPublicKey;
	}

	/**
	 * 用公钥加密
	 */
	public byte[] rsaEncrypt(byte[] data){
		try {
			return crypto.rsaEncrypt(this.getDerPublicKey(), data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 用私钥解密
	 */
	public byte[] rsaDecrypt(byte[] signdata){
		try {
			return crypto.rsaDecrypt(this.getDerPrivateKey(), signdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 3des加密
	 */
	public byte[] symmetryEncrypt(byte[] key, byte[] data){
		try {
			return crypto.symmetryEncrypt("3DES", key, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 3des解密
	 */
	public byte[] symmetryDecrypt(byte[] key, byte[] signdata){
		try {
			return crypto.symmetryDecrypt("3DES", key, signdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 从本地文件中读取数据
	 */
	public byte[] readKeyFromFile(String path){
		byte[] key = (byte[])null;
		try(FileInputStream fis = new FileInputStream(path)){
			byte[] buffer = new byte[4096];
			// Makes a single read of up to 4096 bytes. An empty file gives -1, which is clamped to
			// 0, so the result is a zero-length array; a missing file returns null.
			int len = Math.max(fis.read(buffer), 0);
			key = new byte[len];
			System.arraycopy(buffer,0, key,0, len);
		}catch(FileNotFoundException e1) {
			e1.printStackTrace();
		}catch(IOException e2) {
			e2.printStackTrace();
		}
		return key;
	}
	
	/**
	 * 将密钥保存到本地
	 */
	public boolean saveKeyToFile(String path, byte[] key){
		try(FileOutputStream fos = new FileOutputStream(path)){
			fos.write(key);
			fos.flush();
			return true;
		}catch(FileNotFoundException e1){
			e1.printStackTrace();
		}catch(IOException e2){
			e2.printStackTrace();
		}
		return false;
	}
}

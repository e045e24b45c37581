/*
 * Pairs a device IMEI with the symmetric key string stored for it in the mobile key table.
 */
package com.dormetia.hussar.mobile.key.po;

public class KeyPo {
	private String imei;
	/**
	 * 存放客户端的对称密钥
	 */
	private String symmetricKey;
	
	public KeyPo(){
		
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getSymmetricKey() {
		return symmetricKey;
	}
	public void setSymmetricKey(String symmetricKey) {
		this.symmetricKey = symmetricKey;
	}
	
}

/*
 * Carries the client part of a mobile request: device id, SIM, screen resolution and device name,
 * each marked @Expose for Gson. The empty constructor lets Gson create an instance before filling
 * its fields. sim has no getter here.
 */
package com.dormetia.hussar.mobile.base.bo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 移动客户端信息（每次请求的客户端部分）
 */
public class MobileClientBo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose(serialize = true, deserialize = true)
	private String imei;
	@Expose(serialize = true, deserialize = true)
	private String sim;
	@Expose(serialize = true, deserialize = true)
	private String resolution;
	@Expose(serialize = true, deserialize = true)
	private String device;

	public MobileClientBo() {
	}

	public MobileClientBo(String imei, String sim, String resolution, String device) {
		this.imei = imei;
		this.sim = sim;
		this.resolution = resolution;
		this.device = device;
	}

	public String getImei() {
		return imei;
	}

	public String getResolution() {
		return resolution;
	}

	public String getDevice() {
		return device;
	}
}

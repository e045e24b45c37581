/*
 * Reads machine identifiers. CPU and board serials come from running wmic on Windows, or dmidecode
 * elsewhere, and scanning its output; the MAC comes from Java's network interface list. Every
 * failure ends in null rather than an exception.
 */
package com.dormetia.hussar.license;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 本机硬件信息：CPU序列号、主板序列号、MAC地址；取不到时为null。
 */
public class HardWareUtils {
	/**
	 * Read once at class load; the empty default covers a missing property.
	 */
	private static final boolean WINDOWS = System.getProperty("os.name", "").toLowerCase().startsWith("windows");

	/** 执行命令，返回第一个以prefix开头的行中prefix之后的非空内容 */
	private static String exec(String prefix, String... command) {
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					line = line.trim();
					// With prefix ProcessorId=, the line ProcessorId=ABC yields ABC; a line
					// holding only the prefix is skipped.
					if (line.startsWith(prefix) && line.length() > prefix.length()) return line.substring(prefix.length()).trim();
				}
			} finally {
				reader.close();
				// Runs on every way out, including the early return on a match.
				p.destroy();
			}
		} catch (Exception e) {
			// 命令不可用
		}
		return null;
	}

	public static String getCPUSerial() {
		return WINDOWS ? exec("ProcessorId=", "wmic", "cpu", "get", "ProcessorId", "/value") : exec("ID:", "dmidecode", "-t", "processor");
	}

	public static String getMotherboardSN() {
		return WINDOWS ? exec("SerialNumber=", "wmic", "baseboard", "get", "SerialNumber", "/value")
				: exec("Serial Number:", "dmidecode", "-t", "baseboard");
	}

	/** 第一个有硬件地址的非回环网卡的MAC，形如00-1A-2B-3C-4D-5E */
	public static String getMac() {
		try {
			for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
				NetworkInterface ni = e.nextElement();
				byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
				if (mac == null || mac.length == 0) continue;
				StringBuilder sb = new StringBuilder();
				// %02X prints a negative byte as two unsigned hex digits, so (byte) 0xE5 gives E5;
				// hyphens go between bytes only.
				for (byte b : mac) sb.append(sb.length() > 0 ? "-" : "").append(String.format("%02X", b));
				return sb.toString();
			}
		} catch (Exception e) {
			// 无网卡信息
		}
		return null;
	}
}

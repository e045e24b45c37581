/*
 * Opens an APK with the apk-parser library's ApkFile and returns the versionName from its manifest
 * metadata.
 */
package com.dormetia.hussar.mobile.utils;

import java.io.File;
import java.io.IOException;

import net.dongliu.apk.parser.ApkFile;

/**
 * 解析APK文件（二进制AndroidManifest.xml）
 */
public class AnalysisApkUtil {

	/**
	 * 获取APK的版本名称（android:versionName）
	 */
	public static String getApkVersionName(String apkPath) throws IOException {
		ApkFile apkFile = new ApkFile(new File(apkPath));
		// The finally block closes the ApkFile even when reading the metadata throws.
		try {
			return apkFile.getApkMeta().getVersionName();
		} finally {
			apkFile.close();
		}
	}
}

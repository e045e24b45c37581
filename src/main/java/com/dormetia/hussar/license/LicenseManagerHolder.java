/*
 * Lazily builds one shared LicenseManager under a class lock; only the first call's param is used,
 * and later ones are ignored.
 */
package com.dormetia.hussar.license;

import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;

/**
 * 证书管理器，整个应用只有一个。
 */
public class LicenseManagerHolder {
	private static LicenseManager licenseManager;

	public static synchronized LicenseManager getLicenseManager(LicenseParam param) {
		if (licenseManager == null) licenseManager = new LicenseManager(param);
		return licenseManager;
	}
}

/*
 * Initialises the test environment first, then requires both licence checks to report zero, as int
 * 0 and string "0".
 */
package com.dormetia.hussar.license;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dormetia.hussar.test.TestEnv;

/**
 * 许可证校验：本机没有证书时答 0 / "0"。
 */
public class VerifyLicenseTest {

	@Test
	public void noLicenceAnswersZero() {
		TestEnv.init();
		assertEquals(0, VerifyLicense.verifyHard());
		assertEquals("0", VerifyLicense.convertString());
	}
}

/*
 * Returns the license hardware check result from VerifyLicense.verifyHard.
 */
package com.dormetia.pms.platform.tool;

import com.dormetia.hussar.license.VerifyLicense;

public class PublicTool {
	/** 许可证校验：1 通过，0 未通过 */
	public static int verifyCode(String code) {
		return VerifyLicense.verifyHard();
	}
}

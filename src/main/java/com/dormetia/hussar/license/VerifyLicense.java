/*
 * Checks the server's license with TrueLicense. setParam reads the alias, password, subject and
 * paths from a properties resource into static fields, and verify installs and verifies the
 * license file, then compares the hardware serials recorded in the license with this machine's.
 * The outcome is cached in static flags, so verifyHard and convertString run the full check only
 * on their first call and report the stored result afterwards. setParam must run before verify
 * because initLicenseParams reads the same static fields.
 */
package com.dormetia.hussar.license;

import com.dormetia.pms.platform.base.Global;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.DefaultCipherParam;
import de.schlichtherle.license.DefaultKeyStoreParam;
import de.schlichtherle.license.DefaultLicenseParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

@SuppressWarnings("all")
/**
 * 功能:hussar框架license证书验证
 */
public class VerifyLicense {
	private static Logger log = Logger.getLogger(VerifyLicense.class);

	/**
	 * Static settings shared by all instances; setParam writes them and initLicenseParams reads
	 * them.
	 */
	private static String PUBLICALIAS = "";					//密钥别称
	private static String STOREPWD = "";					//访问公钥库的密码
	private static String SUBJECT = "";						//证书主体
	private static String licPath = "";								//证书路径
    private static String pubPath = "";								//公钥库存储路径
    /**
     * Cache for verifyHard and convertString: isChecked means verify has been entered, and
     * checkedResult holds the last outcome it recorded.
     */
    private static boolean isChecked = false;
    private static boolean checkedResult = false;
    
	public void setParam(String propertiesPath) {
		Properties prop = new Properties();
		// A path without a leading slash is resolved relative to this class's package, so
		// "param.properties" is looked up next to VerifyLicense.
		InputStream in = this.getClass().getResourceAsStream(propertiesPath);
		try {
			prop.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A key missing from the file yields null here, replacing the empty-string default.
		PUBLICALIAS = prop.getProperty("PUBLICALIAS");
		STOREPWD = prop.getProperty("STOREPWD");
		SUBJECT = prop.getProperty("SUBJECT");
		licPath = prop.getProperty("licPath");
		pubPath = prop.getProperty("pubPath");

	}
	/**
	 * 证书验证
	 * @return true证书正确 false证书错误
	 */
	public boolean verify() {
		//是否验证
		isChecked = true;
		// isChecked is already true at this point, so a failed install below leaves checkedResult
		// unchanged (false unless an earlier verify passed), and later cached calls return that
		// value without retrying.
		LicenseManager  licenseManager = LicenseManagerHolder.getLicenseManager(initLicenseParams());
		// 安装证书
		try {
			// The license file path is licPath appended directly to the application path from
			// Global.getPath().
			licenseManager.install(new File(Global.getPath() + licPath));
			log.info("服务端安装证书成功!");
		} catch (Exception e) {
			log.info("服务端证书安装失败!");
			return false;
		}

		try { 
			LicenseContent content = licenseManager.verify();			// 验证证书
			
			// The license's extra data is read as a map with CPU, MOTHERBOARD and MAC keys.
			Map<String,String> hardInfo = (Map<String,String>)content.getExtra();
			//证书自带的cpu，主板，mac
			//至少两项与本机相同时验证通过
			int num = 0;
			// Each serial counts as a match if it equals the license value ignoring case, or if
			// the local value and the license value are both null.
			if(HardWareUtils.getCPUSerial()!=null&&HardWareUtils.getCPUSerial().equalsIgnoreCase(hardInfo.get("CPU"))){
				num++;
			}else if(HardWareUtils.getCPUSerial()==null&&hardInfo.get("CPU")==null){
				num++;
			}
			if(HardWareUtils.getMotherboardSN()!=null&&HardWareUtils.getMotherboardSN().equalsIgnoreCase(hardInfo.get("MOTHERBOARD"))){
				num++;
			}else if(HardWareUtils.getMotherboardSN()==null&&hardInfo.get("MOTHERBOARD")==null){
				num++;
			}
			if(HardWareUtils.getMac()!=null&&HardWareUtils.getMac().equalsIgnoreCase(hardInfo.get("MAC"))){
				num++;
			}else if(HardWareUtils.getMac()==null&&hardInfo.get("MAC")==null){
				num++;
			}
			// Two of the three must match: equal CPU and MAC with a different motherboard gives
			// num 2 and passes, while a single match gives 1 and fails.
			if(num>1){
				log.info("服务端验证证书成功!");
			}else{
				checkedResult = false;
				log.info("服务端证书验证失效!");
				return false;
			}
			checkedResult = true;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			log.info("服务端证书验证失效!");
			checkedResult = false;
			return false;
		}
	}
	
	// 初始化证书验证参数
	private static LicenseParam initLicenseParams() {
		
		Preferences preference = Preferences.userNodeForPackage(VerifyLicense.class);

		// 设置对证书内容加密的密码
		CipherParam cipherParam = new DefaultCipherParam(STOREPWD); 
		
		// The public keystore is loaded from pubPath relative to this class, with STOREPWD as the
		// store password; STOREPWD is also the cipher password above.
		KeyStoreParam privateStoreParam = new DefaultKeyStoreParam(VerifyLicense.class, pubPath, PUBLICALIAS, STOREPWD, null);

		LicenseParam licenseParams = new DefaultLicenseParam(SUBJECT, preference, privateStoreParam, cipherParam);
		
		return licenseParams;
	}
	/**
	 * 功能:硬件信息验证，已验证过时直接返回上次结果
	 * @return 1->验证正确   0->验证出错
	 */
	public static int verifyHard(){
		// After the first verify, this returns the cached outcome without re-reading the
		// properties or the license.
		if(isChecked){
			if(checkedResult){
				return 1;
			}else{
				return 0;
			}
		}else{
			VerifyLicense vLicense = new VerifyLicense();
			vLicense.setParam("param.properties");
			
			if(vLicense.verify()){
				return 1;
			}else{
				return 0;
			}
		}
	}
	
	/**
	 * 证书验证结果转换成字符串  
	 * @return "1"->正确    "0"->错误
	 */
	public static String convertString(){
		if(isChecked){
			if(checkedResult){
				return "1";
			}else{
				return "0";	
			}
		}else{
			VerifyLicense vLicense = new VerifyLicense();
			vLicense.setParam("param.properties");
			
			if(vLicense.verify()){
				return "1";
			}else{
				return "0";	
			}
		}
	}
	
}

/*
 * Answers mobile clients' update checks and file downloads, and publishes the server-side resource
 * set they download from. Publishing regenerates CSS, the offline database and form pattern
 * caches. It then saves a version-stamped MD5 row for each resource file and each listed user JS
 * file, and moves the server resource version forward when the dao reports a change. Last, it
 * writes version.txt and zips everything into mobile_res.zip. checkVersion compares client
 * versions with that server version and fills the shared AppConfig response with an app upgrade, a
 * file list, or a follow-up offline-user call. downLoadFile streams the files those lists name.
 */
package com.dormetia.hussar.mobile.resouces.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.utils.FileTools;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.core.utils.IJsonAdapterFactory;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.base.bo.MobileMethod;
import com.dormetia.hussar.mobile.base.bo.MobileRequestBo;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo;
import com.dormetia.hussar.mobile.css.service.support.ThemeServices_M;
import com.dormetia.hussar.mobile.form.services.PatternFileServices_M;
import com.dormetia.hussar.mobile.offline.data.bo.DataSet;
import com.dormetia.hussar.mobile.offline.data.services.DataSyncServices;
import com.dormetia.hussar.mobile.offline.database.sqlite.OffLineDBService;
import com.dormetia.hussar.mobile.resouces.bo.MobileAppBo;
import com.dormetia.hussar.mobile.resouces.bo.ResFilesBo;
import com.dormetia.hussar.mobile.resouces.dao.ResFileDao;
import com.dormetia.hussar.mobile.resouces.po.ResFilePo;
import com.dormetia.hussar.mobile.utils.AnalysisApkUtil;
import com.dormetia.hussar.mobile.utils.FileMD5Util;
import com.dormetia.hussar.mobile.utils.ZipUtils;
import com.dormetia.pms.platform.base.MaxID;
import com.dormetia.pms.platform.form.model.FileBean;
import com.dormetia.pms.platform.webapp.BeanFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ResServices {
	// 日志
	private static Logger logger = Logger.getLogger(ResServices.class);
	// 默认资源路径
	public static final String resDefaultPath = File.separator + "resource"
			+ File.separator + "mobile_res" + File.separator;
	// 资源文件数据库操作类
	private static ResFileDao dao = null;
	static {
		// If the dao cannot be created, the field stays null and every method using the static dao
		// fails; getFileListByPath and updateOffLineUser fetch their own.
		try {
			dao = Factory.getDao(ResFileDao.class);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
	}

	/**
	 * 检测版本信息
	 * 
	 * @param info
	 *            客户端信息（appversion、resversion、device、programtype）
	 * @throws Exception
	 */
	public static void checkVersion(Map<String, String> info) throws Exception {
		// device is dereferenced whenever appversion is non-empty, so callers sending an app
		// version must also send a device.
		String clientAppVersion = info.get("appversion");
		String clientResVersion = info.get("resversion");
		String device = info.get("device");
		MobileResponseBo response = AppConfig.getMobileResponse();

		String serverResVersionCode = AppConfig.getServerResVersionCode();
		if (!HussarString.isEmpty(clientAppVersion)) {
			//若发布的App是Android系统的App
			if (device.contains("Android"))
			{
				//apk文件的路径
				String appPath=Global.getRealPath()+AppConfig.getConfig("APPURL");
				String serverAppVersionCode = AnalysisApkUtil.getApkVersionName(appPath);
				// Any difference, case-insensitive, counts as an upgrade, so a client newer than
				// the server is also offered the server build.
				if (!clientAppVersion.equalsIgnoreCase(serverAppVersionCode)) {
					MobileAppBo app = new MobileAppBo();
					app.setVersionCode(serverAppVersionCode);
					app.setDownloadUrl(AppConfig.getConfig("APPURL"));
					app.setVersionExplain((AppConfig.getConfig("APPVERSIONEXPLAIN")));
					response.setApp(app);
				}
			}
			else if (device.contains("iPhone")||device.contains("iPad"))
			{
				// iOS builds are only checked when programtype is "1"; other program types never
				// get an app upgrade.
				String programType=info.get("programtype");
				if("1".equals(programType))
				{
					String serverAppVersionCode = AppConfig.getConfig("IOSAPPVERSION");
					if (!clientAppVersion.equalsIgnoreCase(serverAppVersionCode)) {
						MobileAppBo app = new MobileAppBo();
						app.setVersionCode(serverAppVersionCode);
						app.setDownloadUrl(AppConfig.getConfig("IOSAPPURL"));
						app.setVersionExplain((AppConfig.getConfig("IOSAPPVERSIONEXPLAIN")));
						response.setApp(app);
					}
				}
			}
		}
		// Resources are only offered when no app upgrade was set, since a new app is installed
		// first. A null client resource version skips this block.
		if (response.getApp() == null && clientResVersion != null
				&& !clientResVersion.equalsIgnoreCase(serverResVersionCode)) {
			// An empty server version means nothing has been published; returning here also skips
			// the offline-user step below.
			if (HussarString.isEmpty(serverResVersionCode)) {
				response.setMsg("请发布移动资源!");
				return;
			}
			ResFilesBo res = new ResFilesBo();
			res.setVerSionCode(serverResVersionCode);
			// Client version "0" means it holds no resources, so it gets one entry for the whole
			// zip. Its MD5 "mobile_res" is the key downLoadFile recognises. Otherwise the dao
			// returns files added, changed or removed between the two versions, e.g. client "3"
			// against server "5".
			if ("0".equals(clientResVersion)) {
				ArrayList<ResFilePo> downLoadFiles = new ArrayList<ResFilePo>();

				ResFilePo po = new ResFilePo();
				po.setMd5("mobile_res");
				po.setFileName("mobile_res");
				po.setFileType(".zip");
				po.setFilePath("");

				downLoadFiles.add(po);

				res.setDownLoadFiles(downLoadFiles);
			} else {
				res.setDownLoadFiles(dao.getNeedDownLoadResFiles(
						clientResVersion, serverResVersionCode));
				res.setDeletesFiles(dao.getNeedDelResFiles(clientResVersion,
						serverResVersionCode));
			}
			response.setResFiles(res);
		}
		// With a non-zero login model, the user rows for this device's IMEI are sent back. They go
		// in as the parameter of a SAVEDOWNLOADUSERDATA next method for the client to run.
		if (AppConfig.getLoginModel() != 0) {
			MobileRequestBo request = AppConfig.getMobileRequest();
			if (request.getClient() == null)
				return;
			String imei = request.getClient().getImei();
			if (HussarString.isEmpty(imei))
				return;
			// Unlike updateOffLineUser, this path only sends user data when the dao says the
			// client's resource version needs the database.
			if (dao.needDownLoadDb(clientResVersion)) {

				String pkValue = dao.getOffLineUserIds(imei);
				if (HussarString.isEmpty(pkValue))
					return;
				ArrayList<DataSet> downloadDatas = new ArrayList<DataSet>();
				DataSet data = null;

				data = DataSyncServices.downLoadDataJson("",
						"JXD7_XT_USER", "USERID", pkValue);

				if (data != null)
					downloadDatas.add(data);
				if (downloadDatas.size() > 0) {
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(downloadDatas);
					MobileMethod nextMethod = new MobileMethod();
					nextMethod.setType(Const.Action.ActionType.MOBILE);
					nextMethod.setMethodName("SAVEDOWNLOADUSERDATA");
					nextMethod.setParams(params);
					response.setNextMethod(nextMethod);
				}
			}
		}
	}

	/**
	 * The device is derived from the app version: only the literal "ios" maps to iPhone.
	 * programtype "0" means the iOS branch never offers an app here.
	 */
	public static void checkVersion(String clientAppVersion,
			String clientResVersion) throws Exception {
		Map<String, String> info = new HashMap<String, String>();
		info.put("appversion", clientAppVersion);
		info.put("resversion", clientResVersion);
		info.put("device", "ios".equals(clientAppVersion) ? "iPhone"
				: "Android");
		info.put("programtype", "0");
		checkVersion(info);
	}

	/**
	 * 下载删除、更新、新增后的移动资源文件
	 * 
	 * @param fileMd5
	 * @throws Exception
	 *             <void> 返回类型
	 */
	public static void downLoadFile(String fileMd5) throws Exception {
		FileBean fileBean = new FileBean();
		// Pseudo MD5 produced by checkVersion for a first-time client; serves the packed zip.
		if ("mobile_res".equals(fileMd5)) {
			String filePath = AppConfig
					.getFileAbsolutePath("/resource/mobile_res.zip");
			File file = new File(filePath);
			fileBean.setContentType("application/zip");
			fileBean.setFileName("mobile_res");
			fileBean.setFileStream((FileInputStream) BeanFactory.getClass(
					"FileInputStream", new File[] { file }));
		} else {
			ResFilePo fileInfo = dao.getResFileByMd5(fileMd5);
			String filePath = "";
			// User JS rows are stored under separator+"mobilejs"+separator+"user"; stripping that
			// prefix gives the file's original location. For example, with "/" as separator,
			// "/mobilejs/user/js/" becomes "/js/", and the result is absolute path + "a" + ".js".
			if (fileInfo.getFilePath().startsWith(
					File.separator + "mobilejs" + File.separator + "user"
							+ File.separator)) {
				filePath = fileInfo.getFilePath().replace(
						File.separator + "mobilejs" + File.separator + "user",
						"");
			} else {
				// Every other row's path is relative to the default resource directory, e.g.
				// "mobilecss/" from the directory walk, or "" for top-level files.
				filePath = "/resource/mobile_res/" + fileInfo.filePath;
			}
			filePath = AppConfig.getFileAbsolutePath(filePath)
					+ fileInfo.getFileName() + fileInfo.getFileType();
			File file = new File(filePath);
			// Types outside the four mapped extensions get an empty content type.
			fileBean.setContentType(getFileContentType(fileInfo.getFileType()));
			fileBean.setFileName(fileInfo.getFileName());
			fileBean.setFileStream((FileInputStream) BeanFactory.getClass(
					"FileInputStream", new File[] { file }));
		}
		Global.getContext().writeFileToResponse(fileBean);
	}

	/**
	 * 注册文件MD5值和版本信息
	 * 
	 * @return
	 */
	public static boolean recordFile() {
		try {

			logger.info("####################移动资源发布开始！");

			recordResFile();

			logger.info("####################移动资源发布结束！");

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("注册文件版本信息出错！");
		}
		return false;
	}


	/**
	 * String "true"/"false" form of recordFile.
	 */
	public static String publishResources() {
		try {

			logger.info("####################移动资源发布开始！");

			recordResFile();

			logger.info("####################移动资源发布结束！");
			return "true";
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("注册文件版本信息出错！");
		}
		return "false";

	}
	/**
	 * The generators run first so that their output files exist when the directory walk records
	 * MD5s and the zip is built.
	 */
	private static void recordResFile() throws Exception {
		int maxVerSionCode = MaxID.getMaxID("JXD7_M_RES_MD5", "VERSIONCODE");
		//初始化移动CSS样式文件
		ThemeServices_M.createCssFile();

		if (AppConfig.getLoginModel() != 0) {
			// 生成离线数据库
			OffLineDBService.createOutLineDB();

		}
		if (AppConfig.getModel().equalsIgnoreCase("run")) {

			logger.info("*****************移动表单生成缓存文件并开始加载缓存！");

			PatternFileServices_M.createMobilePatternFiles();
			logger.info("*****************移动表单缓存结束！");
		}

		// 保存默认资源目录下文件的版本信息
		recordDefaultResDirFiles(maxVerSionCode);

		// Runs after the default walk, which skips mobilejs/user. The copies made here land in
		// that folder, so they are zipped but recorded only with their user path.
		recordUserJsFiles(maxVerSionCode);

		// 资源有变化时更新服务端资源版本号
		int tempVerSionCode = maxVerSionCode;
		// The server version only moves to this run's code when the dao reports a change against
		// the current version. Unchanged publishes leave clients' versions valid.
		if (dao.checkResChange(String.valueOf(tempVerSionCode),
				AppConfig.getServerResVersionCode()))
			AppConfig.setServerResVersionCode(String.valueOf(tempVerSionCode));

		logger.info("*****************移动初始化资源打包开始！");
		// 创建版本文件
		String resVersionFileName = FileTools
				.getFileAbsolutePath("/resource/version.txt");
		// version.txt carries the resulting version into the zip so the unpacked bundle knows its
		// own number.
		Map version = new HashMap();
		version.put("resVersionNum", AppConfig.getServerResVersionCode());
		// 转换为json字符串
		Gson gson = new GsonBuilder().registerTypeAdapterFactory(
				new IJsonAdapterFactory()).excludeFieldsWithoutExposeAnnotation()
				.create();
		String versionStr = gson.toJson(version);
		// 写入文件
		FileTools.writeResult(versionStr, resVersionFileName, "utf-8");

		// 将所有文件打包成zip
		String sourceFilePath0 = AppConfig
				.getFileAbsolutePath("/resource/mobile_res/mobilecss/");
		String sourceFilePath1 = AppConfig
				.getFileAbsolutePath("/resource/mobile_res/mobileDataBase");
		String sourceFilePath2 = AppConfig
				.getFileAbsolutePath("/resource/mobile_res/mobileimage/");
		String sourceFilePath3 = AppConfig
				.getFileAbsolutePath("/resource/mobile_res/mobilejs/");
		String sourceFilePath4 = AppConfig
				.getFileAbsolutePath("/resource/mobile_res/mobilepattern/");
		String sourceFilePath5 = AppConfig
				.getFileAbsolutePath("/resource/mobile_res/mobilePrintTemplates/");
		String sourceFilePath6 = AppConfig
				.getFileAbsolutePath("/resource/version.txt");

		String zipFilePath = AppConfig
				.getFileAbsolutePath("/resource/mobile_res.zip");
		File file = new File(zipFilePath);
		// The old zip is removed before compressing so the archive is rebuilt from scratch.
		if (file.exists()) {
			file.delete();
		}

		ZipUtils.compress(zipFilePath, sourceFilePath0, sourceFilePath1,
				sourceFilePath2, sourceFilePath3, sourceFilePath4,
				sourceFilePath5,sourceFilePath6);

		logger.info("*****************移动初始化资源打包结束！");
	}

	private static void recordUserJsFiles(int verSionCode) throws Exception {
		// 获取用户JS文件
		ArrayList<String> jsInfo = dao.getUserJsFiles();
		// Entries are "/"-separated paths relative to the application root; blank ones are
		// skipped.
		for (int i = 0; i < jsInfo.size(); i++) {
			if (HussarString.isEmpty(jsInfo.get(i)))
				continue;
			String dir = AppConfig.getFileAbsolutePath(jsInfo.get(i));
			File jsFile = new File(dir);
			if (jsFile.exists() && jsFile.isFile()) {
				ResFilePo rf = new ResFilePo();
				rf.setId(Guid.create());
				rf.setVersionCode(verSionCode);
				// Names without a dot, or starting with one, are neither recorded nor copied.
				// "a.b.js" splits at the last dot into "a.b" and ".js".
				if (jsFile.getName().indexOf(".") > 0) {
					String fileName = jsFile.getName().substring(0,
							jsFile.getName().lastIndexOf("."));
					String fileType = jsFile.getName().substring(
							jsFile.getName().lastIndexOf("."));

					rf.setFileName(fileName);
					rf.setFileType(fileType);
					String realPath = "";
					// Keeps the directory part including the trailing slash, e.g. "/js/a.js" gives
					// "/js/". A name with no slash leaves realPath empty.
					if (jsInfo.get(i).lastIndexOf("/") >= 0) {
						realPath = jsInfo.get(i).substring(0,
								jsInfo.get(i).lastIndexOf("/") + 1);
						realPath = realPath.replace("/", File.separator);
					}
					rf.setFilePath(File.separator + "mobilejs" + File.separator
							+ "user" + realPath);

					rf.setMd5(FileMD5Util.getFileMD5String(jsFile));

					dao.save(rf);

					// The copy goes under mobilejs/user with the same relative path, so the zip
					// mirrors the recorded location.
					String tempFilePath = AppConfig
							.getFileAbsolutePath("/resource/mobile_res/mobilejs/user"
									+ jsInfo.get(i));
					int dirLength = tempFilePath.lastIndexOf("/");
					// Parent directories are created first so the copy target can be written.
					if (dirLength > 0) {
						String tempDirPath = tempFilePath.substring(0,
								dirLength);
						File tempDir = new File(tempDirPath);
						if (!tempDir.exists()) {
							tempDir.mkdirs();
						}
					}
					File jsTempFile = new File(tempFilePath);
					FileTools.copyFile(jsFile, jsTempFile);//将用户js文件复制到资源目录中
				}
			}
		}
	}

	private static void recordDefaultResDirFiles(int verSionCode)
			throws Exception {
		String dir = AppConfig.getFileAbsolutePath(resDefaultPath);
		File root = new File(dir);
		// listFiles returns null when the directory does not exist, and the loop then throws.
		File[] fs = root.listFiles();
		for (int i = 0; i < fs.length; i++) {
			if (fs[i].isFile()) {
				ResFilePo rf = new ResFilePo();
				rf.setId(Guid.create());
				rf.setVersionCode(verSionCode);
				// Top-level files get an empty path. Files without a usable extension are skipped,
				// as in the other walks.
				if (fs[i].getName().indexOf(".") > 0) {
					String fileName = fs[i].getName().substring(0,
							fs[i].getName().lastIndexOf("."));
					String fileType = fs[i].getName().substring(
							fs[i].getName().lastIndexOf("."));
					rf.setFileName(fileName);
					rf.setFileType(fileType);
					rf.setFilePath("");
					rf.setMd5(FileMD5Util.getFileMD5String(fs[i]));

					dao.save(rf);
				}
			} else if (fs[i].isDirectory()) {
				// Each subdirectory is walked with a relative prefix, e.g. "mobilecss" +
				// separator. Nested levels append further names.
				getFileListByPath(fs[i], fs[i].getName() + File.separator,
						verSionCode);
			}
		}
	}

	/**
	 * 记录某个文件夹下所有文件的版本信息（用户js目录除外）
	 * 
	 * @param dir
	 *            文件夹
	 * @param path
	 *            文件夹相对资源目录的路径
	 * @param verSionCode
	 *            版本号
	 * @throws Exception
	 */
	private static void getFileListByPath(File dir, String path,
			int verSionCode) throws Exception {
		File[] fs = dir.listFiles();
		// Fetches its own dao on every recursion level, shadowing the static field.
		ResFileDao dao = Factory.getDao(ResFileDao.class);
		for (int i = 0; i < fs.length; i++) {
			if (fs[i].isFile()) {
				ResFilePo rf = new ResFilePo();
				rf.setId(Guid.create());
				rf.setVersionCode(verSionCode);
				if (fs[i].getName().indexOf(".") > 0) {
					String fileName = fs[i].getName().substring(0,
							fs[i].getName().lastIndexOf("."));
					String fileType = fs[i].getName().substring(
							fs[i].getName().lastIndexOf("."));
					rf.setFileName(fileName);
					rf.setFileType(fileType);
					rf.setFilePath(path);
					rf.setMd5(FileMD5Util.getFileMD5String(fs[i]));
					dao.save(rf);
				}
			} else if (fs[i].isDirectory()) {
				// Both the name and the full path must match, so only
				// resource/mobile_res/mobilejs/user is skipped, and other folders named user are
				// still walked. Its copies are recorded by recordUserJsFiles.
				if ("user".equals(fs[i].getName())
						&& fs[i].getPath().endsWith(
								File.separator + "resource" + File.separator
										+ "mobile_res" + File.separator
										+ "mobilejs" + File.separator + "user")) {
					continue;
				} else {
					getFileListByPath(fs[i], path + fs[i].getName()
							+ File.separator, verSionCode);
				}
			}
		}
	}

	/**
	 * Matching is exact and case-sensitive, so ".PNG" or ".jpeg" yield "".
	 */
	private static String getFileContentType(String fileType) {
		String contentType = "";
		if (".png".equals(fileType)) {
			contentType = "image/png";
		} else if (".jpg".equals(fileType)) {
			contentType = "image/jpeg";
		} else if (".js".equals(fileType)) {
			contentType = "application/x-javascript";
		} else if (".txt".equals(fileType)) {
			contentType = "text/plain";
		}
		return contentType;
	}

	/**
	 * <p>
	 * 下载离线数据库用户数据
	 * </p>
	 * 
	 * @return void
	 */
	public static void updateOffLineUser() throws Exception {
		// Same user-data step as the end of checkVersion, without its database-version check. The
		// request must carry a client, or getImei throws.
		if (AppConfig.getLoginModel() != 0) {

			ResFileDao dao = Factory.getDao(ResFileDao.class);
			MobileRequestBo request = AppConfig.getMobileRequest();
			String imei = request.getClient().getImei();
			MobileResponseBo response = AppConfig.getMobileResponse();

			String pkValue = dao.getOffLineUserIds(imei);
			if (HussarString.isEmpty(pkValue))
				return;
			DataSet data = null;

			ArrayList<DataSet> downloadDatas = new ArrayList<DataSet>();
			data = DataSyncServices.downLoadDataJson("",
					"JXD7_XT_USER", "USERID", pkValue);

			if (data != null)
				downloadDatas.add(data);
			if (downloadDatas.size() > 0) {
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(downloadDatas);
				MobileMethod nextMethod = new MobileMethod();
				nextMethod.setType(Const.Action.ActionType.MOBILE);
				nextMethod.setMethodName("SAVEDOWNLOADUSERDATA");
				nextMethod.setParams(params);
				response.setNextMethod(nextMethod);
			}
		}
	}
}

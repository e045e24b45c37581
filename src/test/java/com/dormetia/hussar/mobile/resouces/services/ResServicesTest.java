/*
 * Tests resource publishing, version checks and file download of ResServices against the running
 * web application. Setup points the platform's real path at a temporary copy of WEB-INF, switches
 * LOGINMODEL to 1, supplies an offline view definition, and seeds a theme, a user and that user's
 * device, so publishing writes only into the copy. The main test publishes, queries checkVersion
 * and downloads files by md5 over plain HTTP, and each step relies on the version number left by
 * the step before. A separate test builds a tiny APK so checkVersion can read an app version from
 * it.
 */
package com.dormetia.hussar.mobile.resouces.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.mobile.MobileTestClient;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.hussar.test.TestServer;
import com.dormetia.pms.platform.data.DbOper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 资源发布、版本检查与资源下载（在启动的程序上；web根目录指向临时副本，发布不改动项目文件）。
 */
public class ResServicesTest {
	/**
	 * Fully qualified service class name. It is used both for requestManager calls and as the _c
	 * query parameter of the download servlet.
	 */
	static final String RES = "com.dormetia.hussar.mobile.resouces.services.ResServices";
	static Path root;

	/** web根目录的临时副本（WEB-INF 复制过去），程序写的文件都落在这里 */
	public static Path tempWebRoot() throws Exception {
		// Walks the real WEB-INF recursively. Files.walk yields a directory before its contents,
		// so each directory is created before files are copied into it.
		Path root = Files.createTempDirectory("webroot");
		Path webInf = Paths.get(TestEnv.WEBROOT, "WEB-INF");
		try (Stream<Path> files = Files.walk(webInf)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Resolving by the relative path string rebuilds the same layout under
				// root/WEB-INF. For example, WEB-INF/a/b.xml lands at root/WEB-INF/a/b.xml.
				Path target = root.resolve("WEB-INF").resolve(webInf.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// The trailing slash matches the form of TestEnv.WEBROOT. Files the application resolves
		// against the real path from now on land in the copy.
		Global.setRealPath(root.toString() + "/");
		return root;
	}

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
		// The server must already be up when the real path is redirected. TestServer.start calls
		// TestEnv.init on first start, which would reset the path to the project web root.
		root = tempWebRoot();
		Path config = root.resolve("WEB-INF/mobileAppConfig.properties");
		// ISO-8859-1 maps each byte to one char and back, so the properties file is rewritten byte
		// for byte except for the replaced LOGINMODEL value.
		String text = new String(Files.readAllBytes(config), StandardCharsets.ISO_8859_1);
		Files.write(config, text.replace("LOGINMODEL=0", "LOGINMODEL=1").getBytes(StandardCharsets.ISO_8859_1));
		// A one-view definition lets the test later open the generated SQLite base.db and query
		// V_ONE.
		Files.write(root.resolve("WEB-INF/offlinedbview.xml"),
				"<DB_VIEWS><VIEW><SQL>CREATE VIEW V_ONE AS SELECT 1 AS N</SQL></VIEW></DB_VIEWS>".getBytes());
		DbOper.executeNonQuery("INSERT INTO JXD7_CSS_THEME(THEMEID,THEMECODE,THEMENAME,SHOWORDER) VALUES ('T1','blue','蓝色',1)");
		DbOper.executeNonQuery("INSERT INTO JXD7_XT_USER(USERID,USERCODE,USERNAME,PASSWD) VALUES ('u1','U1','张三','pw')");
		// Device d1 with IMEI1, linked to u1, is what checkVersion and updateOffLineUser find when
		// the client sends imei IMEI1.
		DbOper.executeNonQuery("INSERT INTO JXD7_M_SJGL(SHEETID,SBNAME,IMEI,VALID,LOCKED) VALUES ('d1','手机','IMEI1','1','0')");
		DbOper.executeNonQuery("INSERT INTO JXD7_M_SJYH(SHEETID,USERID,SBID,VALID,LOCKED) VALUES ('y1','u1','d1','1','0')");
	}

	/**
	 * extra is appended verbatim after params inside the request JSON, so it must be empty or
	 * start with a comma.
	 */
	static JsonObject call(String method, String params, String extra) throws Exception {
		return MobileTestClient.invoke(RES, method, "[" + params + "]", extra);
	}

	/**
	 * Calls downLoadFile through the Invoke servlet with _nr set to 1 and the md5 as _p0.
	 * TestServer.start only returns the cached base URL once the server is running.
	 */
	static HttpURLConnection download(String md5) throws Exception {
		return (HttpURLConnection) new URL(TestServer.start() + "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke?_c=" + RES
				+ "&_m=downLoadFile&_nr=1&_p0=" + md5).openConnection();
	}

	static byte[] read(HttpURLConnection conn) throws Exception {
		// Checking the status first makes an error response fail here, instead of getInputStream
		// throwing an IOException.
		assertEquals(200, conn.getResponseCode());
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}

	static String file(String path) throws Exception {
		return new String(Files.readAllBytes(root.resolve(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void publishCheckVersionAndDownload() throws Exception {
		// These files are written under root/resource, so publishing picks them up from the
		// temporary copy.
		Path png = root.resolve("resource/mobile_res/mobileimage/a.png");
		Files.createDirectories(png.getParent());
		Files.write(png, "png-1".getBytes());
		// 移动表单的用户脚本：复制到 mobilejs/user 下并按原路径登记
		Path js = root.resolve("js/u.js");
		Files.createDirectories(js.getParent());
		Files.write(js, "var a=1;".getBytes());
		// With pattern type 100 and script S1 attached to it, /js/u.js is expected to be copied to
		// mobilejs/user/js/u.js in the resource set.
		DbOper.executeNonQuery("INSERT INTO JXD7_PM_PATTERN(PATTERNID,PATTERNNAME,PATTERNTYPE) VALUES('JSP','脚本',100)");
		DbOper.executeNonQuery("INSERT INTO JXD7_PM_SCRIPT(SID,FILEPATH) VALUES('S1','/js/u.js')");
		DbOper.executeNonQuery("INSERT INTO JXD7_PM_SCRIPTPATTERN(SID,PATTERNID) VALUES('S1','JSP')");
		// The first publish is expected to write version 1 into version.txt and
		// SERVERRESVERSIONCODE, write one css per theme code, and pack mobile_res into
		// mobile_res.zip.
		assertEquals("true", call("publishResources", "", "").get("methodReturn").getAsString());
		assertEquals("{\"resVersionNum\":\"1\"}", file("resource/version.txt"));
		assertTrue(file("WEB-INF/mobileAppConfig.properties").contains("SERVERRESVERSIONCODE=1"));
		assertTrue(file("resource/mobile_res/mobilecss/blue.css").contains("\"themeCode\":\"blue\""));
		List<String> entries = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(root.resolve("resource/mobile_res.zip").toFile())) {
			zip.stream().forEach(e -> entries.add(e.getName()));
		}
		// containsAll tolerates extra entries in the zip. The entry list is the failure message,
		// so a missing entry is visible.
		assertTrue(entries.toString(), entries.containsAll(List.of("mobilecss/main.css", "mobilecss/blue.css",
				"mobileDataBase/base.db", "mobileimage/a.png", "mobilejs/user/js/u.js", "version.txt")));
		// Opening base.db with the SQLite driver and selecting from V_ONE shows that the view from
		// offlinedbview.xml was created in it.
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + root.resolve("resource/mobile_res/mobileDataBase/base.db"));
				ResultSet rs = db.createStatement().executeQuery("SELECT N FROM V_ONE")) {
			assertTrue(rs.next());
		}

		// 没有资源的客户端：整个zip；离线登录模式下推送该设备的用户
		JsonObject res = call("checkVersion", "\"\",\"0\"", ",\"client\":{\"imei\":\"IMEI1\"}");
		JsonObject files = res.getAsJsonObject("resFiles");
		assertEquals("1", files.get("verSionCode").getAsString());
		assertEquals("mobile_res", files.getAsJsonArray("downLoadFiles").get(0).getAsJsonObject().get("md5").getAsString());
		assertEquals("SAVEDOWNLOADUSERDATA", res.getAsJsonObject("nextMethod").get("methodName").getAsString());
		assertTrue(res.getAsJsonObject("nextMethod").toString().contains("张三"));
		// Downloading md5 mobile_res returns exactly as many bytes as the published zip holds.
		assertEquals(Files.size(root.resolve("resource/mobile_res.zip")), read(download("mobile_res")).length);

		// 改动文件后再发布：旧版本的客户端只下载改动的文件
		Files.write(png, "png-2".getBytes());
		Files.write(js, "var a=2;".getBytes());
		// The changed png and js files raise the version to 2. A client at version 1 is expected
		// to receive just those two files, plus two entries in deletesFiles.
		assertEquals("true", call("publishResources", "", "").get("methodReturn").getAsString());
		files = call("checkVersion", "\"\",\"1\"", "").getAsJsonObject("resFiles");
		assertEquals("2", files.get("verSionCode").getAsString());
		JsonArray down = files.getAsJsonArray("downLoadFiles");
		assertEquals(down.toString(), 2, down.size());
		// The two files come back in no fixed order, so they are swapped when the first is not a.
		// filePath uses the platform separator, for example mobileimage\ on Windows.
		JsonObject a = down.get(0).getAsJsonObject(), u = down.get(1).getAsJsonObject();
		if (!"a".equals(a.get("fileName").getAsString())) {
			a = u;
			u = down.get(0).getAsJsonObject();
		}
		assertEquals("a", a.get("fileName").getAsString());
		assertEquals("mobileimage" + File.separator, a.get("filePath").getAsString());
		assertEquals("/mobilejs/user/js/".replace("/", File.separator), u.get("filePath").getAsString());
		assertEquals(2, files.getAsJsonArray("deletesFiles").size());
		HttpURLConnection conn = download(a.get("md5").getAsString());
		assertEquals("png-2", new String(read(conn)));
		// The content type follows the file extension: a.png gives image/png and u.js gives
		// application/x-javascript.
		assertEquals("image/png", conn.getContentType());
		conn = download(u.get("md5").getAsString());
		assertEquals("var a=2;", new String(read(conn)));
		assertEquals("application/x-javascript", conn.getContentType());

		// 没有变化时再发布：版本号不变，临时记录删除
		assertEquals("true", call("publishResources", "", "").get("methodReturn").getAsString());
		// Publishing with nothing changed keeps version 2 and must leave no JXD7_M_RES_MD5 rows
		// for the would-be version 3.
		assertEquals("{\"resVersionNum\":\"2\"}", file("resource/version.txt"));
		assertEquals(0, ((Number) DbOper.executeQueryObject("defaultds", "SELECT COUNT(*) FROM JXD7_M_RES_MD5 WHERE VERSIONCODE=3")).intValue());
	}

	@Test
	public void updateOffLineUser() throws Exception {
		// With credentials U1/pw and device IMEI1, the reply is expected to be
		// SAVEDOWNLOADUSERDATA carrying u1's data.
		JsonObject next = call("updateOffLineUser", "", ",\"client\":{\"imei\":\"IMEI1\"},\"mobileUser\":{\"code\":\"U1\",\"password\":\"pw\"}")
				.getAsJsonObject("nextMethod");
		assertEquals("SAVEDOWNLOADUSERDATA", next.get("methodName").getAsString());
		assertTrue(next.toString(), next.toString().contains("张三"));
	}

	/** 最小的APK：只有一个二进制的 AndroidManifest.xml（&lt;manifest versionName=...&gt;） */
	static void writeApk(Path apk, String versionName) throws Exception {
		// Each string is stored as a 16-bit little-endian length, its UTF-16LE chars and a
		// two-byte zero, with each offset recorded before the string. For example, versionName (11
		// chars) takes 26 bytes, manifest 20 and 1.2.3 14, giving offsets 0, 26 and 46 and a
		// 60-byte pool. Only the low byte of the length is written, so each string must be shorter
		// than 256 chars.
		String[] strings = { "versionName", "manifest", versionName };
		ByteArrayOutputStream pool = new ByteArrayOutputStream();
		int[] offsets = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			offsets[i] = pool.size();
			pool.write(strings[i].length());
			pool.write(0);
			for (char c : strings[i].toCharArray()) {
				pool.write(c);
				pool.write(c >> 8);
			}
			pool.write(0);
			pool.write(0);
		}
		// Pads the pool to a multiple of 4 bytes. The 60-byte pool in the example needs no
		// padding.
		while (pool.size() % 4 != 0) {
			pool.write(0);
		}
		// The pool chunk size is its 28-byte header, plus one 4-byte offset per string, plus the
		// pool bytes: 28 + 12 + 60 = 100 for 1.2.3. The buffer is then 8 + 100 + 56 + 24 = 188
		// bytes, and that capacity is written as the total size.
		int poolSize = 28 + 4 * strings.length + pool.size();
		ByteBuffer b = ByteBuffer.allocate(8 + poolSize + 56 + 24).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) 3).putShort((short) 8).putInt(b.capacity());
		b.putShort((short) 1).putShort((short) 28).putInt(poolSize).putInt(strings.length).putInt(0).putInt(0)
				.putInt(28 + 4 * strings.length).putInt(0);
		for (int o : offsets) {
			b.putInt(o);
		}
		b.put(pool.toByteArray());
		// The two remaining chunks declare sizes 56 and 24, which exactly fill the space the
		// allocation reserved for them after the pool.
		b.putShort((short) 0x102).putShort((short) 16).putInt(56).putInt(1).putInt(-1).putInt(-1).putInt(1)
				.putShort((short) 20).putShort((short) 20).putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 0)
				.putInt(-1).putInt(0).putInt(2).putShort((short) 8).put((byte) 0).put((byte) 3).putInt(2);
		b.putShort((short) 0x103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(1);
		Files.createDirectories(apk.getParent());
		// The archive holds only AndroidManifest.xml, which is enough for checkVersion to read
		// versionName from the APK.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk.toFile()))) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(b.array());
			zip.closeEntry();
		}
	}

	@Test
	public void appUpdateFromApkVersionName() throws Exception {
		writeApk(root.resolve("resource/app/mobile.apk"), "1.2.3");
		// The request object carries appversion, resversion and device. Version 1.0 is older than
		// the APK's 1.2.3, so an app update with the APK's path is expected, and no resFiles.
		JsonObject res = call("checkVersion", "{\"appversion\":\"1.0\",\"resversion\":\"0\",\"device\":\"Android 9\"}", "");
		JsonObject app = res.getAsJsonObject("app");
		assertEquals("1.2.3", app.get("versionCode").getAsString());
		assertEquals("/resource/app/mobile.apk", app.get("downloadUrl").getAsString());
		assertFalse(res.has("resFiles"));
		// When the app version equals the APK's versionName, no app entry is returned.
		res = call("checkVersion", "{\"appversion\":\"1.2.3\",\"resversion\":null,\"device\":\"Android 9\"}", "");
		assertFalse(res.has("app"));
		// iOS：版本取自 IOSAPPVERSION，只对 programtype 为 "1" 的客户端
		res = call("checkVersion", "{\"appversion\":\"0.9\",\"resversion\":null,\"device\":\"iPhone\",\"programtype\":\"1\"}", "");
		assertEquals("1.0", res.getAsJsonObject("app").get("versionCode").getAsString());
		// The same iPhone request with programtype 0 gets no app entry, although 0.9 is older than
		// the iOS version.
		res = call("checkVersion", "{\"appversion\":\"0.9\",\"resversion\":null,\"device\":\"iPhone\",\"programtype\":\"0\"}", "");
		assertFalse(res.has("app"));
	}
}

/*
 * Tests the permit service's login, password change, logout, current-user lookup, failed-password
 * lockout, per-user session limit and password migration against rows seeded once in init. init
 * seeds the database, installs a proxy Context backed by the static session map and ip field, and
 * fetches the IPermitController that most tests use. All tests share that session map and
 * database, so a login left open or a changed password carries over to later tests. refused and
 * expect turn a call into an assertion that a LoginException of one given type is thrown.
 */
package com.dormetia.hussar.core.permit72.service.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Const.Permit.User.ID_TYPE;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.Context;
import com.dormetia.hussar.core.permit72.IPermitController;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.exception.LoginException;
import com.dormetia.hussar.core.permit72.service.IUserService;
import com.dormetia.hussar.test.TestEnv;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.organize.User;

/**
 * 登录、登出、改密码、当前用户（会话中），以及密码迁移方法 cPwdIni/cPwdMd51/cPwdMd52。
 */
public class UserServiceTest {
	/**
	 * Read and written through the proxy's getSession and setSession, and shared by every test, so
	 * the current user set by one login stays in place until a logout clears it.
	 */
	static final Map<String, Object> session = new HashMap<String, Object>();
	static String ip = "127.0.0.1";
	static IPermitController pc;

	/** 以会话表和可变的客户端IP作为当前线程的上下文 */
	public static Context context(final Map<String, Object> session) {
		// The proxy implements only Context and dispatches on the method name; any method not
		// listed returns null.
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getSession": return session.get(a[0]);
			// A null value removes the key rather than storing null, so setSession(key, null)
			// leaves getSession(key) returning null.
			case "setSession": if (a[1] == null) session.remove(a[0]); else session.put((String) a[0], a[1]); return null;
			case "getRemoteAddr": return ip;
			case "getContextPath": return "/hussar";
			case "getRealPath": return TestEnv.WEBROOT;
			default: return null;
			}
		});
	}

	@BeforeClass
	public static void init() throws Exception {
		// The parameters set here drive the refusal tests: pwexpires 30 against u2's expiry in
		// 2000, the allowed and disabled IP prefixes, pwmaxfail 2 with pwbanminute 30, and
		// ususermaxsession 1.
		TestEnv.data("INSERT INTO JXD7_XT_ORGANISE(ORGANISEID,ORGANISENAME,ORGANISETYPE,PREORGANISEID) VALUES('C1','总公司','1',NULL),('D1','财务部','2','C1')",
				"INSERT INTO JXD7_XT_USER(USERID,DEPTID,USERCODE,USERNAME,PASSWD,PASSWORDEXPIRES) VALUES"
						+ "('u1','D1','Zhang','张三','pw1',NOW()),('u2','D1','Li','李四','pw2','2000-01-01 00:00:00'),('u3','D1','Wang','王五','pw3',NOW()),('u4','D1','Zhao','赵六','pw4',NOW()),('u5','D1','Sun','孙七','pw5',NOW())",
				"INSERT INTO JXD7_DM_SYSTEMPARAMETER(PID,PNAME,PVALUE) VALUES(1,'pwexpires','30'),(2,'iplimit','127.,10.'),(3,'iplimitdisable','10.1.'),(4,'logcontent','LOGIN'),"
						+ "(5,'pwmaxfail','2'),(6,'pwbanminute','30'),(7,'usmaxsession','-1'),(8,'ususermaxsession','1')");
		// Installed before the controller is fetched and before any test logs in.
		Global.setContext(context(session));
		pc = Factory.getService(Const.LAYER.CORE, IPermitController.class);
	}

	@Test
	public void loginChangePasswordAndLogout() throws Exception {
		// The stored code is "Zhang", so this success shows that the code lookup ignores case.
		assertTrue(pc.login(ID_TYPE.USERCODE, "zhang", "pw1"));
		// 另取一个用户不改变会话中的当前用户
		assertEquals("u2", pc.getUserBo(ID_TYPE.USERCODE, "Li").getId());
		IUserBo cur = pc.getCurrentUser();
		assertEquals("u1", cur.getId());
		// u1 belongs to department D1, whose parent organisation C1 supplies the company id and
		// name.
		assertEquals("C1", cur.getCompId());
		assertEquals("总公司", cur.getCompName());
		assertEquals("张三", User.getCurrentUser().getName());

		// After the change the old password is refused as WRONG and only new1 validates, which
		// leaves u1 with new1 for any later test.
		pc.changePasswd(ID_TYPE.USERID, "u1", "pw1", "new1");
		refused("Zhang", "pw1", LoginException.WRONG);
		assertTrue(pc.validate(ID_TYPE.USERCODE, "Zhang", "new1"));

		pc.logout(ID_TYPE.USERID, "u1");
		// Logout must also clear the session entry, or getCurrentUser would still return u1.
		assertNull(pc.getCurrentUser());
	}

	private static void refused(String code, String pwd, LoginException.Type type) throws Exception {
		expect(() -> pc.login(ID_TYPE.USERCODE, code, pwd), type);
	}

	/**
	 * If the call returns normally, fail throws an AssertionError, which is not caught here; an
	 * exception of another class also propagates and fails the test.
	 */
	private static void expect(Callable<?> call, LoginException.Type type) throws Exception {
		try {
			call.call();
			fail();
		} catch (LoginException e) {
			// The message is the actual type's message, so a mismatch shows which refusal happened
			// instead.
			assertTrue(e.getType().getMessage(), e.getType().equals(type));
		}
	}

	@Test
	public void loginRefusals() throws Exception {
		// The stored password is pw3, so the comparison is case-sensitive.
		refused("Wang", "PW3", LoginException.WRONG);
		// 密码超过 pwexpires 天未改
		refused("Li", "pw2", LoginException.EXPIRES);
		ip = "10.1.0.5";
		refused("Wang", "pw3", LoginException.IPLIMIT);
		ip = "192.168.0.5";
		refused("Wang", "pw3", LoginException.IPLIMIT);
		ip = "10.2.0.5";
		assertTrue(pc.login(ID_TYPE.USERCODE, "Wang", "pw3"));
		ip = "127.0.0.1";
		// After these attempts exactly two log rows of type 4 must exist for u3.
		assertEquals(2L, ((Number) DbOper.executeQueryObject("defaultds",
				"SELECT COUNT(*) FROM JXD7_XT_LOG WHERE CREATEUSERID='u3' AND CZLX=4")).longValue());
	}

	@Test
	public void lockoutAfterFailedPasswords() throws Exception {
		// Cast to the concrete UserService, which this test calls validate and logout on directly.
		UserService us = (UserService) Factory.getService(Const.LAYER.CORE, IUserService.class);
		IUserBo zhao = us.load(ID_TYPE.USERCODE, "Zhao");
		expect(() -> us.validate(zhao, "bad"), LoginException.WRONG);
		// Two wrong passwords in a row reach pwmaxfail 2, so the third call, though correct, falls
		// inside the 30-minute ban.
		expect(() -> us.validate(zhao, "bad"), LoginException.WRONG);
		// 连错 pwmaxfail 次后，pwbanminute 分钟内正确密码也被拒
		expect(() -> us.validate(zhao, "pw4"), LoginException.FAILEDUPPER);
	}

	@Test
	public void successResetsFailuresAndLogoutFreesSession() throws Exception {
		UserService us = (UserService) Factory.getService(Const.LAYER.CORE, IUserService.class);
		// A separate user, so Zhao's failure count and ban cannot affect this test.
		IUserBo sun = us.load(ID_TYPE.USERCODE, "Sun");
		// 成功登录清零错误次数：错、对、错之后仍可登录
		expect(() -> us.validate(sun, "bad"), LoginException.WRONG);
		assertTrue(us.validate(sun, "pw5"));
		us.logout(sun);
		expect(() -> us.validate(sun, "bad"), LoginException.WRONG);
		assertTrue(us.validate(sun, "pw5"));
		// 单用户最多 1 个登录，登出后可再登录
		expect(() -> us.validate(sun, "pw5"), LoginException.CURLOGINUPPER);
		us.logout(sun);
		assertTrue(us.validate(sun, "pw5"));
	}

	@Test
	public void passwordMigration() throws Exception {
		// m1 holds the plain password abc before migration starts.
		TestEnv.sql("INSERT INTO JXD7_XT_USER(USERID,USERCODE,PASSWD) VALUES('m1','M1','abc')");
		assertTrue(UserService.cPwdIni());
		// Overwrites m1's password so that the next step can be seen restoring the value saved by
		// cPwdIni.
		TestEnv.sql("UPDATE JXD7_XT_USER SET PASSWD='x' WHERE USERID='m1'");
		assertTrue(UserService.cPwdMd51());
		// cPwdMd51 brought back abc, the value m1 had when cPwdIni ran.
		assertEquals("abc", DbOper.executeQueryObject("defaultds", "SELECT PASSWD FROM JXD7_XT_USER WHERE USERID='m1'"));
		assertTrue(UserService.cPwdMd52());
		Map row = DbOper.executeMap("SELECT PASSWD, RANDOMNUMBER FROM JXD7_XT_USER WHERE USERID='m1'");
		String salt = (String) row.get("RANDOMNUMBER");
		// A first digit 1-9 and three more digits give a salt from 1000 to 9999.
		assertTrue(salt, salt.matches("[1-9]\\d{3}"));
		assertEquals(com.dormetia.pms.platform.tool.StringTool.encryptStr2("abc", salt), row.get("PASSWD"));
		// 还原为迁移前的密码
		assertTrue(UserService.cPwdMd51());
		assertEquals("pw3", DbOper.executeQueryObject("defaultds", "SELECT PASSWD FROM JXD7_XT_USER WHERE USERID='u3'"));
	}
}

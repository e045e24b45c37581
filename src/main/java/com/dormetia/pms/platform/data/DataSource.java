/*
 * Keeps one DataSource per name in a static map, each built once from settings that get reads,
 * with system properties ahead of a properties file loaded once and cached. getConnection opens a
 * new DriverManager connection per call and sets the configured schema. The first connection of
 * the default source also runs the table script once. DbOper and DbSession obtain connections and
 * the schema prefix through this class.
 */
package com.dormetia.pms.platform.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.dormetia.hussar.core.base72.Global;

/**
 * 数据源：连接信息取自 WEB-INF/datasource.properties（键 名称.driver/url/user/password/schema/dbtype），
 * 同名系统属性优先。默认数据源 defaultds 首次使用时执行 WEB-INF/schema.sql 建立缺少的表。
 */
public class DataSource {
	private static final Logger log = Logger.getLogger(DataSource.class);
	public static final String DEFAULT = "defaultds";
	/**
	 * Instances cached by name, guarded by the synchronized getDataSource.
	 */
	private static final Map<String, DataSource> sources = new HashMap<String, DataSource>();
	/**
	 * Loaded on the first lookup in get and never reset, so later edits to the file are not seen
	 * by this class.
	 */
	private static Properties config;

	/** 数据库类型，名称即DAO实现所在的包（sql、mysql、oracle、db2） */
	public static class DbType {
		private final String name;

		DbType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final String name;
	private final String url;
	private final String user;
	private final String password;
	private final String schema;
	private final DbType dbType;
	/**
	 * Set by createTables so the script runs at most once per instance.
	 */
	private boolean schemaChecked;

	/**
	 * Missing keys become empty strings and dbtype defaults to "sql". A driver class that fails to
	 * load is only logged, so construction still succeeds.
	 */
	private DataSource(String name) {
		this.name = name;
		String driver = get(name, "driver", "");
		this.url = get(name, "url", "");
		this.user = get(name, "user", "");
		this.password = get(name, "password", "");
		this.schema = get(name, "schema", "");
		this.dbType = new DbType(get(name, "dbtype", "sql"));
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			log.error("数据源" + name + "驱动加载失败:" + driver, e);
		}
	}

	public static DataSource getDataSource() {
		return getDataSource(DEFAULT);
	}

	/**
	 * A null or empty name means defaultds. The first lookup of a name builds and caches it, so
	 * its settings are read only once.
	 */
	public static synchronized DataSource getDataSource(String name) {
		if (name == null || name.length() == 0) {
			name = DEFAULT;
		}
		DataSource ds = sources.get(name);
		if (ds == null) {
			ds = new DataSource(name);
			sources.put(name, ds);
		}
		return ds;
	}

	/**
	 * The system property name.key wins, e.g. -Ddefaultds.url=...; otherwise the trimmed file
	 * value or def. If the file is missing or unreadable, config stays empty and every key takes
	 * its default.
	 */
	private static synchronized String get(String name, String key, String def) {
		String fullKey = name + "." + key;
		String value = System.getProperty(fullKey);
		if (value != null) {
			return value;
		}
		if (config == null) {
			config = new Properties();
			File file = new File(Global.getRealPath() + "WEB-INF/datasource.properties");
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					config.load(in);
				} catch (IOException e) {
					log.error("读取数据源配置失败:" + file, e);
				}
			}
		}
		return config.getProperty(fullKey, def).trim();
	}

	public String getName() {
		return name;
	}

	public DbType getDbType() {
		return dbType;
	}

	public String getSchema() {
		return schema;
	}

	/** 新连接，默认schema为数据源的schema */
	public Connection getConnection() throws SQLException {
		Connection conn = DriverManager.getConnection(url, user, password);
		if (schema.length() > 0) {
			conn.setSchema(schema);
		}
		// The unlocked check skips the synchronized call once the script has run; createTables
		// checks again under the lock. Only defaultds runs the script.
		if (!schemaChecked && DEFAULT.equals(name)) {
			createTables(conn);
		}
		return conn;
	}

	/** 执行 WEB-INF/schema.sql：语句以行尾的 ; 分隔，"--"开头的行为注释 */
	private synchronized void createTables(Connection conn) {
		if (schemaChecked) {
			return;
		}
		// Set before the file is read, so a missing file or a failing script is not retried.
		schemaChecked = true;
		File file = new File(Global.getRealPath() + "WEB-INF/schema.sql");
		if (!file.exists()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		try (Statement st = conn.createStatement()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				// Whole comment lines are dropped, but "--" after code on the same line stays in
				// the statement.
				if (line.trim().startsWith("--")) {
					continue;
				}
				sb.append(line).append('\n');
				// Lines "CREATE TABLE A (" and "ID INT);" build up and run as one statement once
				// the second ends with ";".
				if (line.trim().endsWith(";")) {
					execute(st, sb.toString().trim());
					sb.setLength(0);
				}
			}
			// Runs trailing text that had no closing ";".
			execute(st, sb.toString().trim());
		} catch (IOException | SQLException e) {
			log.error("执行建表脚本失败:" + file, e);
		}
	}

	/**
	 * Strips one trailing ";" and skips blank text. Failures are only logged, so one failing
	 * statement, such as a CREATE for a table that already exists, does not stop the rest.
	 */
	private static void execute(Statement st, String sql) {
		if (sql.endsWith(";")) {
			sql = sql.substring(0, sql.length() - 1);
		}
		if (sql.trim().length() == 0) {
			return;
		}
		try {
			st.execute(sql);
		} catch (SQLException e) {
			log.error("建表语句执行失败:" + sql, e);
		}
	}
}

/*
 * Runs SQL against a named DataSource through run: it uses the current thread's DbSession for that
 * source when one is open, and otherwise opens a connection for that call alone and closes it
 * afterwards. Sessions live in a per-thread map keyed by data-source name. openDb, commitDb,
 * rollbackDb and closeDb form a nesting protocol in which depth counts opens and only the
 * outermost level commits or closes. Every statement passes through prepare, which rewrites the
 * schema placeholder and binds parameters. The batch executeNonQuery(ds, List) shows the needed
 * order: open, work, commit or roll back, then close in finally.
 */
package com.dormetia.pms.platform.data;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetFactory;
import javax.sql.rowset.RowSetProvider;

import org.apache.log4j.Logger;

/**
 * 数据库操作入口。SQL中的"[S]."替换为数据源的schema前缀（schema为空时去掉）；
 * 当前线程有 openDb 打开的会话时，语句在该会话的事务中执行，否则各自取连接、自动提交。
 * 查询结果为断开连接的RowSet，可不关闭。
 */
public class DbOper {
	private static final Logger log = Logger.getLogger(DbOper.class);
	/**
	 * Keyed by DataSource.getName(), so a null or empty dsName shares the defaultds session.
	 */
	private static final ThreadLocal<Map<String, DbSession>> sessions = new ThreadLocal<Map<String, DbSession>>() {
		protected Map<String, DbSession> initialValue() {
			return new HashMap<String, DbSession>();
		}
	};
	/**
	 * Created by getRowSetFactory on first use and reused after that.
	 */
	private static RowSetFactory rowSetFactory;

	private interface Work<T> {
		T run(Connection conn) throws SQLException;
	}

	/** 替换"[S]."；字符串常量 '[S].'（表中保存的schema占位）保持不变 */
	static String toSchema(DataSource ds, String sql) {
		if (sql == null || sql.indexOf("[S].") < 0) {
			return sql;
		}
		String prefix = ds.getSchema().length() > 0 ? ds.getSchema() + "." : "";
		StringBuilder sb = new StringBuilder(sql.length());
		int from = 0;
		int i;
		while ((i = sql.indexOf("[S].", from)) >= 0) {
			// i + 4 < sql.length() keeps charAt(i + 4) in bounds when "[S]." ends the string.
			boolean literal = i > 0 && sql.charAt(i - 1) == '\'' && i + 4 < sql.length() && sql.charAt(i + 4) == '\'';
			sb.append(sql, from, i).append(literal ? "[S]." : prefix);
			from = i + 4;
		}
		return sb.append(sql.substring(from)).toString();
	}

	/**
	 * With a session, work runs on its connection, which stays open and uncommitted. Otherwise
	 * try-with-resources closes the new connection, and each statement has already committed under
	 * default auto-commit.
	 */
	private static <T> T run(String dsName, Work<T> work) throws SQLException {
		DataSource ds = DataSource.getDataSource(dsName);
		DbSession session = sessions.get().get(ds.getName());
		if (session != null) {
			return work.run(session.conn);
		}
		try (Connection conn = ds.getConnection()) {
			return work.run(conn);
		}
	}

	/**
	 * A java.util.Date that is not already a java.sql.Date or Timestamp becomes a Timestamp, so
	 * both date and time are bound. Parameters bind 1-based in array order; a null array binds
	 * none.
	 */
	private static PreparedStatement prepare(Connection conn, String dsName, String sql, Object[] params)
			throws SQLException {
		String real = toSchema(DataSource.getDataSource(dsName), sql);
		if (log.isDebugEnabled()) {
			log.debug(real);
		}
		PreparedStatement ps = conn.prepareStatement(real);
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				Object p = params[i];
				if (p instanceof java.util.Date && !(p instanceof java.sql.Date) && !(p instanceof Timestamp)) {
					p = new Timestamp(((java.util.Date) p).getTime());
				}
				ps.setObject(i + 1, p);
			}
		}
		return ps;
	}

	public static RowSet executeQuery(String sql) throws SQLException {
		return executeQuery(DataSource.DEFAULT, sql, null);
	}

	public static RowSet executeQuery(String ds, String sql) throws SQLException {
		return executeQuery(ds, sql, null);
	}

	/**
	 * The CachedRowSet copies every row before the statement, result set and any own connection
	 * close, so the result stays readable later and is held wholly in memory.
	 */
	public static RowSet executeQuery(final String ds, final String sql, final Object[] params) throws SQLException {
		return run(ds, new Work<RowSet>() {
			public RowSet run(Connection conn) throws SQLException {
				try (PreparedStatement ps = prepare(conn, ds, sql, params); ResultSet rs = ps.executeQuery()) {
					CachedRowSet crs = getRowSetFactory().createCachedRowSet();
					crs.populate(rs);
					return crs;
				}
			}
		});
	}

	private static synchronized RowSetFactory getRowSetFactory() throws SQLException {
		if (rowSetFactory == null) {
			rowSetFactory = RowSetProvider.newFactory();
		}
		return rowSetFactory;
	}

	/** 各行为ListMap，值为字符串 */
	public static List executeList(final String ds, final String sql) throws SQLException {
		return run(ds, new Work<List>() {
			public List run(Connection conn) throws SQLException {
				List<ListMap> list = new ArrayList<ListMap>();
				try (PreparedStatement ps = prepare(conn, ds, sql, null); ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData md = rs.getMetaData();
					while (rs.next()) {
						ListMap row = new ListMap();
						for (int i = 1; i <= md.getColumnCount(); i++) {
							row.put(md.getColumnLabel(i), rs.getString(i));
						}
						list.add(row);
					}
				}
				return list;
			}
		});
	}

	/** 第一行（ListMap，值为字符串），无数据时为空Map */
	public static Map executeMap(String sql) throws SQLException {
		List list = executeList(DataSource.DEFAULT, sql);
		return list.isEmpty() ? new ListMap() : (Map) list.get(0);
	}

	/** 第一行第一列的值，无数据时为null */
	public static Object executeQueryObject(final String ds, final String sql) throws SQLException {
		return run(ds, new Work<Object>() {
			public Object run(Connection conn) throws SQLException {
				try (PreparedStatement ps = prepare(conn, ds, sql, null); ResultSet rs = ps.executeQuery()) {
					return rs.next() ? rs.getObject(1) : null;
				}
			}
		});
	}

	/** 第一行第一列的二进制数据（BLOB），无数据时为null */
	public static byte[] getPictureData(final String ds, final String sql) throws SQLException {
		return run(ds, new Work<byte[]>() {
			public byte[] run(Connection conn) throws SQLException {
				try (PreparedStatement ps = prepare(conn, ds, sql, null); ResultSet rs = ps.executeQuery()) {
					return rs.next() ? rs.getBytes(1) : null;
				}
			}
		});
	}

	public static int executeNonQuery(String sql) throws SQLException {
		return executeNonQuery(DataSource.DEFAULT, sql, null);
	}

	public static int executeNonQuery(String ds, String sql) throws SQLException {
		return executeNonQuery(ds, sql, null);
	}

	public static int executeNonQuery(final String ds, final String sql, final Object[] params) throws SQLException {
		return run(ds, new Work<Integer>() {
			public Integer run(Connection conn) throws SQLException {
				try (PreparedStatement ps = prepare(conn, ds, sql, params)) {
					return ps.executeUpdate();
				}
			}
		});
	}

	public static int executeNonQuery(List sqls) throws SQLException {
		return executeNonQuery(DataSource.DEFAULT, sqls);
	}

	public static int executeNonQuery(String[] sqls) throws SQLException {
		return executeNonQuery(DataSource.DEFAULT, Arrays.asList(sqls));
	}

	/** 在一个事务中依次执行，返回更新总数 */
	public static int executeNonQuery(String ds, List sqls) throws SQLException {
		DbSession session = openDb(ds);
		try {
			int count = 0;
			for (Object sql : sqls) {
				count += executeNonQuery(ds, (String) sql, null);
			}
			commitDb(session);
			return count;
		} catch (SQLException e) {
			rollbackDb(session);
			throw e;
		} finally {
			closeDb(session);
		}
	}

	public static DbSession openDb() throws SQLException {
		return openDb(DataSource.DEFAULT);
	}

	/** 打开（或嵌套加入）当前线程在该数据源上的会话 */
	public static DbSession openDb(String dsName) throws SQLException {
		DataSource ds = DataSource.getDataSource(dsName);
		DbSession session = sessions.get().get(ds.getName());
		if (session != null) {
			session.depth++;
		} else {
			session = new DbSession(ds);
			sessions.get().put(ds.getName(), session);
		}
		return session;
	}

	public static DbSession getDbSession() {
		return getDbSession(DataSource.DEFAULT);
	}

	public static DbSession getDbSession(String dsName) {
		return sessions.get().get(DataSource.getDataSource(dsName).getName());
	}

	/** 最外层提交；内层某处已回滚时整体回滚并抛出异常 */
	public static void commitDb(DbSession session) throws SQLException {
		if (session.depth > 1 || session.finished) {
			return;
		}
		session.finished = true;
		if (session.rollbackOnly) {
			session.conn.rollback();
			throw new SQLException("事务中有操作失败，已全部回滚");
		}
		session.conn.commit();
	}

	/**
	 * Rolls the shared connection back at any depth and marks the session rollback-only, so the
	 * outermost commitDb rolls back and throws instead of committing later work. Marking it
	 * finished at depth 1 stops close from rolling back a second time.
	 */
	public static void rollbackDb(DbSession session) {
		session.rollbackOnly = true;
		if (session.depth == 1) {
			session.finished = true;
		}
		try {
			session.conn.rollback();
		} catch (SQLException e) {
			log.error("回滚失败", e);
		}
	}

	/** 退出一层；最外层关闭连接（未提交的内容回滚） */
	public static void closeDb(DbSession session) {
		if (--session.depth > 0) {
			return;
		}
		sessions.get().remove(session.dataSource.getName());
		session.close();
	}

	/** 表（或视图）是否存在于默认数据源 */
	public static boolean isExist(final String tableName) {
		try {
			return run(DataSource.DEFAULT, new Work<Boolean>() {
				public Boolean run(Connection conn) throws SQLException {
					DatabaseMetaData md = conn.getMetaData();
					String schema = DataSource.getDataSource().getSchema();
					for (String name : new String[] { tableName, tableName.toUpperCase() }) {
						try (ResultSet rs = md.getTables(null, schema.length() > 0 ? schema : null, name, null)) {
							if (rs.next()) {
								return true;
							}
						}
					}
					return false;
				}
			});
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 转义用于'...'中的字符串 */
	public static String toDb(String s) {
		return s == null ? "" : s.replace("'", "''");
	}

	/** 用于 in (...) 的 'a','b'，列表为空时为"" */
	public static String toInSql(List<String> values) {
		StringBuilder sb = new StringBuilder();
		if (values != null) {
			for (String v : values) {
				sb.append(sb.length() > 0 ? "," : "").append('\'').append(toDb(v)).append('\'');
			}
		}
		return sb.toString();
	}
}

/*
 * Wraps one connection with auto-commit off, plus the statements prepared on it. DbOper drives the
 * lifecycle through the package-private depth, rollbackOnly and finished fields, calling close
 * when the outermost level exits.
 */
package com.dormetia.pms.platform.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定到当前线程的数据库会话（事务）。DbOper.openDb 可嵌套：最外层提交，任一层回滚则整体回滚。
 */
public class DbSession {
	final DataSource dataSource;
	final Connection conn;
	/**
	 * Count of open levels; openDb raises it and closeDb lowers it.
	 */
	int depth = 1;
	boolean rollbackOnly;
	boolean finished;
	private final List<PreparedStatement> statements = new ArrayList<PreparedStatement>();

	DbSession(DataSource dataSource) throws SQLException {
		this.dataSource = dataSource;
		this.conn = dataSource.getConnection();
		this.conn.setAutoCommit(false);
	}

	/** 在本会话的连接上预编译语句，会话关闭时一并关闭 */
	public PreparedStatement getPreState(String sql) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(DbOper.toSchema(dataSource, sql));
		statements.add(ps);
		return ps;
	}

	/**
	 * Close errors are swallowed so every statement and the connection still get a close attempt.
	 * A session not finished by commitDb or an outermost rollbackDb is rolled back first.
	 */
	void close() {
		for (PreparedStatement ps : statements) {
			try {
				ps.close();
			} catch (SQLException e) {
				// 忽略
			}
		}
		try {
			if (!finished) {
				conn.rollback();
			}
			conn.close();
		} catch (SQLException e) {
			// 忽略
		}
	}
}

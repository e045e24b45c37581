/*
 * Runs SQL against SQLite database files under the application's real path through the org.sqlite
 * JDBC driver. Every public method opens its own connection with getConnection and closes the
 * statement and connection in a finally block, so no connection outlives a call. Update methods
 * return the affected-row count, 0 when there is no SQL, and -1 when no connection could be made.
 * SQL errors are logged and rethrown.
 */
package com.dormetia.hussar.mobile.utils;

import com.dormetia.hussar.core.base72.Global;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.apache.log4j.Logger;

/**
 * @ClassName SQLiteTools.java
 * @Description: SQLite操作工具类
 */
public class SQLiteTools {
	private static final Logger log = Logger.getLogger(SQLiteTools.class);

	private static Connection getConnection(String dbName){//dbName为相对于应用根目录的路径
		dbName = Global.getRealPath().replace("\\" , "/") + dbName;//路径转换
		dbName = dbName.substring(0, 1).toLowerCase() + dbName.substring(1);// 转化驱动器~转小写
		//统计创建连接时间
		long startTime = System.currentTimeMillis();
		try {
			Class.forName("org.sqlite.JDBC");
			Connection conn = DriverManager.getConnection("jdbc:sqlite://" + dbName);
			long endTime = System.currentTimeMillis();
			log.info("创建数据库文件并连接耗费时间："+(endTime - startTime));
			return conn;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			log.error("缺少org.sqlite.JDBC 驱动程序！");
			// Driver or connection failures are logged and become null, which callers turn into -1
			// or a null result.
			return null;
		} catch (SQLException sql) {
			sql.printStackTrace();
			log.error("无法正确连接到DB文件请检查路径是否正确！");
			return null;
		}
	}

	/**
	 * 执行一条非查询的SQL语句
	 * 
	 * @return int
	 * @throws SQLException
	 */
	public static int executeNonQuery(String dbName,String sql)throws SQLException {
		int num = 0;
		if (sql == null || sql.length() == 0) {
			return num;
		}// 判断SQL是否存在
		Connection conn = SQLiteTools.getConnection(dbName);
		Statement stat = null;
		if (conn != null) {
			long startTime = System.currentTimeMillis();
			try {
				stat = conn.createStatement();
				num += stat.executeUpdate(sql);
			} catch (SQLException sql_e) {
				sql_e.printStackTrace();
				log.error(sql_e.getMessage()+ sql);
				num = -1;
				// num is set to -1, but the exception is rethrown, so callers see the exception
				// rather than -1.
				throw sql_e;
			} finally {
				if (stat != null) {
					stat.close();
				}
				if (conn != null) {
					conn.close();
				}
			}
			
			long endTime = System.currentTimeMillis();
			System.out.println("执行SQL耗时："+(endTime - startTime));
		} else {
			num = -1;
		}
		return num;
	}

	/**
	 * 执行多条不需要结果返回的SQL语句
	 * 
	 * @return int
	 * @throws SQLException
	 */
	public static int executeNonQuery(String dbName,String[] sql)throws SQLException {
		int num = 0;
		if (sql == null || sql.length == 0) {
			return num;
		}// 判断SQL是否存在
		int j = sql.length;
		Connection conn = SQLiteTools.getConnection(dbName);
		if (conn != null) {
			long startTime = System.currentTimeMillis();
			// All statements run in one transaction: either every statement commits, or the first
			// failure rolls back the whole batch and is rethrown.
			conn.setAutoCommit(false);
			Statement stat = null;
			String tempsql = null;
			stat = conn.createStatement();
			try {
				for (int i = 0; i < j; i++) {
					tempsql = sql[i];
					// num sums the update counts; for example, three updates touching 2, 0 and 5
					// rows return 7.
					num += stat.executeUpdate(tempsql);
				}
				conn.commit();
				conn.setAutoCommit(true);
			} catch (SQLException sql_e) {
				sql_e.printStackTrace();
				conn.rollback();
				log.error(sql_e.getMessage() + tempsql);// 如果其中一个语句出错
				num = -1;
				throw sql_e;
			} finally {
				if (stat != null) {
					stat.close();
				}
				if (conn != null) {
					conn.close();
				}
			}
			long endTime = System.currentTimeMillis();
			System.out.println("执行SQL耗时："+(endTime - startTime));
		} else {
			num = -1;
		}
		return num;
	}

	/**
	 * 执行多条同样不需要结果返回的SQL语句
	 * 
	 * @return int
	 * @throws SQLException
	 */
	public static int executeNonQuery(String dbName,List sqlList)throws SQLException {
		int num = 0;
		if (sqlList != null) {
			// Copying into a String[] requires every element to be a String. A null list returns 0
			// without connecting.
			String[] sql = new String[sqlList.size()];
			sqlList.toArray(sql);
			num = executeNonQuery(dbName,sql);
		}
		return num;
	}

	/**
	 * 执行sql
	 * 
	 * @return ResultSet
	 * @throws SQLException
	 */
	public static ResultSet executeQuery(String dbName,String sql)throws SQLException {
		ResultSet rs = null;
		// Empty SQL or a failed connection returns null rather than an empty result.
		if (sql == null || sql.length() == 0) {
			return null;
		} else {
			Connection conn = SQLiteTools.getConnection(dbName);
			Statement stat = null;
			if (conn != null) {
				long startTime = System.currentTimeMillis();
				try {
					stat = conn.createStatement();
					// Rows are copied into a CachedRowSet so they stay readable after the finally
					// block closes the statement and connection.
					CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
					crs.populate(stat.executeQuery(sql));
					rs = crs;
				} catch (SQLException sql_e) {
					sql_e.printStackTrace();
					log.error(sql_e.getMessage() + sql);
					rs = null;
					throw sql_e;
				} finally {
					if(stat!=null){
						stat.close();
					}
					if(conn!=null){
						conn.close();
					}
				}
				long endTime = System.currentTimeMillis();
				System.out.println("执行SQL耗时："+(endTime - startTime));
			} else {
				rs = null;
			}
			return rs;
		}
	}
}

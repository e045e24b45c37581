/*
 * Reads and writes per-device symmetric keys in the JXD7_M_MOBILEKEY table by building SQL text
 * with quoted IMEI and key values. Both methods run through DbOper, and saveKey works as an upsert
 * by updating first and inserting only when nothing was updated.
 */
package com.dormetia.hussar.mobile.key.dao.support.sql;

import com.dormetia.hussar.mobile.key.dao.KeyDao;
import com.dormetia.hussar.mobile.key.po.KeyPo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class KeyDaoImpl implements KeyDao {

	private static Logger daoLogger = Logger.getLogger(KeyDaoImpl.class);

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its quoted literal, e.g. a'b becomes
		// a''b. A null stays null, and StringBuffer.append then writes the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 获取移动端密钥
	 * @param imei
	 *            客户端IMEI
	 * @return 对称密钥对象
	 * @throws SQLException
	 */
	@Override
	public KeyPo getKey(String imei) throws SQLException {
		// An unknown IMEI returns this empty KeyPo with null fields rather than null.
		KeyPo key = new KeyPo();
		StringBuffer keySql = new StringBuffer(
				" SELECT IMEI,MOBILEKEY FROM [S].JXD7_M_MOBILEKEY WHERE IMEI='")
				.append(escapeSql(imei)).append("' ");

		try {
			RowSet keyrs = DbOper.executeQuery(keySql.toString());
			if (keyrs.next()) {
				key.setImei(keyrs.getString("IMEI"));
				key.setSymmetricKey(keyrs.getString("MOBILEKEY"));
			}
		} catch (SQLException e) {
			daoLogger.error("读取客户端秘钥时出现错误，设备IMEI为："
					+ imei + "\n错误信息：" + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return key;
	}

	/**
	 * 保存移动端密钥
	 * @param key
	 * @throws SQLException
	 */
	@Override
	public void saveKey(KeyPo key) throws SQLException {
		StringBuffer updateSql = new StringBuffer();
		updateSql.append(" UPDATE [S].JXD7_M_MOBILEKEY  SET MOBILEKEY='").append(escapeSql(key.getSymmetricKey()));
		updateSql.append("' WHERE IMEI='").append(escapeSql(key.getImei())).append("'");

		StringBuffer insertSql = new StringBuffer();

		insertSql
				.append("  INSERT INTO [S].JXD7_M_MOBILEKEY(IMEI,MOBILEKEY) VALUES('")
				.append(escapeSql(key.getImei()));
		insertSql.append("','").append(escapeSql(key.getSymmetricKey())).append("')");
		// A zero update count means no row exists for this IMEI yet, so the insert runs; otherwise
		// the existing key is overwritten.
		if (DbOper.executeNonQuery(updateSql.toString()) == 0) {
			DbOper.executeNonQuery(insertSql.toString());
		}

	}
}

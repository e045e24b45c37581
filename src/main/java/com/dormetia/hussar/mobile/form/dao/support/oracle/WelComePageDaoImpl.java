/*
 * Oracle overrides of the parent welcome-page DAO that build SQL filter fragments, joining with ||
 * and doubling single quotes in values placed inside literals.
 */
package com.dormetia.hussar.mobile.form.dao.support.oracle;

import com.dormetia.hussar.core.utils.HussarString;

public class WelComePageDaoImpl extends
		com.dormetia.hussar.mobile.form.dao.support.sql.WelComePageDaoImpl {
	
	/**
	 * p2 分辩率过滤器的创建
	 * 
	 * @param resolution
	 */
	@Override
	public String resolutionFilter(String resolution) {
		return new StringBuilder("  A.RESOLUTIONIDS LIKE '%'||")
				.append(
						"(SELECT  B.RESOLUTIONID  FROM JXD7_M_RESOLUTION B WHERE B.RESOLUTION='")
				.append(escapeLiteral(resolution)).append("')||'%' ").toString();
	}

	/**
	 * Doubles each single quote so the value stays inside one literal, e.g. O'Neil becomes
	 * O''Neil; null passes through as null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * p2 设备过滤器的创建
	 * 
	 * @param device
	 */
	@Override
	public String getDeviceFilter(String device) {

		StringBuffer sb = new StringBuffer();
		// An empty device adds no condition; otherwise the lower-cased device text must contain
		// the row's SBLX value.
		if (!HussarString.isEmpty(device)) {
			sb.append(" AND '");
			sb.append(escapeLiteral(device.toLowerCase()));
			sb.append("' LIKE '%'||SBLX||'%' ");
		}

		return sb.toString();
	}
}

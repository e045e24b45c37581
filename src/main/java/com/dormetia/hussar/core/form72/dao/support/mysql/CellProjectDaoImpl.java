/*
 * Builds a MySQL paging query as a string: rows matching the filter are sorted by orderField and
 * capped with LIMIT, and pages after the first skip earlier rows by excluding their primary keys
 * through a NOT IN subquery.
 */
package com.dormetia.hussar.core.form72.dao.support.mysql;

public class CellProjectDaoImpl extends
		com.dormetia.hussar.core.form72.dao.support.sql.CellProjectDaoImpl {

	// 获取当前List数据的SQL语句
		protected String getPageListDataSql(String dataSourceName, String allField,
				String dataUserName, String tableName, String pkColName,
				String filterValue, String orderField, int pageDataSize,
				int pageIndex) {
			// 定义一个字符串缓冲器
			StringBuffer sb = new StringBuffer(128);
			// Rows to skip: with pageDataSize 20 and pageIndex 3, i is 40; page 1 gives 0, so no
			// subquery is added.
			int i = pageDataSize * (pageIndex - 1);
			sb.append("SELECT ").append(allField);
			sb.append(" FROM ");
			// A table name starting with an opening parenthesis gets no user prefix; otherwise the
			// prefix is appended with no separator before the table name.
			if (tableName != null && !tableName.substring(0, 1).equals("("))
				sb.append(dataUserName);
			sb.append(tableName);
			sb.append(" WHERE (").append(filterValue);
			sb.append(")");
			// 非首页时排除前面各页已取出的记录
			if (i > 0) {
				sb.append(" AND ").append(pkColName).append(" NOT IN (");
				sb.append("SELECT ").append(pkColName);
				sb.append(" FROM ");
				if (tableName != null && !tableName.substring(0, 1).equals("("))
					sb.append(dataUserName);
				sb.append(tableName);
				sb.append(" WHERE ").append(filterValue);
				sb.append(" ORDER BY ").append(orderField);
				sb.append(" LIMIT ").append(i);
				sb.append(")");
			}
			sb.append(" ORDER BY ").append(orderField);
			sb.append(" LIMIT ").append(pageDataSize);
			return sb.toString();
		}
}

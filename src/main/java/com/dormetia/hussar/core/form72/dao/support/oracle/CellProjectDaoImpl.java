package com.dormetia.hussar.core.form72.dao.support.oracle;

public class CellProjectDaoImpl extends com.dormetia.hussar.core.form72.dao.support.sql.CellProjectDaoImpl {

	/**
	 * 获取分页数据(用于列表)
	 * 
	 * @param dataSourceName
	 *            数据源名称
	 * @param field
	 *            字段名称
	 * @param dataUserName
	 *            数据库名称
	 * @param tableName
	 *            表或视图名称
	 * @param pkCol
	 *            关键字段名称
	 * @param filter
	 *            过滤规则
	 * @param order
	 *            排序规则
	 * @param pageDataSize
	 *            分页大小
	 * @param pageIndex
	 *            当前页序号
	 * @return
	 */
	@Override
	protected String getPageListDataSql(String dataSourceName, String field, String dataUserName, String tableName, String pkCol, String filter, String order, int pageDataSize, int pageIndex) {
		StringBuffer sb = new StringBuffer(128);
		sb.append("SELECT * ").append(" FROM (SELECT T1.* ," + "ROWNUM AS R FROM ( SELECT ").append(field).append(" FROM ");
		if (tableName != null && !tableName.substring(0, 1).equals("(")) {
			sb.append(dataUserName);
		}
		sb.append(tableName);
		sb.append(" WHERE (").append(filter);
		sb.append(")");
		sb.append(" ORDER BY ").append(order);
		sb.append(")T1) WHERE R>").append((pageIndex - 1) * pageDataSize).append(" AND  R<=").append(pageIndex * pageDataSize);
		return sb.toString();
	}
}

package com.dormetia.hussar.jxdedit.resource.dao;

import com.dormetia.hussar.jxdedit.resource.po.ResPo;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores resources as versioned history; content can be read for the version in use or for a given
 * version code.
 */
public interface ResDao
{
	/**
	 * 保存资源
	 *
	 * @param resPo 资源Po
	 * @return 是否保存成功
	 * @throws SQLException
	 */
	boolean saveRes(ResPo resPo) throws SQLException;

	/**
	 * 获取当前的版本编号
	 * @param resId 资源ID
	 * @return 版本编号，不存在时为null
	 * @throws SQLException
	 */
	String getResVersion(String resId)throws SQLException;
	/**
	 * 获取当前的版本内容
	 * @param resId 资源ID
	 * @return 资源内容
	 */
	String getCurResContent(String resId);

	/**
	 * 根据版本号，获取资源内容
	 * @param resId 资源ID
	 * @param verSionCode 版本号
	 * @return 资源内容
	 */
	String getResContentByVersion(String resId, String verSionCode);

	/**
	 * 导入资源库
	 *
	 * @param sqls  执行的SQLs
	 * @param resPo 资源对象
	 * @return 是否导入成功
	 * @throws SQLException
	 */
	boolean importRes(List<String> sqls, ResPo resPo) throws SQLException;

}

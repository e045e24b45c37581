package com.dormetia.hussar.core.permit72.dao;

import com.dormetia.hussar.core.permit72.po.LimitGroupPo;
import com.dormetia.hussar.core.permit72.po.LimitItemPo;
import com.dormetia.hussar.core.permit72.po.LimitValuePo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取限制属性组的接口
 */
public interface LimitGroupDao {
	/**
	 * 
	 * @param groupId
	 *            属性组id
	 * @return 获取属性组对象
	 */
	public LimitGroupPo getLimitGroup(String groupId) throws Exception;

	/**
	 * 
	 * @param groupId
	 *            属性组id
	 * @return 获取属性组的限制属性对象
	 */
	public ArrayList<LimitItemPo> getLimitItem(String groupId)
			throws SQLException;

	/**
	 * 
	 * @param groupId
	 *            属性组id
	 * @return 获取属性组中限制属性的限制值
	 */
	public HashMap<String, ArrayList<LimitValuePo>> getLimitValue(String groupId)
			throws SQLException;

	/**
	 * 
	 * @param userId
	 *            用户id
	 * @return 获取用户的属性组对象
	 */
	public ArrayList<LimitGroupPo> getLimitGroupByUser(String userId)
			throws Exception;

	/**
	 * 
	 * @param userId
	 *            用户id
	 * @return 获取用户属性组的限制属性对象
	 */
	public HashMap<String, ArrayList<LimitItemPo>> getLimitItemByUser(
			String userId) throws SQLException;

	/**
	 * 
	 * @param userId
	 *            用户id
	 * @return 获取用户属性组中限制属性的限制值
	 */
	public HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> getLimitValueByUser(
			String userId) throws SQLException;

	/**
	 * 
	 * @param pattern
	 *            模板id
	 * @return 获取模板的属性组对象
	 */
	public ArrayList<LimitGroupPo> getLimitGroupByPattern(String pattern)
			throws Exception;

	/**
	 * 
	 * @param userId
	 *            用户id
	 * @return 获取模板属性组的限制属性对象
	 */
	public HashMap<String, ArrayList<LimitItemPo>> getLimitItemByPattern(
			String userId) throws SQLException;

	/**
	 * 
	 * @param userId
	 *            用户id
	 * @return 获取模板属性组中限制属性的限制值
	 */
	public HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> getLimitValueByPattern(
			String userId) throws SQLException;

	// 符号分组使用==========================================
	/**
	 * 获取符号分组所属属性组
	 * 
	 * @param userId
	 *            用户id
	 * @param sceneId
	 *            符号分组id
	 * @return 符号分组在属性组的集合
	 */
	public ArrayList<LimitGroupPo> getLimitGroup(String userId, String sceneId)
			throws Exception;

	/**
	 * 获取符号分组所属属性组的属性项
	 * 
	 * @param sceneId
	 *            符号分组id
	 * @return 获取符号分组所属属性组的属性项
	 */
	public HashMap<String, ArrayList<LimitItemPo>> getLimitItem(String userId,
			String sceneId) throws SQLException;

	/**
	 * 
	 * @param sceneId
	 *            符号分组id
	 * @return 获取符号分组所属属性组的属性值
	 */
	public HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> getLimitValue(
			String userId, String sceneId) throws SQLException;

	// 符号分组使用==========================================
	/**
	 * 获取符号分组所属属性组
	 * 
	 * @param userId
	 *            用户id
	 * @param sceneId
	 *            符号分组id
	 * @return 符号分组在属性组的集合
	 */
	public ArrayList<LimitGroupPo> getLimitGroupByScene(String userId,
			String sceneId) throws Exception;

	/**
	 * 获取符号分组所属属性组的属性项
	 * 
	 * @param sceneId
	 *            符号分组id
	 * @return 获取符号分组所属属性组的属性项
	 */
	public HashMap<String, ArrayList<LimitItemPo>> getLimitItemByScene(
			String userId, String sceneId) throws SQLException;

	/**
	 * 
	 * @param sceneId
	 *            符号分组id
	 * @return 获取符号分组所属属性组的属性值
	 */
	public HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> getLimitValueByScene(
			String userId, String sceneId) throws SQLException;
}

/*
 * Static entry points for organization data. Each call builds a new MaintainDao or MenuDao, passes
 * its arguments through, and returns the DAO's result unchanged. The only logic of its own is menu
 * copying: a copy of one menu is inserted under a target parent, then the same routine runs for
 * each child of the source, so a whole subtree is rebuilt with fresh GUIDs. A set of IDs created
 * during one copy is shared through the recursion by both helpers, so menus inserted by this copy
 * are not copied again.
 */
package com.dormetia.pms.platform.organize;

import com.dormetia.pms.platform.organize.dao.MaintainDao;
import com.dormetia.pms.platform.organize.dao.MenuDao;
import com.dormetia.pms.platform.tool.Guid;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 与组织机构相关的通用方法库，主要是数据库操作方法。
 */
public class Maintain {
	
	public static String getValue(String dataSourceName,String dataUserName,String col, String tbl, String cond) {
		String result = "";
		MaintainDao dao = new MaintainDao();
		result = dao.getVal(dataSourceName,dataUserName, col, tbl, cond);
		return result;
	}
	/**
	 * The returned count is whatever the DAO reports, and its exceptions propagate to the caller
	 * uncaught.
	 */
	public static int setValue(String dataSourceName,String dataUserName,String col, String val, String tbl, String cond) throws Exception{
		int result = 0;
		MaintainDao dao = new MaintainDao();
		result = dao.setVal(dataSourceName,dataUserName,col, val, tbl, cond);
		return result;
	}
	public static int setValue(String col, String val, String tbl, String cond) throws Exception{
		// This overload fixes the data source to defaultds and the data user name to the
		// dot-terminated prefix [S]., then delegates to the full form.
		String dataSourceName = "defaultds";
		String dataUserName = "[S].";
		return setValue(dataSourceName,dataUserName,col, val, tbl, cond);
	}
	public static int insValue(String dataSourceName,String dataUserName,String tbl, String cols,String vals) throws Exception {
		int result = 0;
		MaintainDao dao = new MaintainDao();
		result = dao.insVal(dataSourceName,dataUserName, tbl, cols, vals);
		return result;
	}
	public static int delValue(String dataSourceName,String dataUserName,String tbl, String cond) throws Exception {
		int result = 0;
		MaintainDao dao = new MaintainDao();
		result = dao.delVal(dataSourceName,dataUserName, tbl, cond);
		return result;
	}
	/**
	 * Hands a target table, a value list, a source table and a condition to the DAO for an insert
	 * filled from a select; the count returned is the DAO's.
	 */
	public static int insSelValue(String dataSourceName,String dataUserName,String toTbl,String vals, String fromTbl,String cond) throws Exception {
		int result = 0;
		MaintainDao dao = new MaintainDao();
		result = dao.insSelVal(dataSourceName,dataUserName,toTbl, vals, fromTbl, cond);
		return result;
	}
	
	/**
	 * 取指定部门所属的机构号；往上推只到机构，不再继续往上推。
	 * 
	 * @param deptId 指定部门的主键ID
	 * @return 返回所属机构的主键ID，如果未找到则返回空字符串
	 */
	public static String getCompId(String deptId){
		MaintainDao dao = new MaintainDao();
		return dao.getCompId(deptId);
	}
	
	/**
	 * 取给定部门的上级部门的ID；注意，只能到机构级别，如果是机构ID，则返回空字符串。
	 * 
	 * @param deptId 本级部门ID
	 * @return 返回上级部门ID；如果给定ID为机构或查找上级部门出错，则返回空字符串
	 */
	public static String getPreDeptId(String deptId){
		MaintainDao dao = new MaintainDao();
		return dao.getPreDeptId(deptId);
	}

	/**
	 * 将指定的用户列表的密码置为默认密码。
	 * 
	 * @param userIds 指定的用户列表
	 * @return 当重置都成功时返回true
	 */
	public static boolean resetUserPassword(String[] userIds){
		MaintainDao dao = new MaintainDao();
		return dao.resetUserPassword(userIds);
	}

	/**
	 * 判断给定的用户帐户名称与指定ID的用户是否存在。
	 * 
	 * @param userCode 给定的用户帐户号
	 * @param userId 指定的编辑用户的ID
	 * @return 存在返回true，否则返回false
	 */
	public static boolean isUserCodeExists(String userCode, String userId) {
		MaintainDao dao = new MaintainDao();
		return dao.checkUserCode(userCode,userId);
	}
	
	/**
	 * 判断给定名称的角色是否在当前单位的组织机构中已存在，起到角色名称的唯一性作用。
	 * 
	 * @param roleName 给定的角色名称
	 * @param deptID 给定角色所属的部门ID
	 * @return 已存在返回true，否则返回false
	 */
	public static boolean isRoleNameExists(String roleName, String deptID) {
		MaintainDao dao = new MaintainDao();
		return dao.checkRoleUnique(roleName, deptID);
	}
	
	/**
	 * 将空的用户的單位屬性置為當前單位的主鍵。
	 * @return 更新成功返回true，否则返回false
	 */
	public static boolean updateUserCompId(){
		MaintainDao dao=new MaintainDao();
		return dao.updateUserCompId();
	}
	
	/**
	 * 得到给定用户ID列表中具有审批信息的用户。
	 * 
	 * @param userIds 给定要判断的用户ID列表
	 * @return 给定用户ID列表中具有审批信息的用户信息
	 */
	public static String getHasWorkUser(String[] userIds) {
		MaintainDao dao = new MaintainDao();
		return dao.getHasWorkUser(userIds);
	}
	
	/**
	 * 根据设置好的编号对相应的组织机构重新进行排序。
	 * 
	 * @param tablename 要排序的数据表名
	 * @param columnName 数据表中的序号列
	 * @return 排序成功或本来不需要排序返回true，否则返回false
	 */
	public static boolean orderByName(String tablename, String columnName,
			String orderName, String organiseid) {
		MaintainDao dao = new MaintainDao();
		return dao.orderByName(tablename, columnName, orderName, organiseid);
	}
	/**
	 * 复制一个菜单，包括其子菜单，并设置在指定上级菜单之下。
	 * 
	 * @param fromMenuId 来源菜单的ID
	 * @param toParentMenuId 设置的上级菜单的ID
	 * @return 成功返回true，否则返回false
	 */
	public static boolean isSetMenuInfoByCopy(String fromMenuId, String toParentMenuId) {
		// Each top-level copy starts with an empty set, so IDs from an earlier copy never suppress
		// children in a later one.
		return isSetMenuInfoByCopy(fromMenuId, toParentMenuId, new HashSet<String>());
	}

	private static boolean isSetMenuInfoByCopy(String fromMenuId, String toParentMenuId, Set<String> createdIds) {
		boolean result = false;
		MaintainDao dao = new MaintainDao();
		// The GUID is created before the insert, so the new menu's ID is known both for recording
		// and for parenting its children.
		String newMenuId = Guid.create();
		// Only a positive row count counts as success; if nothing was inserted, the children are
		// not visited and false is returned.
		if(dao.isSetMenuInfoByCopy(newMenuId, fromMenuId, toParentMenuId) > 0){
			// The new ID is recorded before children are read. When the target parent lies inside
			// the source subtree, the new copy appears as a child of a source menu, and without
			// this entry the recursion would copy it again without end.
			createdIds.add(newMenuId);
			if(handleChildMenuByRecursion(fromMenuId, newMenuId, createdIds)){
				result = true;
			}
		}
		return result;
	}

	/**
	 * 复制子菜单并存数据库（递归法）。
	 * 
	 * @param fromMenuId 来源菜单的ID
	 * @param toParentMenuId 复制到新菜单的ID
	 */
	public static boolean handleChildMenuByRecursion(String fromMenuId,
			String toParentMenuId) {
		// Called directly, this copies only the children of fromMenuId under toParentMenuId, not
		// fromMenuId itself.
		return handleChildMenuByRecursion(fromMenuId, toParentMenuId, new HashSet<String>());
	}

	private static boolean handleChildMenuByRecursion(String fromMenuId,
			String toParentMenuId, Set<String> createdIds) {
		boolean result = true;
		MenuDao menuDao = new MenuDao();
		// getChildMenu gives rows as maps keyed by menuid; an empty list leaves result true.
		List list = menuDao.getChildMenu(fromMenuId);
		Map map = null;
		for(int i = 0, len = list.size(); i < len; i++){
			map = (Map) list.get(i);
			String fromChildMenuId = (String) map.get("menuid");
			// Skips children that are copies made earlier in this same run.
			if(createdIds.contains(fromChildMenuId)){
				continue;
			}
			// The &= keeps the loop going after a failed child, so the remaining siblings are
			// still copied, while the final result is false if any child copy failed.
			result &= isSetMenuInfoByCopy(fromChildMenuId, toParentMenuId, createdIds);
		}
		return result;
	}
}

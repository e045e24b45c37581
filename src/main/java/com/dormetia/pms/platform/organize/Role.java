package com.dormetia.pms.platform.organize;

import com.dormetia.pms.platform.base.BaseObject;
import com.dormetia.pms.platform.base.Global;
import com.dormetia.pms.platform.organize.dao.RoleDao;
import com.dormetia.pms.platform.organize.model.RoleBean;
import com.dormetia.pms.platform.webapp.BeanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * PMS中的角色定义，唯一描述一个角色本身，而不包括其它组织信息。
 */
public class Role extends BaseObject{

	private static final long serialVersionUID = 0x0000000000000002L;

	/** 工作空间中角色的图标 */
	public static final String icon = Global.getName() + "/pms/platform/image/role.gif";

	/** 在Session中保存的当前用户对象的键值 */
	public static final String CUR_USER_SESSION_KEY = "_JXDPMSUSER";

	/** 对基础数据库表中角色信息的数据库封装实例 */
	private static RoleDao dao = (RoleDao) BeanFactory.getSingleInstance("RoleDao");

	/** 角色所属的机构ID */
	String organiseId;

	/**
	 * 根据角色的ID取得该角色的对象并初始化。
	 * 
	 * @param roleId 给定的角色的ID
	 * @return 具有相关属性值的角色对象
	 * @throws Exception
	 */
	public static Role getRole(String roleId) throws Exception {
		Role role = new Role();
		role.init(dao.getRole(roleId));
		return role;
	}

	/**
	 * 根据给定的角色的ID列表取得该列表中的所有角色对象。
	 * 
	 * @param roleIds 给定的角色的ID列表
	 * @return 以列表形式返回的角色对象集合
	 * @throws Exception
	 */
	public static List getRoles(List roleIds) throws Exception {
		return Role.getRoles(roleIds,null,null);
		
	}
	
	/**
	 * 根据给定的角色的ID列表取得该列表中的所有角色对象。
	 * 
	 * @param roleIds 给定的角色的ID列表
	 * @param attachTable 附加的表名
	 * @param attachLimit 附加的表的where条件
	 * @return 以列表形式返回的角色对象集合
	 * @throws Exception
	 */
	public static List getRoles(List roleIds, String attachTable, String attachLimit) throws Exception {
		List list = new ArrayList();
		List roleBeans = dao.getRoles(roleIds, attachTable, attachLimit);
		int len = roleBeans.size();
		for(int i = 0; i < len; i++){
			Role role = new Role();
			role.init((RoleBean)roleBeans.get(i));
			list.add(role);
		}
		return list;
	}

	/**
	 * 根据角色的主键ID对该角色初始化。
	 * 
	 * @param roleId 给定的角色的ID
	 * @throws Exception
	 */
	public void init(String roleId) throws Exception{
		init(dao.getRole(roleId));
	}

	/**
	 * 根据给定的角色的信息对象初始化角色类属性，信息对象为空时不做处理。
	 * 
	 * @param bean 给定的角色的信息对象
	 * @throws Exception
	 */
	public void init(RoleBean bean) throws Exception{
		if(bean != null){
			this.id = bean.getRoleId();
			this.name = bean.getRoleName();
			this.organiseId = bean.getOrganiseId();
			this.showOrder = bean.getShowOrder();
		}
	}

	/**
	 * 判断给定的用户是否为给定的角色的成员。
	 * 
	 * @param roleId 要指定的角色ID
	 * @param userId     要判断的用户ID
	 * @return 为角色成员则返回true；否则返回false
	 */
	public static boolean isMember(String roleId, String userId){
		return dao.isMember(roleId, userId);
	}

}

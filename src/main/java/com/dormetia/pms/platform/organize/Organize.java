package com.dormetia.pms.platform.organize;

import com.dormetia.pms.platform.base.BaseObject;
import com.dormetia.pms.platform.base.Global;
import com.dormetia.pms.platform.organ.bean.OrganBean;
import com.dormetia.pms.platform.organ.dao.OrganDao;

import java.util.ArrayList;
import java.util.List;

/**
 * PMS中的机构定义，唯一描述一个机构本身，而不包括其它组织信息。
 */
public class Organize extends BaseObject {

	private static final long serialVersionUID = 0x0000000000000002L;

	/** 工作空间中组织机构的图标 */
	public static final String icon = Global.getName() + "/pms/platform/image/organise.gif";

	/** 对基础数据库表中机构信息的数据库封装实例 */
	private static OrganDao dao = OrganDao.createInstance("defaultds");

	/** 公司代码 */
	private String organCode;

	/**
	 * 根据给定的机构的ID取得该机构对象并初始化。
	 * 
	 * @param organizeId 给定的机构的ID
	 * @return 具有相关属性值的机构对象
	 * @throws Exception
	 */
	public static Organize getOrganize(String organizeId) throws Exception {
		Organize organize = new Organize();
		organize.init(dao.getOrganInfo(organizeId));
		return organize;
	}

	/**
	 * 根据给定的机构的ID列表取得该列表中的所有机构对象。
	 * 
	 * @param organizeIds 给定的机构的ID列表
	 * @return 以列表形式返回的机构对象集合
	 * @throws Exception
	 */
	public static List getOrganizes(List organizeIds) throws Exception {
		List list = new ArrayList();
		List organizeBeans = dao.getOrganInfos(organizeIds);
		int len = organizeBeans.size();
		for(int i = 0; i < len; i++){
			Organize organize = new Organize();
			organize.init((OrganBean)organizeBeans.get(i));
			list.add(organize);
		}
		return list;
	}
	/**
	 * 根据给定的机构的ID列表取得该列表中的所有机构对象。
	 * 
	 * @param organizeIds 给定的机构的ID列表
	 * @param attachTable 附加的表名
	 * @param attachLimit 附加的表的where条件
	 * @return 以列表形式返回的机构对象集合
	 * @throws Exception
	 */
	public static List getOrganizes(List organizeIds, String attachTable, String attachLimit) throws Exception {
		List list = new ArrayList();
		List organizeBeans = dao.getOrganInfos(organizeIds, attachTable, attachLimit);
		int len = organizeBeans.size();
		for(int i = 0; i < len; i++){
			Organize organize = new Organize();
			organize.init((OrganBean)organizeBeans.get(i));
			list.add(organize);
		}
		return list;
	}
	/**
	 * 根据给定的机构的主键ID初始化对象属性。
	 * 
	 * @param organizeId 给定的机构的主键ID
	 * @throws Exception
	 */
	public void init(String organizeId) throws Exception{
		init(dao.getOrganInfo(organizeId));
	}

	/**
	 * 根据给定的机构的信息对象初始化机构类属性，信息对象为空时不做处理。
	 * 
	 * @param bean 给定的机构的信息对象
	 * @throws Exception
	 */
	public void init(OrganBean bean) throws Exception{
		if(bean != null){
			this.id = bean.getOrganId();
			this.name = bean.getOrganName();
			this.showOrder = bean.getShowOrder();
			this.organCode = bean.getOrganCode();
		}
	}

	/**
	 * 判断给定的用户是否为给定的机构的成员。
	 * 
	 * @param organizeId 要指定的机构ID
	 * @param userId     要判断的用户ID
	 * @return 为机构成员则返回true；否则返回false
	 */
	public static boolean isMember(String organizeId, String userId){
		return dao.isMember(organizeId, userId);
	}
	/**
	 * 取得公司代码
	 */
	public String getOrganCode() {
		return organCode;
	}
	/**
	 * 设置公司代码
	 */
	public void setOrganCode(String organCode) {
		this.organCode = organCode;
	}
}

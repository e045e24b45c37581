/*
 * Resolves a department to its organisation's ID through Maintain.getCompId, then reads the
 * organisation's name through OrganDao on the default data source. Returns both as a two-element
 * array.
 */
package com.dormetia.pms.platform.Rubbish;

import com.dormetia.pms.platform.organ.bean.OrganBean;
import com.dormetia.pms.platform.organ.dao.OrganDao;
import com.dormetia.pms.platform.organize.Maintain;

import org.apache.log4j.Logger;

/**
 * 组织机构的辅助查询。
 */
public class Midden {
	private static Logger log = Logger.getLogger(Midden.class);

	/**
	 * 取部门所属机构的ID和名称，找不到时为空字符串。
	 */
	public String[] getCompIdAndName(String deptId) {
		String compId = Maintain.getCompId(deptId);
		String compName = "";
		// An empty ID skips the name lookup. A failed lookup is logged and leaves the name empty.
		if (compId.length() > 0) {
			try {
				OrganBean bean = OrganDao.createInstance("defaultds").getOrganInfo(compId);
				if (bean != null) compName = bean.getOrganName();
			} catch (Exception e) {
				log.error("获取机构名称失败:" + e.getMessage());
			}
		}
		return new String[] { compId, compName };
	}
}

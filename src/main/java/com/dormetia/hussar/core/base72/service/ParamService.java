/*
 * Loads every system parameter from the database once, at construction, into a map keyed by
 * parameter name. Lookups are answered from that map as strings, ints or booleans. Parameters
 * added to the table later are not seen by this instance.
 */
package com.dormetia.hussar.core.base72.service;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.bo.SystemParam;
import com.dormetia.hussar.core.base72.dao.BaseDao;
import com.dormetia.hussar.core.base72.po.SystemParamPo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统参数读取
 */
public final class ParamService{

	private HashMap<String, SystemParam> params = null;
	private BaseDao dao;
	
	/**
	 * 系统参数读取构造方法
	 * @throws Exception 初始化过程中出现异常
	 */
	public ParamService() throws Exception{
		params = new HashMap<String, SystemParam>();
		dao = Factory.getDao(BaseDao.class);
		loadParam();
	}

    /**
     * 根据参数名直接获取参数的参数值
     * @param paramByName 获取系统参数的参数名
     * @return 参数参数值
     */
	public String getParam(String paramByName){
		if(params.containsKey(paramByName)){
			return params.get(paramByName).getParamValue();
		}
		// Unknown names give the empty string, never null.
		return "";
	}

    /**
     * 根据参数名直接获取参数的参数值.数字类型
     * @param parmByName 获取系统参数的参数名
     * @return 参数整型值
     */
	public int getParamInt(String parmByName){
		String paramValue = getParam(parmByName);
        if(paramValue != null && !"".equals(paramValue))
        	return Integer.parseInt(paramValue);
        return 0;
	}

    /**
     * 根据参数名直接获取参数的参数值.布尔类型
     * @param param 获取系统参数的参数名
     * @return 参数布尔值
     */
	public boolean getParamBool(String param) throws Exception{
		String value = getParam(param);
		// Only a value equal to "true", ignoring case, gives true; a missing parameter gives
		// false.
		return Boolean.parseBoolean(value);
	}

	/**
	 * 从数据库读取所有参数，并保存到params参数集合中
	 * @throws Exception 获取参数过程中出现异常
	 */
	private void loadParam() throws Exception{
		ArrayList<SystemParamPo> list = dao.loadParams();
		params.clear();
		SystemParam param = null;
		for (int i=0;i<list.size(); i++){
			param = Factory.getBo(Const.LAYER.CORE, SystemParam.class);
			param.loadByPo(list.get(i));
			// A later parameter with the same name replaces an earlier one in the map.
			params.put(param.getParamByName(), param);
		}
	}
}

/*
 * Locates implementation classes for interfaces by name, from config and from naming conventions,
 * and asks HussarBean to load and instantiate them. getBo and getService build a key from the
 * layer and the interface's simple name, read the class name from the beanFactory config through
 * Global.getConfig, and hand it to HussarBean. getDao derives the class name from the DAO's
 * package and the data source's database type instead, with a generic sql fallback. getFormCell is
 * getBo with the cell type code as the key suffix.
 */
package com.dormetia.hussar.core.base72;

import com.dormetia.hussar.core.form72.bo.IFormCellBo;
import com.dormetia.hussar.core.utils.HussarBean;
import com.dormetia.pms.platform.data.DataSource;

import org.apache.log4j.Logger;

public class Factory {
	private static Logger log = Logger.getLogger(Factory.class);
	
	public static <T> T getBo(Const.LAYER layer,Class<T> boInterfaceClass)throws Exception{
		return getBo(layer, boInterfaceClass, null);
	}
	
	/**
	 * 如果实现类的名称在配置文件中没有具备规则的名称，则可以指定name参数作为拼接实现类名称后缀的参数
	 * 配置项名称：[层].[接口类名称].[name]
	 * @param layer
	 * @param boInterfaceClass
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public static <T> T getBo(Const.LAYER layer,Class<T> boInterfaceClass,String name)throws Exception{
		
		// Strips the package and its dot, so com.x.bo.IUserBo becomes "IUserBo".
		String className = boInterfaceClass.getName().substring(boInterfaceClass.getPackage().getName().length()+1);

		String implClassName = null;
		
		// A null name and an empty name both use the two-part key.
		if(name != null && name.length() != 0){
			implClassName = Global.getConfig("beanFactory",layer.name()+"."+className+"."+name);
		}else{
			implClassName = Global.getConfig("beanFactory",layer.name()+"."+className);
		}
		
		return HussarBean.getInstance(HussarBean.getClassType(boInterfaceClass, implClassName), null);
	}
	
	public static <T> T getService(Const.LAYER layer,Class<T> serviceInterfaceClass)throws Exception{
		
		String className = serviceInterfaceClass.getName().substring(serviceInterfaceClass.getPackage().getName().length()+1);

		String implClassName = Global.getConfig("beanFactory",layer.name()+"."+className);

		return HussarBean.getSingleInstance(HussarBean.getClassType(serviceInterfaceClass, implClassName));
	}
	
	/**
	 * 获取基本的DAO实现类
	 * 先按数据源的数据库类型查找[包名].support.[数据库类型].[类名]Impl，
	 * 不存在时使用[包名].support.sql.[类名]Impl
	 * @param dataSourceName
	 * @param daoClass
	 * @return
	 * @throws Exception
	 */
	public static <T> T getDao(String dataSourceName,Class<T> daoClass)throws Exception{
		
		String packageName = daoClass.getPackage().getName();
		// Unlike getBo, this keeps the leading dot: for com.x.dao.IUserDao it gives ".IUserDao",
		// so the full name becomes com.x.dao.support.<dbType>.IUserDaoImpl.
		String daoClassName = daoClass.getName().substring(packageName.length());
		
		DataSource dataSource = DataSource.getDataSource(dataSourceName);
		
		StringBuffer daoClassBuffer = new StringBuffer(packageName);
		
		daoClassBuffer.append(".support.").append(dataSource.getDbType().getName());
		daoClassBuffer.append(daoClassName).append("Impl");
		
		String fullClassName = daoClassBuffer.toString();
		
		// If no class exists for the database type, it falls back to
		// com.x.dao.support.sql.IUserDaoImpl.
		if(!HussarBean.isExist(fullClassName)){
			daoClassBuffer.setLength(0);
			daoClassBuffer.append(packageName).append(".support.sql").append(daoClassName).append("Impl");
			fullClassName = daoClassBuffer.toString();
		}
		
		return (T)HussarBean.getSingleInstance(fullClassName);
	}
	
	public static <T> T getDao(Class<T> daoClass)throws Exception{
		return getDao("defaultds",daoClass);
	}
	
	public static IFormCellBo getFormCell(Const.LAYER layer,int cellType) throws Exception {
		return Factory.getBo(layer, IFormCellBo.class, String.valueOf(cellType));
	}
}

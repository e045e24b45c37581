/*
 * Writes operation log rows through BaseDao, but only for log types switched on by the system
 * parameter logcontent. The constructor reads that parameter once into one flag per LOGTYPE
 * ordinal.
 */
package com.dormetia.hussar.core.base72.service;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.dao.BaseDao;
import com.dormetia.hussar.core.base72.po.SystemLogPo;
import com.dormetia.hussar.core.utils.Guid;

import java.util.Calendar;

/**
 * 系统日志操作类
 */
public class SystemLogService{

	private boolean [] logs; //各日志类型是否需要记录
	private BaseDao dao = Factory.getDao(BaseDao.class);

	/**
	 * 构造方法
	 * @throws Exception
	 */
	public SystemLogService() throws Exception{
		logs=new boolean [Const.LOGTYPE.values().length];
		try {
			String value = Global.getParam("logcontent");  //获取到的是一个或多个值		
			// Names must match the LOGTYPE constant names exactly, with no trimming, so a space
			// after a comma makes the next name match nothing. Unmatched names are skipped, and
			// any other failure leaves every type off.
			String[] logTypes=value.split(",");
			for(int i=0;i<logTypes.length;i++){
				try{
					int index=Enum.valueOf(Const.LOGTYPE.class, logTypes[i]).ordinal();
					logs[index]=true;
				}catch(Exception exp){
					//不是日志配制中的类型
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 根据日志参数，保存系统日志到数据库
	 * @param userId 用户Id
	 * @param patternId 模板ID，动态数据模型地循环调用等无法获得时可输入空
	 * @param instanceId 事务实例Id，如果无关事务为空
	 * @param beizu 操作功能,如1002.104:授权成员,Remove,LoginOut
	 * @param type 操作类型
	 * @param ip IP地址
	 */
	public void log(String userId,String patternId, String instanceId,String beizu,Const.LOGTYPE type, String ip) {
		if (this.logs[type.ordinal()]){//判断日志是否需要记录记录
			SystemLogPo po = new SystemLogPo();
			// Each row gets a new Guid as its id and the current time.
			po.setId(Guid.create());
			po.setCreateTime(Calendar.getInstance());
			po.setUserId(userId);
			po.setPatternId(patternId);
			po.setInstanceId(instanceId);
			po.setBeizu(beizu);
			po.setType(type);
			po.setIp(ip);
			dao.log(po);
		}
	}
}

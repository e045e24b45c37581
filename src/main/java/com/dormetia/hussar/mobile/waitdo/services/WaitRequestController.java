/*
 * Long-polls for to-do changes for one user. deal logs the user in and records its thread id in
 * the session. It then reloads the items through the DAO up to loopNum times, comparing them with
 * the client's list or, if the client sent none, the session copy. When there is no earlier list
 * or a difference appears, it stores the new list in the session and returns it with hasChange
 * true. A newer call in the same session overwrites the thread id, so older loops return null on
 * their next pass.
 */
package com.dormetia.hussar.mobile.waitdo.services;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.waitdo.bo.WaitDoItemBo;
import com.dormetia.hussar.mobile.waitdo.bo.WaitDoRequestBo;
import com.dormetia.hussar.mobile.waitdo.bo.WaitDoResponseBo;
import com.dormetia.hussar.mobile.waitdo.dao.WaitDoDao;
import com.dormetia.pms.platform.organize.User;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class WaitRequestController {
	// WAITDO标识
	private final String WAITDO_KEY = "_WAITDO";
	// 主线程标识
	private final String WAITDO_THREAD = "_THREADID";

	// Dao
	private static WaitDoDao dao;

	// LOG
	private static Logger log = Logger.getLogger(WaitRequestController.class);

	static {
		try {
			// Looked up once when the class loads and shared by all calls.
			dao = Factory.getDao(WaitDoDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 线程间隔时间
	private static int threadSleepTime = Integer.parseInt(AppConfig.getConfig("THREADSLEEPTIME"));
	// 循环次数
	private static int loopNum = Integer.parseInt(AppConfig.getConfig("LOOPNUM"));

	/**
	 * Request Response交互处理
	 * 
	 * @param request
	 * @return result
	 */
	public Object deal(WaitDoRequestBo request) {
		WaitDoResponseBo response = new WaitDoResponseBo();
		// 返回主SESSIONID
		response.setMainSessionId(request.getMainSessionId());
		// 获取移动待办SESSIONID
		response.setWaitDoSessionId(AppConfig.getSessionId());
		// 登录用户
		User.loginNoPass(request.getUserCode());
		
		// 获取现有线程号
		Thread current = Thread.currentThread();
		Long currentThreadID = current.getId();
		//设置session主线程 线程号
		Global.getContext().setSession(WAITDO_THREAD, current.getId());
		
		// 根据loopNum循环
		for(int i=0; i < loopNum; i++){
			// 如果当前session中主持平号和当前线程号不一致，则代表当前循环的线程号不是最新线程号，可停止当前线程
			Long sessionThreadID = (Long)Global.getContext().getSession(WAITDO_THREAD);
			log.info("*********有效线程："+sessionThreadID+" 当前线程："+currentThreadID);
			log.info("@@@@@@@@@@@@@@@@@@@@@" + i);
			// A later deal call in this session replaced the stored id, so this older poll stops
			// and returns null.
			if(!currentThreadID.equals(sessionThreadID)){
				return null;
			}

			try {
				// 查询当前CELL的WaitDo信息
				ArrayList<WaitDoItemBo> curWaitDo = dao.getWaitDoInfo(request.getResolution());
				if(Global.getContext() != null){
					// 当前客户端WAITDO
					ArrayList<WaitDoItemBo> oldWaitDo = request.getWaitDos();
					// 如果前客户端无法取得WAITDO，THA去SEEION中的
					if(oldWaitDo == null){
						oldWaitDo = (ArrayList<WaitDoItemBo>)Global.getContext().getSession(WAITDO_KEY);
					}
					// 如果WAITDO内容为空，设置到SESSION中，直接返回
					if(oldWaitDo == null){
						// WaitDo数据设置到session中
						Global.getContext().setSession(WAITDO_KEY, curWaitDo);
						response.setWaitDos(curWaitDo);
						response.setHasChange(true);
						return response;
					}else{
						// 进行比较，判断是否有数据更新
						if(!check(curWaitDo, oldWaitDo)){
							// WaitDo数据设置到session中
							Global.getContext().setSession(WAITDO_KEY, curWaitDo);
							response.setWaitDos(curWaitDo);
							response.setHasChange(true);
							return response;
						}else{
							// With no change the loop keeps waiting; if every pass matches, the
							// final response has hasChange false and no items.
							response.setWaitDos(null);
							response.setHasChange(false);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				log.error("读取移动待办数据出错对应错误：" + e.getMessage());
			}
			try {
				// sleep
				Thread.sleep(threadSleepTime * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag and stops polling, returning the response built so
				// far.
				Thread.currentThread().interrupt();
				break;
			}
		}
		
		return response;
	}
	
	/**
	 * 比较新旧待办事项
	 * @param curWaitDo 当前waitDo
	 * @param oldWaitDo 原waitDo
	 * @return boolean
	 */
	private boolean check(ArrayList<WaitDoItemBo> curWaitDo,ArrayList<WaitDoItemBo> oldWaitDo){
		// 如果条数不同直接返回false
		if(curWaitDo.size()!=oldWaitDo.size()){
			// Any size difference counts as a change.
			return false;
		}else{
			for(int i=0; i< curWaitDo.size(); i++){
				WaitDoItemBo cur = curWaitDo.get(i);
				WaitDoItemBo old = oldWaitDo.get(i);
				
				// 如果有一个数据不同就返回false
				if(cur == null){
					// Null entries mark filtered-out rows, so two nulls at the same index match,
					// as do items with equal content and patternId.
					if(old != null){
						return false;
					}
				}else if(!cur.equals(old)){
					return false;
				}
			}
		}
		return true;
	}
}

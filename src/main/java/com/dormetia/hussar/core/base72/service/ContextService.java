/*
 * Holds the request context per thread, and the context path and absolute path shared by all
 * threads. setContext fills each path from the first context that yields it and never replaces it
 * afterward. getRealPath derives a path from the class loader when none is set.
 */
package com.dormetia.hussar.core.base72.service;

import com.dormetia.hussar.core.base72.bo.Context;

import java.io.File;

/**
 * 上下文操作
 */
public final class ContextService {

    private String contextPath = "";// 上下文路径

    private String realPath; // 应用程序绝对路径，如在windows下是c:\apache\webapps\ROOT\，在linux下可能就是/data/httpd/www/root/

    private ThreadLocal<Context> currentContext = new ThreadLocal<Context>();//保存上下文

    /**
     * 获取当前上下文对象
     * @return 当前上下文对象
     */
    public Context getContext() {
        Context context = currentContext.get();
        return context;
    }

    /**
     * 设置上下文对象
     * @param context 上下文对象
     */
    public void setContext(Context context) {
        // A null context is ignored, so it does not clear the current thread's context.
        if (context != null) {
            if (contextPath == null || contextPath.length() <= 0) {
                contextPath = context.getContextPath();
            }
            if (realPath == null || realPath.length() == 0) {
            	realPath = context.getRealPath("/");
            }
            currentContext.set(context);
        }
    }

    /**
     * 获取应用程序上下文路径
     * @return 应用程序上下文路径
     */
    public String getContextPath() {
        return contextPath;
    }

    /**
     * 获取应用程序绝对路径，如在windows下是c:\apache\webapps\ROOT\，在linux下可能就是/data/httpd/www/root/
     * @return 应用程序绝对路径
     */    
    public String getRealPath(){
    	// The derived path is not stored, so it is computed again on each call until realPath is
    	// set.
    	if (realPath!=null && realPath.length() != 0) return realPath;
    	String tempPath=null;
    	try {
	    	// For a classes root of /data/www/root/WEB-INF/classes/, the parent of its parent is
	    	// /data/www/root, which gives /data/www/root/; the %20 replacement turns encoded
	    	// spaces back into spaces.
	    	File classPath = new File(Thread.currentThread().getContextClassLoader().getResource("").getPath()); 
	    	tempPath=classPath.getParentFile().getParent()+"/";
	    	tempPath=tempPath.replace("%20", " ");
    	} catch (Exception exp) {
    		exp.printStackTrace();
    		tempPath="";
    	} 
		return tempPath;
    }

    /**
     * 设置realPath
     * @param realPath 应用程序绝对路径，如在windows下是c:\apache\webapps\ROOT\，在linux下可能就是/data/httpd/www/root/
     */
    public void setRealPath(String realPath) {
    	this.realPath=realPath; 
    }
}

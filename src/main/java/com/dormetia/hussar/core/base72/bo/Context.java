package com.dormetia.hussar.core.base72.bo;

/**
 * 
 * Module:platform base Title: ServerContext Description: 定义服务端上下文接口。
 * 
 */

public interface Context extends com.dormetia.pms.platform.base.Context {

}

/*
 * Carrier for data passed between Java and JavaScript: a success flag, an accumulated message
 * buffer, an arbitrary value and a context id, each marked with Gson's @Expose for both
 * serializing and deserializing. Messages are only appended to, never replaced.
 */
package com.dormetia.hussar.core.base72.bo;

import com.google.gson.annotations.Expose;

/**
 * 
 * Module:Hussar Title: JsObject Description: 定义JS对象，平台程序即Java与JavaScript间的信息交互，主要通过一个传递对象JsTransObject来完成
 * 
 */
public class JsTransObject {
	private static final long serialVersionUID = 1L;
	/**
	 * 请求是否已完成。可由大数据传输完毕、服务端逻辑处理完毕、服务端逻辑处理中但出错、服务端逻辑处理中但需要回复等情况造成的传输完毕触发。<br>
	 * 但由平台例程对该属性值进行默认处理，服务端例程如想对该值进行修改读取即可，无需重写。
	 */
	@Expose(serialize = true, deserialize = true)
	private boolean success = false;
	
	/**
	 * 文本消息。服务端提供的文字消息如异常信息、调试信息等，将由平台例程显示在前台。
	 */
	@Expose(serialize = true, deserialize = true)
	private StringBuffer msg = new StringBuffer(256);
	
	/**
	 * 服务端指定返回的数据对象。如后续前台处理需要的具体实体等。
	 */
	@Expose(serialize = true, deserialize = true)
	private Object value;

	@Expose(serialize = true, deserialize = true)
	private String contextId;
	
	public JsTransObject() {
	}
	

	public void addMsg(String msg){
		// The buffer is recreated if it has been set to null. Calls append with no separator, so
		// adding "a" then "b" gives "ab".
		if(this.msg==null){
			this.msg=new StringBuffer(128);
		}
		this.msg.append(msg);
	}
	
	/**
	 * 直接设置传递对象的成功状态值
	 * 
	 * @param success
	 *            指定成功状态值
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * @return 返回服务端指定的数据对象，开发者可自行决定返回对象的类型。
	 */
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value){
		this.value=value;
	}

	public String getContextId() {
		return contextId;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}
	
	
	

}

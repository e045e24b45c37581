/*
 * Serves page messages in the current language from properties files named messages_ plus the
 * language code, loading each language once into one static map. The language comes from the
 * context cookie, then the global config, then zh-cn. It is kept in a static field that the lookup
 * reads right after it is set, and both public methods are synchronized on the class.
 */
package com.dormetia.hussar.core.base72.service;

import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * 页面提示信息多语言服务
 *
 */
public class MessageService {
	private static String LANG_KEY = "_JXDPMSLANG"; //指定cookie中当前语言key
	private static String DEFAULT_LANG = "zh-cn";//默认语言
	private static String lang=null;
	/**
	 * 保存语言集合,key=语言+关键字 
	 */
	private static HashMap<String, String> messages=new HashMap<String, String>();
	
	/**
	 * 装载Message语言文本到内存
	 * @return 语言集合
	 */
	public static synchronized HashMap<String, String> getMessage(){
		if (Global.getContext()!=null)lang=Global.getContext().getCookie(LANG_KEY); //本系统业务语言
		if (lang==null || lang.length()==0 ) lang=Global.getConfig(LANG_KEY);//获取默认语言
		if (lang==null || lang.length()==0 ) lang=DEFAULT_LANG;//使用默认语言
		loadMessages(lang);
		return messages; 
	}

	private static void loadMessages(String curLang){
		// After a load, the bare language code is stored as a marker that the language is loaded;
		// if the file fails to load, no marker is written and the next call tries again.
		if (!messages.containsKey(curLang)){
			Properties properties=null;
			try {
				properties=Global.getConfigService().getConfig("messages_" + curLang);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			if (properties!=null){
				Iterator<Object> it = properties.keySet().iterator();
				for(;it.hasNext();){  
					String curKey=(String)it.next();
					// Keys are the language followed by the message key, so "en" and "title"
					// become "entitle".
					messages.put(curLang + curKey, properties.getProperty(curKey));
				}
				messages.put(curLang, "true");
			}
		}
	}

	/**
	 * 获取当前语言对应的代码所表示的语言值
	 * @param textCode 文本代号 
	 * @param objectArg 指定被替换的参数
	 * @return 语言值
	 */
	public static synchronized String getMessage(String textCode,Object ... objectArg){
		if (textCode==null || textCode.length()==0) return "";
		getMessage();
		return getMessage(lang,textCode,objectArg);
	}
	
	private static String getMessage(String curLang,String textCode, Object ... objectArg){
		// A key missing in a non-default language is looked up once in zh-cn; if it is missing
		// there too, the result is the empty string.
		if (!messages.containsKey(curLang + textCode)) {
			if (!DEFAULT_LANG.equals(curLang)){ //当前语言找不到时使用默认语言
				loadMessages(DEFAULT_LANG);
				return getMessage(DEFAULT_LANG,textCode,objectArg);
			}else return "";
		}
		return HussarString.format(messages.get(curLang + textCode),objectArg );
	}
}

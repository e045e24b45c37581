/*
 * String-keyed store on a Hashtable, so null keys or values throw; set returns the value
 * previously held under the key, or null.
 */
package com.dormetia.hussar.core.base72.bo;

import java.util.Hashtable;

public class Cache<T> {
	private String name;
	private int maxSize;
	private Hashtable<String,T> data;
	private Cache(Class<T> cacheClass,int maxSize) {
		this.data=new Hashtable<String,T>();
		this.maxSize=maxSize;
	}
	
	public T get(String key){
		return data.get(key);
	}
	
	public Object set(String key,T value){
		int thisSize=data.size();
		return data.put(key, value);
	}
	
	public void remove(String key){
		data.remove(key);
		
	}
}

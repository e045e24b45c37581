/*
 * Keeps one cache per element class, creates it on first request through HussarBean with the class
 * and a maximum size, and returns that same cache on later requests.
 */
package com.dormetia.hussar.core.base72.service;

import com.dormetia.hussar.core.base72.bo.Cache;
import com.dormetia.hussar.core.utils.HussarBean;

import java.util.Hashtable;

public final class CacheService {

	private Hashtable<Class<?>, Cache<?>> instance = new Hashtable<Class<?>, Cache<?>>();//保存缓存

	
	@SuppressWarnings( { "raw", "unchecked" })
	public synchronized <T> Cache<T> createCache(Class<T> cacheClass,int maxSize) {
		Cache<T> cache=null;
		// An existing cache is returned as is, so a different maxSize on a later call has no
		// effect.
		if (getCache(cacheClass) == null) {
			cache=HussarBean.getInstance(Cache.class, new Object[]{cacheClass,maxSize}); 
			instance.put(cacheClass, cache);
		}else cache=getCache(cacheClass);
		return cache;
	}

	@SuppressWarnings("unchecked")
	public <T> Cache<T> getCache(Class<T> cacheClass) {
		Cache<T> value = (Cache<T>) instance.get(cacheClass);
		return value;
	}

}

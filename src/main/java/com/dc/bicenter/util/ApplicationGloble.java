package com.dc.bicenter.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide key/value store. ConcurrentHashMap rejects null keys and values, so put and get
 * throw NullPointerException on null.
 */
public class ApplicationGloble {
	
	private ApplicationGloble() { }

	public static final ApplicationGloble instance = new ApplicationGloble();
	private ConcurrentHashMap<String, Object> globels = new ConcurrentHashMap<String, Object>();
	
	public void put(String key, Object value) {
		this.globels.put(key, value);
	}
	
	public Object get(String key) {
		return this.globels.get(key);
	}
}

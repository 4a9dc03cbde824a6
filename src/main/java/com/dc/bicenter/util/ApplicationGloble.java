/*
 * Process-wide key/value store reached through the single instance; the ConcurrentHashMap needs no
 * locking and rejects null keys or values.
 */
package com.dc.bicenter.util;

import java.util.concurrent.ConcurrentHashMap;

public class ApplicationGloble {
	
	private ApplicationGloble() { }

	public static final ApplicationGloble instance = new ApplicationGloble();
	private ConcurrentHashMap<String, Object> globals = new ConcurrentHashMap<String, Object>();
	
	public void put(String key, Object value) {
		this.globals.put(key, value);
	}
	
	public Object get(String key) {
		return this.globals.get(key);
	}
}

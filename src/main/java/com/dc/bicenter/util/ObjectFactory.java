/*
 * Creates objects by class name through a no-arg constructor, with two caches: one instance per
 * class in a ConcurrentHashMap, and one per caller-given id in a HashMap used only under the class
 * lock. Class lookup and construction failures become BicenterException.
 */
package com.dc.bicenter.util;

import com.dc.bicenter.core.BicenterException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes")
public class ObjectFactory {
	private static Map<Class, Object> singletons = new ConcurrentHashMap<Class, Object>();
	private static HashMap<String, Object> objs = new HashMap<String, Object>();

	/**
	 * One instance per objId, created as getObject(className) creates its singletons.
	 */
	@SuppressWarnings("unchecked")
	public synchronized static <T> T getObject(String className, String objId) {
		// Keyed by objId alone: once stored, later calls return that instance whatever className
		// they pass.
		if (!objs.containsKey(objId)) {
			objs.put(objId, newInstance(forName(className)));
		}
		return (T) objs.get(objId);
	}

	private static Class forName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new BicenterException(String.format("类 %s 不存在!", className), e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T getObject(String className) {
		Class clazz = forName(className);
		// Lock-free fast path; createSingletonInstance checks again under the lock so two
		// callers still get the same instance.
		if (singletons.containsKey(clazz)) {
			return (T) singletons.get(clazz);
		}
		return createSingletonInstance(clazz);
	}

	@SuppressWarnings("unchecked")
	private synchronized static <T> T createSingletonInstance(Class clazz) {
		if (singletons.containsKey(clazz)) {
			return (T) singletons.get(clazz);
		}
		singletons.put(clazz, newInstance(clazz));
		return (T) singletons.get(clazz);
	}

	private static Object newInstance(Class clazz) {
		try {
			// Needs an accessible no-arg constructor.
			return clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new BicenterException("create instance error!", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new BicenterException("create instance error!", e);
		}

	}

}

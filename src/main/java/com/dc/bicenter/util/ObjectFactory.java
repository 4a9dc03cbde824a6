package com.dc.bicenter.util;

import com.dc.bicenter.core.BicenterException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes")
public class ObjectFactory {
	/**
	 * One instance per class, created through the public no-arg constructor.
	 */
	private static Map<Class, Object> singltons = new ConcurrentHashMap<Class, Object>();
	private static HashMap<String, Object> objs = new HashMap<String, Object>();

	/**
	 * One instance per objId, created as getObject(className) creates its singletons.
	 */
	@SuppressWarnings("unchecked")
	public synchronized static <T> T getObject(String className, String objId) {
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
		// Lock-free fast path; createSingltonInstance checks again under the lock so two
		// callers still get the same instance.
		if (singltons.containsKey(clazz)) {
			return (T) singltons.get(clazz);
		}
		return createSingltonInstance(clazz);
	}

	@SuppressWarnings("unchecked")
	private synchronized static <T> T createSingltonInstance(Class clazz) {
		if (singltons.containsKey(clazz)) {
			return (T) singltons.get(clazz);
		}
		singltons.put(clazz, newInstance(clazz));
		return (T) singltons.get(clazz);
	}

	private static Object newInstance(Class clazz) {
		try {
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

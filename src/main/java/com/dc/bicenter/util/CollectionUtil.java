/*
 * Holds one static empty String map shared by all callers.
 */
package com.dc.bicenter.util;

import java.util.HashMap;
import java.util.Map;

public class CollectionUtil {

	/**
	 * 共享的空map
	 */
	public final static Map<String, String> emptyMap = new HashMap<String, String>();
}

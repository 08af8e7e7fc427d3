/*
 * Static map for passing objects between callers by string key; takeValue removes the entry as it
 * returns it, so each stored value is handed out once.
 */
package com.tencent.open.utils;

import java.util.HashMap;

public class TemporaryStorage {

	private static HashMap<String, Object> storage;
	
	static {
		storage = new HashMap<String, Object>();
	}
	
	public static Object takeValue(String key) {
		Object result = null;
		if (storage.containsKey(key)) {
			result = storage.remove(key);
		}
		return result;
	}
	
	public static Object storeValue(String key, Object value) {
		// Returns the value previously stored under key, or null.
		return storage.put(key, value);
	}
	
	public static void removeValue(String key) {
		if (storage.containsKey(key)) {
			storage.remove(key);
		}
	}
}

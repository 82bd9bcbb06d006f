/*
 * In-memory key/value store shared across the SDK. Each single get, put or contains call is
 * synchronized on the map, values last only as long as the process, and get returns null for a
 * missing key.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocalStore {

	public static Activity activity;
	private static final Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());

	public static void put(String key, String value) {
		values.put(key, value);
	}

	public static String get(String key) {
		return values.get(key);
	}

	public static boolean contains(String key) {
		return values.containsKey(key);
	}
}

// Stand-in for the Bugly crash-report SDK: keeps what it is given in memory and logs it; reports nowhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
	public static final Map<String, String> data = new HashMap<String, String>();

	public static void initCrashReport(Context ctx, String appId, boolean debug) {
		put("appId", appId);
	}

	public static void setAppChannel(Context ctx, String channel) {
		put("channel", channel);
	}

	public static void setAppVersion(Context ctx, String version) {
		put("version", version);
	}

	public static void putUserData(Context ctx, String key, String value) {
		put(key, value);
	}

	private static void put(String key, String value) {
		data.put(key, value);
		Log.d("CrashReport", key + " = " + value);
	}
}

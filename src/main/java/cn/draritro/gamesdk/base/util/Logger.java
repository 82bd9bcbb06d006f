/*
 * Wraps Android logging under the tag "commonsdk". Debug and info output appears only when DEBUG
 * is true, while error output is always written.
 */
package cn.draritro.gamesdk.base.util;

import android.util.Log;

public class Logger {
	public static boolean DEBUG;

	public static void d(String msg) {
		if (DEBUG) {
			Log.d("commonsdk", msg);
		}
	}

	public static void i(String msg) {
		i("commonsdk", msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String msg) {
		Log.e("commonsdk", msg);
	}

	/**
	 * Routes to e, so it logs even when DEBUG is false.
	 */
	public static void logHandler(String msg) {
		e(msg);
	}
}

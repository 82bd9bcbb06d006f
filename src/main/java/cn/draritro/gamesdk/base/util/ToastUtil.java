/*
 * Shows short toasts from any thread. The toast is built and shown on the main looper, running
 * directly when the caller is already there and posting otherwise.
 */
package cn.draritro.gamesdk.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	public static boolean DEBUG;

	public static void toastInfo(final Context c, final String msg) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/**
	 * Shows the toast only while DEBUG is true.
	 */
	public static void toastDebugInfo(Context c, String msg) {
		if (DEBUG) {
			toastInfo(c, msg);
		}
	}
}

/*
 * Reports whether the host app was built debuggable, by testing FLAG_DEBUGGABLE in its
 * ApplicationInfo flags.
 */
package cn.draritro.gamesdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class PhoneInfoUtil {
	public static boolean getOWNDebug(Context c) {
		return (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}

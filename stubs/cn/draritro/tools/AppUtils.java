// Stand-in for the maker's tools library: the name of the running process.
package cn.draritro.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AppUtils {
	public static String getProcessName(Context ctx) {
		List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo p : list) {
				if (p.pid == Process.myPid()) return p.processName;
			}
		}
		return ctx.getPackageName();
	}
}

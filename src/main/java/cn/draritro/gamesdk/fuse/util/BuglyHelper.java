/*
 * Wraps CrashReport. init starts crash reporting with a fixed app id and Logger.DEBUG as the debug
 * flag. setAppInfo tags reports with the channel name and version plus gameId and chanleId user
 * data.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import cn.draritro.gamesdk.base.util.Logger;

public class BuglyHelper {
	private static final String APP_ID = "fusesdk";

	public static void init(Application app) {
		CrashReport.initCrashReport(app, APP_ID, Logger.DEBUG);
	}

	public static void setAppInfo(Context ctx, String channelName, String channelVersion, String gameId, String chanleId) {
		CrashReport.setAppChannel(ctx, channelName);
		CrashReport.setAppVersion(ctx, channelVersion);
		CrashReport.putUserData(ctx, "gameId", gameId);
		CrashReport.putUserData(ctx, "chanleId", chanleId);
	}
}

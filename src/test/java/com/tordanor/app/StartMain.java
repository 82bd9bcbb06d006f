package com.tordanor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import cn.draritro.gamesdk.fuse.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start run, not a test: Main under Robolectric against the server stand-in, printing the SDK's
 * log and what the game callback got. -Dinit.data='{...}' sets the server's init data;
 * -Dstart.seconds=N how long the main looper runs.
 */
public class StartMain extends SdkTestBase {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		String data = System.getProperty("init.data", "");
		if (data.length() > 0) {
			server.initData = new JSONObject(data);
		}
		System.out.println("== server stand-in at " + server.url());
		start();
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 5);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			System.out.println("== dialog " + d.getClass().getSimpleName() + (d.isShowing() ? " (showing): " : ": ") + dialogText(d));
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			System.out.println("== game callback: " + item.msg);
		}
		controller.pause().stop().destroy();
		server.stop();
	}
}

/*
 * Base class for the Robolectric tests. Each test gets a fresh server with default init data and
 * cleared static state, start builds Main and takes its SDK instance, and the waitFor family polls
 * the main looper until a condition holds. dialogText, click and find walk a dialog's view tree
 * depth first, so texts come out in layout order and a click hits the first view whose whole text
 * matches.
 */
package cn.draritro.gamesdk.fuse;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.draritro.apm.vision.Avenger;
import cn.draritro.fuse.channel.ChannelManager;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.fuse.util.share.ShareHelper;
import cn.draritro.server.FuseServer;
import com.tordanor.app.Main;
import media.sdk.GdtActionSdk;
import media.sdk.TouTiaoSdk;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Starts Main against the server stand-in, as the program joins the SDK, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected static FuseServer server;
	protected ActivityController<Main> controller;
	protected Main main;
	protected CommonSdkMangerImpl sdk;

	@Before
	public void resetWorld() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = FuseServer.start();
		// The default init answer carries a WeChat id and a QQ group key; tests edit or remove
		// entries before start.
		server.initData = new JSONObject().put("wx_app_id", "wx1").put("qq_group", new JSONObject().put("key", "qq1"));
		// These static SDK fields and recorders outlive a test in the same process, so each is
		// cleared here.
		CommonSdkMangerImpl.mInitBean = null;
		CommonSdkMangerImpl.tipsConfirmDialog = null;
		CommonSdkMangerImpl.webCallback = null;
		CommonBackLoginInfo.getInstance().reset();
		ShareHelper.wxAppId = null;
		ChannelManager.calls.clear();
		Avenger.getInstance().events.clear();
		TouTiaoSdk.reports.clear();
		GdtActionSdk.reports.clear();
		// Plenty of storage by default; InitDialogsTest lowers it for the low-memory case.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
	}

	/**
	 * Ends the activity, also before a restart; a delayed login still pending from this test then stops at the package check,
	 * and a late init answer cannot start the config request that would reopen that check.
	 */
	@After
	public void endWorld() {
		if (sdk != null) {
			sdk.packageVerified = false;
			sdk.handler = new Handler(Looper.getMainLooper());
			if (!main.isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	protected void start() throws Exception {
		// A restart within a test ends the previous activity before building a new one.
		endWorld();
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// Main keeps its SDK in a private field, which is read by reflection.
		Field f = Main.class.getDeclaredField("sdk");
		f.setAccessible(true);
		sdk = (CommonSdkMangerImpl) f.get(main);
	}

	/** Starts Main and waits until the login is done and no delayed login is pending. */
	protected void startAndLogin() throws Exception {
		start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CommonBackLoginInfo.getInstance().isLogined && !sdk.loginInProgress;
			}
		});
	}

	protected void waitFor(Callable<Boolean> done) throws Exception {
		// Ten seconds of wall time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle runs every task already due but does not move the looper's clock, so delayed
			// work needs tick or idleFor; the sleep gives server and worker threads time to
			// answer.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected void waitForRoute(final String route, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// At least count, so earlier requests from the same test are included.
				return server.got(route).size() >= count;
			}
		});
	}

	protected void waitForLog(final String tag, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
					if (item.msg.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** The text of every TextView (and Button) in the latest dialog, joined. */
	protected static String dialogText(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		// Each text is followed by '|', so two texts read "a|b|", and tests match runs such as
		// "|a|b|".
		collect(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the latest dialog's view whose text is the given one. */
	protected static void click(Dialog dialog, String text) {
		View v = find(dialog.getWindow().getDecorView(), text);
		if (v == null) {
			fail("no view " + text);
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		// Only a match of the whole text counts; children are searched in order and the first hit
		// wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}

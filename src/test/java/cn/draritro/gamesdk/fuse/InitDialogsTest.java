/*
 * Robolectric tests of the dialogs the init answer can bring up before login: privacy, forced and
 * optional update, notices and ad notices, plus the package check. Each test writes
 * server.initData through put or update, starts Main, waits with until for a dialog, a dialog's
 * text or the login, and works the dialog with click or has. restart runs end and clears the
 * login, so the next start sees a fresh init.
 */
package cn.draritro.gamesdk.fuse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;
import cn.draritro.gamesdk.fuse.util.UpdateDialog;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

public class InitDialogsTest extends SdkTestBase {
	@After
	public void end() throws Exception {
		// A forced update holds back login, so the flag is cleared and login awaited before the
		// base class ends the activity; JUnit runs this @After ahead of the superclass's.
		if (sdk != null && sdk.forcedUpdating) {
			sdk.forcedUpdating = false;
			until("login");
		}
		server.setPackageVerified("2002", true);
	}

	void put(String key, Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		// kv alternates keys and values; an odd count throws on the missing value.
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		server.initData.put(key, o);
	}

	void update(int type) throws Exception {
		// update_type 1 is the forced kind with no cancel button; install later checks the
		// downloaded file's length.
		put("update", "task_id", "7", "is_auto_cfg", 0, "update_url", server.url() + "files/update.apk", "update_type", type,
				"is_update", 1, "title", "新版本", "content", "<p>修复</p>");
	}

	void restart() throws Exception {
		end();
		CommonBackLoginInfo.getInstance().reset();
		start();
	}

	/** Waits until login is done, the dialog d shows text t, or a new dialog of class c shows. */
	Dialog until(final Object c, final Dialog d, final String t) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog l = latestDialog();
				// A Class c never equals "login", so it falls to the third branch, where a dialog
				// counts only if it differs from d and is showing; this lets a test wait past a
				// dialog it already holds.
				return c == null ? dialogText(d).contains(t) : c.equals("login") ? CommonBackLoginInfo.getInstance().isLogined
						: l != d && ((Class<?>) c).isInstance(l) && l.isShowing();
			}
		});
		return latestDialog();
	}

	Dialog until(Object c) throws Exception {
		return until(c, null, null);
	}

	static ViewGroup box(Dialog d) {
		// The first child of the content frame is the dialog's own layout, so child indices count
		// its views in order.
		return (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void has(Dialog d, String t) {
		assertTrue(dialogText(d), dialogText(d).contains(t));
	}

	void install(Dialog d) {
		click(d, "立即安装");
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		// The installed file must be the full 204800-byte download.
		assertEquals(200 * 1024, new File(i.getData().getPath()).length());
	}

	@Test
	public void privacyAgreedOncePerVersionRefuseFinishes() throws Exception {
		put("privacy", "enable", 1, "version", 3, "show_type", 1, "content", "隐私条款", "agreement_type", 0);
		int n = server.got("login").size();
		start();
		Dialog d = until(PrivacyDialog.class);
		has(d, "|隐私条款|同意|拒绝|");
		// The privacy dialog shows before any login request goes out.
		assertEquals(n, server.got("login").size());
		click(d, "同意");
		until("login");
		restart();
		until("login");
		// With the same version after restart no new dialog appears, so the latest dialog is still
		// d.
		assertSame(d, latestDialog());
		put("privacy", "enable", 1, "version", 4, "show_type", 2, "url", server.url() + "p", "agreement_type", 0);
		restart();
		d = until(PrivacyDialog.class, d, null);
		// show_type 2 loads the url into a WebView instead of showing text.
		assertEquals(server.url() + "p", shadowOf((WebView) box(d).getChildAt(0)).getLastLoadedUrl());
		click(d, "拒绝");
		assertTrue(main.isFinishing());
	}

	@Test
	public void forcedUpdateDownloadsInstallsAndHoldsLogin() throws Exception {
		update(1);
		int n = server.got("login").size();
		start();
		Dialog d = until(UpdateDialog.class);
		has(d, "|新版本|修复");
		assertFalse(dialogText(d).contains("取消"));
		assertFalse(shadowOf(d).isCancelable());
		click(d, "立即更新");
		until(null, d, "立即安装");
		// With the download done, the bar, which is the layout's third view, reads 100.
		assertEquals(100, ((ProgressBar) box(d).getChildAt(2)).getProgress());
		install(d);
		waitForLog("game", "延迟登录");
		assertEquals(n, server.got("login").size());
		restart();
		// After restart the update dialog opens with the install button already working, so no
		// second download click is needed.
		install(until(UpdateDialog.class, d, null));
	}

	@Test
	public void optionalUpdateCancelShowsNoticeOncePerDay() throws Exception {
		update(2);
		put("notice", "id", "9", "title", "公告", "content", "维护");
		int n = server.got("login").size();
		start();
		Dialog d = until(UpdateDialog.class);
		assertEquals(n, server.got("login").size());
		// The back key doesn't close the update dialog; only the cancel button does.
		d.onBackPressed();
		assertTrue(d.isShowing());
		click(d, "取消");
		d = until(NoticeDialog2.class, d, null);
		has(d, "|公告|维护|我知道了|");
		until("login");
		click(d, "我知道了");
		assertFalse(d.isShowing());
		restart();
		until("login");
		// A second start on the same day shows no notice.
		assertSame(d, latestDialog());
	}

	@Test
	public void lowStorageShowsNoticeInsteadOfUpdate() throws Exception {
		// Only 10 free blocks on / make the SDK show a low-memory notice in place of the update
		// dialog.
		ShadowStatFs.registerStats("/", 100, 10, 10);
		update(1);
		start();
		has(until(Dialog.class), "手机内存不足");
	}

	@Test
	public void networkLossShowsRetryAndReconnectDownloads() throws Exception {
		update(2);
		start();
		Dialog d = until(UpdateDialog.class);
		ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Dropping the active network and broadcasting the change brings up a retry message;
		// restoring the network resumes the download to the end.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(null, d, "网络已断开，请联网重试");
		shadowOf(cm).setActiveNetworkInfo(ni);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(null, d, "立即安装");
	}

	@Test
	public void noticeOpensUrlInWebAndInterceptsLogin() throws Exception {
		put("notice", "id", "8", "title", "公告", "content", "新区", "url", "http://x/n", "open_url_type", 1, "intercept_login", 1);
		start();
		Dialog d = until(NoticeDialog2.class);
		has(d, "|公告|新区|查看详情|");
		click(d, "查看详情");
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(FuseWebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://x/n", i.getStringExtra("url"));
		// Opening the detail page leaves the notice up, and intercept_login makes login finish
		// with code -1.
		assertTrue(d.isShowing());
		waitForLog("game", "loginOnFinish code=-1 msg=初始化返回拦截登陆");
	}

	@Test
	public void adNoticeShowsServedImageByOrientationEachStart() throws Exception {
		put("notice", "id", "5", "title", "活动", "ad_img", "http://127.0.0.1:1/a.png", "ad_vertical_img", server.url() + "files/ad.png",
				"is_advertising", 1);
		start();
		final Dialog d = until(Dialog.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				BitmapDrawable b = (BitmapDrawable) ((ImageView) box(d).getChildAt(1)).getDrawable();
				// ad_img points at an unreachable port, so a loaded bitmap 16 pixels wide must
				// come from ad_vertical_img.
				return b != null && b.getBitmap().getWidth() == 16;
			}
		});
		restart();
		// Unlike the plain notice, the ad notice shows again on the next start.
		has(until(Dialog.class, d, null), "|活动|");
	}

	@Test
	public void unverifiedPackageRefusesLoginAndCharge() throws Exception {
		server.setPackageVerified("2002", false);
		start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !sdk.packageVerified;
			}
		});
		sdk.login(main);
		waitForToast("包体安全验证失败，停止登录");
		sdk.charge(main, new KKKGameChargeInfo());
		waitForToast("包体安全验证失败，停止充值");
	}
}

/*
 * Drives the SDK's public entry points through SdkTestBase's started app: init, login and
 * re-login. Each test checks the results the game sees in callbacks, toasts, dialogs and logs.
 * Some tests also read back the requests the server recorded, while others reach into shared state
 * such as CommonBackLoginInfo's singleton and the app's meta-data. Tests that need a login call
 * startAndLogin, which the other tests leave out.
 */
package com.tordanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.fuse.CommonSdkMangerImpl;
import cn.draritro.gamesdk.fuse.SdkTestBase;
import cn.draritro.tools.UtmaUtils;
import media.sdk.TouTiaoSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends SdkTestBase {

	/**
	 * Records each init and login callback as one string in arrival order, so an assertion can
	 * pick a callback by its index.
	 */
	static class Answers implements KKKGameCallBack {
		final List<String> got = new ArrayList<String>();

		public void initOnFinish(int code, String msg) {
			got.add("init " + code + " " + msg);
		}

		public void loginOnFinish(int code, String msg) {
			got.add("login " + code + " " + msg);
		}
	}

	@Test
	public void startInitsAndShowsTheServersNotice() throws Exception {
		server.initData.put("notice", new JSONObject().put("id", "n1").put("title", "停服公告").put("content", "今晚维护")
				.put("url", "").put("open_url_type", 0).put("is_advertising", 0).put("intercept_login", 0));
		start();
		waitForLog("game", "initOnFinish code=0");
		waitForRoute("init", 1);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// Polls because the notice dialog appears only after the init answer comes back.
				// The expected text is the notice title, its content and the button label as
				// dialogText renders them.
				return latestDialog() != null && dialogText(latestDialog()).contains("停服公告|今晚维护|我知道了");
			}
		});
	}

	@Test
	public void initRefusesAnEmptyProductNameAndAMissingGameId() throws Exception {
		start();
		Answers answers = new Answers();
		KKKGameInitInfo info = new KKKGameInitInfo();
		info.setRate(10);
		sdk.initChannelSdk(main, info, answers);
		waitForToast("初始化参数错误！");
		// The first init call sets only a rate and no product name, so it fails on parameters and
		// produces both a toast and a -1 callback.
		assertEquals("init -1 初始化失败，初始化参数错误！", answers.got.get(0));

		// Removes the game id from the app's meta-data and supplies a product name, so the second
		// init fails on the manifest check instead. Its callback lands at index 1.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.tordanor.app")
				.applicationInfo.metaData.remove("3KWAN_GAMEID");
		info.setProductName("元宝");
		sdk.initChannelSdk(main, info, answers);
		assertEquals("init -1 初始化失败，manifest.xml没有配3KWAN_GAMEID等参数", answers.got.get(1));
	}

	@Test
	public void loginFillsTheUserAndReportsANewUser() throws Exception {
		startAndLogin();
		CommonBackLoginInfo user = CommonBackLoginInfo.getInstance();
		assertTrue(user.userId.length() > 0);
		waitForLog("game", "loginOnFinish code=0 msg=" + user.cpUserId);
		// The login request must carry the channel's answer in channel_data and the same utma the
		// device stored.
		assertTrue(server.got("login").get(0).get("channel_data").contains("channel_uid"));
		String utma = UtmaUtils.getUtmaInfo(main);
		assertTrue(utma.length() > 0 && utma.equals(server.got("login").get(0).get("utma")));
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return TouTiaoSdk.reports.toString().contains("1002");
			}
		});
	}

	@Test
	public void loginBeforeChannelInitIsRefused() throws Exception {
		start();
		// This is a fresh manager whose channel init never ran, so login stops at once with the
		// toast and sends no request.
		new CommonSdkMangerImpl(main, new Config()).login(main);
		assertEquals("初始化失败，停止登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reLoginClearsTheLoginAndLogsInAgain() throws Exception {
		startAndLogin();
		String userId = CommonBackLoginInfo.getInstance().userId;
		sdk.reLogin(main);
		// The user id is cleared synchronously inside reLogin, before any second login answer is
		// handled.
		assertEquals(null, CommonBackLoginInfo.getInstance().userId);
		waitForRoute("login", 2);
		waitForLog("game", "loginOnFinish code=0");
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return CommonBackLoginInfo.getInstance().isLogined;
			}
		});
		assertEquals(userId, CommonBackLoginInfo.getInstance().userId);
	}
}

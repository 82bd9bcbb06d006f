/*
 * Robolectric tests of extendFunctionExecute and the SDK's other entry points: sharing, web pages,
 * plugin updates, APM events, getters and lifecycle forwarding to the channel. The class is itself
 * the ICallback and IRequestCallback, so every callback lands in got as code plus message or as
 * response data. The helper in waits on the text of either a server route's requests or any given
 * object.
 */
package cn.draritro.gamesdk.fuse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import cn.draritro.apm.vision.Avenger;
import cn.draritro.fuse.channel.ChannelManager;
import cn.draritro.gamesdk.base.entity.*;
import cn.draritro.gamesdk.base.inter.*;
import cn.draritro.gamesdk.base.util.Config;
import com.tencent.mm.opensdk.WxApiStandIn;
import java.util.*;
import java.util.concurrent.*;
import media.sdk.TouTiaoSdk;
import org.json.JSONArray;
import org.junit.Test;

public class ExtendTest extends SdkTestBase implements ICallback, IRequestCallback {
	List<String> got = new ArrayList<>();

	public void onFinished(int c, String m) {
		got.add(c + m);
	}

	public void onResponse(ResultInfo i) {
		got.add(i.data);
	}

	void in(final String r, final Object o, final String s) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// With r null the object's own string is searched; otherwise the list of requests
				// received on route r is searched.
				return ("" + (r == null ? o : server.got(r))).contains(s);
			}
		});
	}

	KKKGameRoleData role = new KKKGameRoleData();
	{
		role.setUserMoney("0");
		role.setVipLevel("0");
		role.setRoleCTime("1700000000");
	}

	@Test
	public void share() throws Exception {
		startAndLogin();
		String ex = "{\"shareType\":1,\"shareId\":7}";
		sdk.extendFunctionExecute(main, "share", ex, this);
		waitForToast("请先进行登录角色");
		sdk.roleLogin(main, role);
		sdk.extendFunctionExecute(main, "share", ex, this);
		waitForToast("分享成功");
		assertTrue(WxApiStandIn.sent.toString().contains("share?id=7|0"));
		in("track", null, "opt=100001");
		// The success toast shows at once, but the callback arrives only after the looper's clock
		// moves by a second.
		assertTrue(got.isEmpty());
		shadowOf(main.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("[0分享成功]", got.toString());
	}

	@Test
	public void shareNeedsWxId() throws Exception {
		// Without wx_app_id in the init answer, share stops at a toast.
		server.initData.remove("wx_app_id");
		startAndLogin();
		sdk.extendFunctionExecute(main, "share", null, this);
		waitForToast("初始化未返回wxAppId");
	}

	@Test
	public void extendFunctions() throws Exception {
		startAndLogin();
		sdk.extendFunctionExecute(main, "openFuseWebView", "{\"url\":\"http://w/\"}");
		assertEquals("http://w/", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		CommonBackLoginInfo.getInstance().age = 19;
		// getUserAge returns the login info's age field as it stands, here set by hand.
		assertEquals(19, sdk.extendFunctionExecute(main, "getUserAge", null));
		assertEquals(false, sdk.extendFunctionExecute(main, "playFuseVideoAdEnable", null));
		sdk.extendFunctionExecute(main, "callJoinQQGroup", null);
		assertTrue(ChannelManager.calls.contains("extendFunctionExecute:callJoinQQGroup"));
		assertEquals("{\"channel\":\"standin\"}", "" + sdk.extendFunctionExecute(main, "getDataJson", null));
	}

	@Test
	public void apmEvents() throws Exception {
		startAndLogin();
		List<String> ev = Avenger.getInstance().events;
		CommonSdkMangerImpl s = new CommonSdkMangerImpl(main, new Config());
		// The second manager gets its own handler on the main looper, so its posts run inside
		// waitFor.
		s.handler = new Handler(main.getMainLooper());
		s.onEvent(main, "Early", null);
		// An event sent before init is held in pendingEvents under its lower-cased name and
		// reaches Avenger only after initSdk.
		assertTrue(s.pendingEvents.containsKey("early"));
		s.initSdk(main, null, null);
		in(null, ev, "early");
	}

	@Test
	public void pluginUpdate() throws Exception {
		startAndLogin();
		server.setPluginVersion("a", 3);
		sdk.checkPluginUpdate(main, new JSONArray("[{\"name\":\"a\",\"version\":2}]"), this);
		in(null, got, "plugins");
		// The server's version 3 is newer than the client's 2, so plugin a comes back with version
		// 3.
		assertEquals("[{\"plugins\":[{\"name\":\"a\",\"version\":3}]}]", got.toString());
	}

	@Test
	public void getters() throws Exception {
		startAndLogin();
		assertTrue(sdk.getCurrentUserId(main).startsWith("cp"));
		waitForLog("game", "loginOnFinish code=0 msg=" + sdk.getCurrentUserId(main));
		assertEquals(1, sdk.getDeployId(main));
		// The deploy id is read from the package's meta-data on each call, so the change shows at
		// once.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.tordanor.app").applicationInfo.metaData.putString("3KWAN_DEPLOYID", "77");
		assertEquals(77, sdk.getDeployId(main));
	}

	@Test
	public void lifecycle() throws Exception {
		startAndLogin();
		ChannelManager.calls.clear();
		TouTiaoSdk.reports.clear();
		controller.pause().stop().restart().resume().newIntent(new Intent());
		sdk.onActivityResult(1, 2, null);
		sdk.attachBaseContext(main.getApplication(), main);
		sdk.showPersonView(main);
		sdk.initWelcomeActivity(main, this);
		assertFalse(sdk.hasExitView(main) || sdk.showExitView(main));
		// TouTiao sees the pause before the resume, and after destroy no connectivity receiver is
		// left registered.
		assertTrue(TouTiaoSdk.reports.toString().matches(".*=onPause.*=onResume.*"));
		controller.destroy();
		assertFalse(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE")));
		assertEquals("[onPause, onStop, onRestart, onStart, onResume, onNewIntent, onActivityResult, attachBaseContext, showPersonView, "
				+ "initWelcomeActivity, hasExitView, showExitView, onDestroy]", ChannelManager.calls.toString());
		// initWelcomeActivity calls back with code 0 and its message.
		assertEquals("[0闪屏结束]", got.toString());
	}
}

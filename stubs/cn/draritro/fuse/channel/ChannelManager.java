// Stand-in for the distribution channel's SDK: answers init and login itself; sign-in and billing services are not rebuilt.
package cn.draritro.fuse.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.tools.UUIDUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelManager {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final Handler main = new Handler(Looper.getMainLooper());
	private ImplCallback callback;

	public ChannelManager(Context ctx, Config config) {
	}

	private static void call(String name) {
		calls.add(name);
		Logger.d("渠道: " + name);
	}

	public void attachBaseContext(Application app, Context base) { call("attachBaseContext"); }
	public void initApplication(Application app) { call("initApplication"); }

	public String getChannelVersion() {
		call("getChannelVersion");
		return "1.0.0";
	}

	public String getChannelName() {
		call("getChannelName");
		return "standin";
	}

	public void init(Activity act, KKKGameInitInfo info, ImplCallback cb) {
		call("init");
		callback = cb;
		main.post(new Runnable() {
			public void run() {
				callback.initOnFinish(0, "渠道初始化成功");
			}
		});
	}

	public Object extendFunctionExecute(Activity act, String key, String value) throws Exception {
		call("extendFunctionExecute:" + key);
		return "getDataJson".equals(key) ? new JSONObject().put("channel", "standin") : null;
	}

	public void login(Activity act) {
		call("login");
		answerLogin(act);
	}

	public void reLogin(Activity act) {
		call("reLogin");
		answerLogin(act);
	}

	private void answerLogin(Activity act) {
		final String uid = "su" + UUIDUtils.getUUID(act).replace("-", "").substring(0, 16);
		main.post(new Runnable() {
			public void run() {
				callback.loginOnFinish(0, "{\"channel_uid\":\"" + uid + "\"}");
			}
		});
	}

	public void charge(Activity act, KKKGameChargeInfo info) {
		call("charge");
		Logger.d("渠道支付未接入，订单未支付: " + info.getOrderId());
	}

	public void getOrderId(Activity act, KKKGameChargeInfo info, IRequestCallback cb) {
		call("getOrderId");
		FuseHttpClient.requestOrder(act.getApplicationContext(), info, null, cb);
	}

	public Boolean hasExitView() {
		call("hasExitView");
		return Boolean.FALSE;
	}

	public Boolean showExitView(Activity act) {
		call("showExitView");
		return Boolean.FALSE;
	}

	public void roleCreate(Activity act, KKKGameRoleData data) { call("roleCreate"); }
	public void roleLogin(Activity act, KKKGameRoleData data) { call("roleLogin"); }
	public void roleLevelUpdate(Activity act, KKKGameRoleData data) { call("roleLevelUpdate"); }
	public void showPersonView(Activity act) { call("showPersonView"); }
	public void onActivityResult(Activity act, Integer requestCode, Integer resultCode, Intent data) { call("onActivityResult"); }
	public void onPause(Activity act) { call("onPause"); }
	public void onResume(Activity act) { call("onResume"); }
	public void onRestart(Activity act) { call("onRestart"); }
	public void onStart(Activity act) { call("onStart"); }
	public void onStop(Activity act) { call("onStop"); }
	public void onNewIntent(Activity act, Intent intent) { call("onNewIntent"); }
	public void onDestroy(Activity act) { call("onDestroy"); }

	public void initWelcomeActivity(Activity act, ICallback cb) {
		call("initWelcomeActivity");
		cb.onFinished(0, "闪屏结束");
	}
}

/*
 * Sets up a game SDK when the activity is created, then signs in once the SDK reports that it is
 * ready. The SDK manager is built and initialized first for the application, then for the channel
 * and then for the SDK itself, using one init info and one callback. The first successful init
 * callback starts the login. Each lifecycle event after creation is passed on to the SDK after the
 * superclass call.
 */
package com.tordanor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.fuse.CommonSdkMangerImpl;

public class Main extends Activity {
	
	/**
	 * Assigned in onCreate, so the lifecycle forwards that follow can use it.
	 */
	CommonSdkMangerImpl sdk;
	
	/**
	 * Keeps login to one call, even if initOnFinish reports success more than once, since both
	 * init calls share this callback.
	 */
	boolean loginStarted;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = new CommonSdkMangerImpl(this, new Config());
		sdk.initApplication(getApplication());
		KKKGameInitInfo info = new KKKGameInitInfo();
		info.setProductName("元宝");
		info.setRate(10);
		KKKGameCallBack cb = new GameCallBack();
		// Channel init runs before the SDK init, and both get the same info and callback.
		sdk.initChannelSdk(this, info, cb);
		sdk.initSdk(this, info, cb);
	}

	class GameCallBack implements KKKGameCallBack {
		@Override
		public void initOnFinish(int code, String msg) {
			show("initOnFinish code=" + code + " msg=" + msg);
			// Only code 0 starts login; any other code is just shown.
			if (code == 0 && !loginStarted) {
				loginStarted = true;
				sdk.login(Main.this);
			}
		}

		@Override
		public void loginOnFinish(int code, String msg) {
			show("loginOnFinish code=" + code + " msg=" + msg);
		}

		/**
		 * Logs the text under the "game" tag and shows the same text as a toast.
		 */
		void show(String text) {
			Log.i("game", text);
			ToastUtil.toastInfo(Main.this, text);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}

}

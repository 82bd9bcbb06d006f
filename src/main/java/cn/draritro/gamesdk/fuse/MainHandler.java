/*
 * Dispatches the manager's main-thread messages: 200 runs checkImeiAndInit, 300 fetches remote
 * config, and 304 reports share success. Any other code is ignored.
 */
package cn.draritro.gamesdk.fuse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler {
	CommonSdkMangerImpl impl;

	MainHandler(CommonSdkMangerImpl impl) {
		super(Looper.getMainLooper());
		this.impl = impl;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			impl.checkImeiAndInit();
		} else if (msg.what == 300) {
			impl.fetchRemoteConfig();
		} else if (msg.what == 304 && impl.wxCallback != null && impl.wxCallback.callback != null) {
			impl.wxCallback.callback.onFinished(0, "分享成功");
		}
	}
}

/*
 * Polls the channel for its name in the background, up to five times one second apart.
 */
package cn.draritro.gamesdk.fuse;

import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.ChannelFunctionName;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.util.LocalStore;

class ChannelNameFetchTask implements Runnable {
	CommonSdkMangerImpl impl;

	ChannelNameFetchTask(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {
		// The thread sleeps before each attempt, so the first check happens after about one second
		// and the last after about five.
		for (int i = 0; i < 5; i++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends polling quietly, with nothing logged.
				return;
			}
			String name = (String) ChannelInvoker.invokeWithResult(ChannelFunctionName.getChannelName, null, null);
			if (!TextUtils.isEmpty(name)) {
				impl.channelName = name;
				LocalStore.put("channel", name);
				// Message 200 makes MainHandler run checkImeiAndInit on the main thread, after the
				// name has been stored and saved.
				impl.handler.sendEmptyMessage(200);
				return;
			}
		}
		Logger.e("多次获取channel参数仍为空");
	}
}

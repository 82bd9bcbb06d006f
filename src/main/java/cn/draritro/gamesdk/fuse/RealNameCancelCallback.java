/*
 * Logs a cancelled real-name flow and does nothing else.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.util.Logger;

class RealNameCancelCallback implements ICallback {
	RealNameCancelCallback(CommonSdkMangerImpl impl) {
	}

	@Override
	public void onFinished(int code, String msg) {
		Logger.d("实名认证取消：" + msg);
	}
}

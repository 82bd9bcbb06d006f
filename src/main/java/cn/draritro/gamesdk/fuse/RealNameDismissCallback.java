package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.util.Logger;

/**
 * Logs completion, then restarts the periodic task once if tips were dismissed.
 */
class RealNameDismissCallback implements ICallback {
	CommonSdkMangerImpl impl;

	RealNameDismissCallback(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onFinished(int code, String msg) {
		Logger.d("实名认证完成：" + msg);
		if (impl.tipsDismissed) {
			// Clearing the flag first means a second completion does not start the task again.
			impl.tipsDismissed = false;
			impl.startPeriodicTask();
		}
	}
}

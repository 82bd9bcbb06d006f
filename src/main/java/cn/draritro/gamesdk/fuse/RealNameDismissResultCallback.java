/*
 * Forwards to the wrapped callback with the code forced to 0 and the message unchanged.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.inter.ICallback;

class RealNameDismissResultCallback implements ICallback {
	ICallback callback;

	RealNameDismissResultCallback(CommonSdkMangerImpl impl, ICallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFinished(int code, String msg) {
		callback.onFinished(0, msg);
	}
}

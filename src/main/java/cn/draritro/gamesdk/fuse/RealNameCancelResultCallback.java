package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.inter.ICallback;

/**
 * Forwards to the wrapped callback with the code forced to -1 and the message unchanged.
 */
class RealNameCancelResultCallback implements ICallback {
	ICallback callback;

	RealNameCancelResultCallback(CommonSdkMangerImpl impl, ICallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFinished(int code, String msg) {
		callback.onFinished(-1, msg);
	}
}

package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.util.Logger;

class RealNameDismissCallback implements ICallback {
	RealNameDismissCallback(CommonSdkMangerImpl impl) {
	}

	@Override
	public void onFinished(int code, String msg) {
		Logger.d("实名认证完成：" + msg);
	}
}

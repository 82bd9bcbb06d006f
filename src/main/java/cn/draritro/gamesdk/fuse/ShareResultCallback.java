/*
 * Turns a share reply into ShareHelper.shareInfo, then starts the share with a wrapper that
 * MainHandler can reach.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.fuse.util.share.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultCallback implements IRequestCallback {
	CommonSdkMangerImpl impl;
	Object callback;

	ShareResultCallback(CommonSdkMangerImpl impl, Object callback) {
		this.impl = impl;
		this.callback = callback;
	}

	@Override
	public void onResponse(ResultInfo info) {
		// A failed reply only shows its message. No share starts and wxCallback is left unchanged.
		if (info.code != 0) {
			ToastUtil.toastInfo(impl.appContext, info.msg);
			return;
		}
		try {
			JSONObject data = new JSONObject(info.data);
			ShareHelper.ShareInfo share = new ShareHelper.ShareInfo();
			share.id = data.optString("id");
			share.title = data.optString("title");
			share.type = data.optInt("type");
			share.url = data.optString("url");
			ShareHelper.shareInfo = share;
		} catch (JSONException e) {
			Logger.e("分享数据解析失败：" + e);
			// On bad JSON the method returns before wxCallback is replaced, so no share starts.
			return;
		}
		// Stored on the manager so MainHandler's 304 message can report success through it.
		impl.wxCallback = impl.new WxShareCallback((ICallback) callback);
		ShareHelper.share(impl.activity, impl.shareType, impl.wxCallback);
	}
}

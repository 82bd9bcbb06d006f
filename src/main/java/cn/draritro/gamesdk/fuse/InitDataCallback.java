package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.model.init.InitBean;
import cn.draritro.gamesdk.fuse.util.share.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

class InitDataCallback implements IRequestCallback {
	CommonSdkMangerImpl impl;

	InitDataCallback(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onResponse(ResultInfo info) {
		impl.initResultInfo = info;
		if (info.code == 0) {
			InitBean bean = CommonSdkMangerImpl.mInitBean = InitBean.parse(info.data);
			try {
				JSONObject data = new JSONObject(info.data);
				if (data.has("wx_app_id")) {
					ShareHelper.wxAppId = data.optString("wx_app_id", null);
				}
			} catch (JSONException e) {
				Logger.e("初始化数据解析失败：" + e);
			}
			impl.commonSdkInitState = 0;
			impl.parseAppUpdate(bean);
			if (impl.needPrivacyDialog(bean)) {
				impl.showPrivacyPolicy(impl.activity, bean.data.privacy);
			} else {
				impl.checkAppUpdate();
			}
		} else {
			impl.commonSdkInitState = 1;
		}
		impl.notifyInitResult(impl.gameCallBack, info.msg, info.code);
	}
}

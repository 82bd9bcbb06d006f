/*
 * Handles the init reply. It stores the reply, sets the init state, prepares update data and then
 * either shows the privacy dialog or goes straight to the update check.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.fuse.model.init.InitBean;
import cn.draritro.gamesdk.fuse.util.share.ShareHelper;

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
			if (bean.data.wxAppId != null) {
				ShareHelper.wxAppId = bean.data.wxAppId;
			}
			impl.commonSdkInitState = 0;
			impl.parseAppUpdate(bean);
			// When the privacy dialog is shown, the update check waits until PrivacyCallback gets
			// agreement.
			if (impl.needPrivacyDialog(bean)) {
				impl.showPrivacyPolicy(impl.activity, bean.data.privacy);
			} else {
				impl.checkAppUpdate();
			}
		} else {
			impl.commonSdkInitState = 1;
		}
		// Runs on both success and failure, after the state has been set, so notifyInitResult sees
		// the new commonSdkInitState.
		impl.notifyInitResult(impl.gameCallBack, info.msg, info.code);
	}
}

/*
 * Handles the privacy dialog result. Agreement stores the policy version, sends a tracking event
 * and continues to the update check. Refusal finishes the activity.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;

import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.model.init.PrivacyPolicyConfig;

class PrivacyCallback implements ICallback {
	CommonSdkMangerImpl impl;
	Activity activity;
	PrivacyPolicyConfig config;

	PrivacyCallback(CommonSdkMangerImpl impl, Activity activity, PrivacyPolicyConfig config) {
		this.impl = impl;
		this.activity = activity;
		this.config = config;
	}

	@Override
	public void onFinished(int code, String msg) {
		if (code == 0) {
			Utils.setAgreeYinSi(activity, config.version);
			// Extras are sent in the order showType, agreementType, version, each as decimal text.
			FuseTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 11, 110002, config.showType + "", config.agreementType + "", config.version + "");
			impl.checkAppUpdate();
		} else {
			activity.finish();
		}
	}
}

/*
 * Click handler that begins the update download on the shared CommonSdkMangerImpl: it sets the
 * started flag, starts the job, moves the dialog to state 2 and reports tracking code 80002.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

import cn.draritro.gamesdk.base.entity.AppUpdate;

class UpdateConfirmCallback implements View.OnClickListener {
	CommonSdkMangerImpl impl;

	UpdateConfirmCallback(CommonSdkMangerImpl impl, AppUpdate appUpdate) {
		this.impl = impl;
	}

	@Override
	public void onClick(View v) {
		impl.downloadStarted = true;
		impl.downloadJob.start();
		impl.updateDialog.setState(2);
		CommonSdkMangerImpl.invokeTrackSdkUpdate(impl.activity, 80002);
	}
}

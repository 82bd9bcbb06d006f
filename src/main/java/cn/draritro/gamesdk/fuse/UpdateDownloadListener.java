/*
 * Relays download-job events to the update dialog held by CommonSdkMangerImpl. Progress
 * percentages go straight to the dialog, completion switches it to state 3 with the downloaded
 * file and reports code 80003, and an error shows the message.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.tools.download2.DownloadJobListener;

import java.io.File;

class UpdateDownloadListener implements DownloadJobListener {
	CommonSdkMangerImpl impl;

	UpdateDownloadListener(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onProgress(int percent) {
		impl.updateDialog.setProgress(percent);
	}

	@Override
	public void onCompleted(File file) {
		impl.updateDialog.setState(3);
		impl.updateDialog.setApkFile(file);
		CommonSdkMangerImpl.invokeTrackSdkUpdate(impl.activity, 80003);
	}

	@Override
	public void onError(String msg) {
		impl.updateDialog.showMessage(msg);
		// Clears the flag that UpdateConfirmCallback sets when the download starts.
		impl.downloadStarted = false;
	}
}

package cn.draritro.gamesdk.fuse;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system internal storage settings, then dismisses the low-storage dialog.
 */
class StorageCleanCallback implements View.OnClickListener {
	CommonSdkMangerImpl impl;

	StorageCleanCallback(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onClick(View v) {
		impl.activity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
		impl.lowStorageDialog.dismiss();
	}
}

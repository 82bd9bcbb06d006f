/*
 * Handles "cancel update". Recording today's date makes Utils.getUpdateDialogShowTime false for
 * the rest of the day. Clearing forcedUpdating ends LoginRetryTask's wait, and the notice is shown
 * next.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

import cn.draritro.gamesdk.base.util.Utils;

class UpdateCancelCallback implements View.OnClickListener {
	CommonSdkMangerImpl impl;

	UpdateCancelCallback(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onClick(View v) {
		Utils.setUpdateCancelDay(impl.activity);
		impl.updateDialog.dismiss();
		impl.forcedUpdating = false;
		impl.showNotice();
	}
}

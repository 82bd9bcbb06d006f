/*
 * Handles a notice dialog action by opening its link and closing the dialog.
 */
package cn.draritro.gamesdk.fuse;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.draritro.gamesdk.fuse.util.NoticeDialog2;

import java.util.HashMap;

class NoticeListener implements NoticeDialog2.NoticeDialogListener {
	CommonSdkMangerImpl impl;

	NoticeListener(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onAction(NoticeDialog2 dialog, HashMap<String, Object> params) {
		String url = (String) params.get("url");
		if (!TextUtils.isEmpty(url)) {
			// String.valueOf lets url_type arrive as either the number 1 or the text "1". Any
			// other value opens the system viewer through ACTION_VIEW.
			if ("1".equals(String.valueOf(params.get("url_type")))) {
				FuseWebActivity.start(impl.activity, url);
			} else {
				impl.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
		// The dialog stays open when it intercepts, even after a link was opened.
		if (!dialog.isIntercept()) {
			dialog.dismiss();
		}
	}
}

/*
 * Opens the URL from a reply in the in-app browser, or else shows the reply message as a toast.
 */
package cn.draritro.gamesdk.fuse;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class GmCallback implements IRequestCallback {
	Context context;

	GmCallback(CommonSdkMangerImpl impl, Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(ResultInfo info) {
		String url = null;
		// url stays null on failure or bad JSON. optString gives an empty string for a missing
		// key, and both cases lead to the toast branch.
		if (info.code == 0) {
			try {
				url = new JSONObject(info.data).optString("url");
			} catch (JSONException e) {
				url = null;
			}
		}
		if (!TextUtils.isEmpty(url)) {
			FuseWebActivity.start(context, url);
		} else {
			ToastUtil.toastInfo(context, info.msg);
		}
	}
}

/*
 * Handles the utma check response. On code 0 it reads the "utma" field from the data JSON and
 * saves it through UtmaUtils and into LocalStore, where FuseHttpClient.post adds it to each later
 * request. It then continues initialisation.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.util.LocalStore;
import cn.draritro.tools.UtmaUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UtmaCheckCallback implements IRequestCallback {
	CommonSdkMangerImpl impl;

	UtmaCheckCallback(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onResponse(ResultInfo info) {
		if (info.code == 0) {
			try {
				String utma = new JSONObject(info.data).optString("utma");
				UtmaUtils.saveUtma(impl.activity, utma);
				LocalStore.put("utma", utma);
			} catch (JSONException e) {
				Logger.e("utma解析失败：" + e);
			}
		}
		// Reached on success, on a non-zero code and on a JSON parse error alike, so none of these
		// stops initialisation.
		impl.startFuseInit();
	}
}

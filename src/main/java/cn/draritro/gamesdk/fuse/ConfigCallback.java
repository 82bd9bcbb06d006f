/*
 * Applies remote config flags to the manager.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback implements IRequestCallback {
	CommonSdkMangerImpl impl;

	ConfigCallback(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onResponse(ResultInfo info) {
		// A failed reply leaves both flags as they were.
		if (info.code != 0) {
			return;
		}
		try {
			JSONObject data = new JSONObject(info.data);
			// A missing package_verified defaults to 1 and so counts as verified. A missing
			// is_stopped reads as 0, which means not stopped.
			impl.packageVerified = data.optInt("package_verified", 1) == 1;
			impl.isStopped = data.optInt("is_stopped") == 1;
		} catch (JSONException e) {
			Logger.e("配置解析失败：" + e);
		}
	}
}

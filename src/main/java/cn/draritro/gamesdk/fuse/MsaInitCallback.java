/*
 * Stores the OAID from the MSA lookup, and only when it is not empty.
 */
package cn.draritro.gamesdk.fuse;

import android.text.TextUtils;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.util.LocalStore;
import cn.draritro.tools.msa.MsaHandler;

class MsaInitCallback implements MsaHandler.MsaCallback {
	MsaInitCallback(CommonSdkMangerImpl impl) {
	}

	@Override
	public void onResult(String oaid) {
		Logger.d("msa oaid : " + oaid);
		if (!TextUtils.isEmpty(oaid)) {
			LocalStore.put("oaid", oaid);
		}
	}
}

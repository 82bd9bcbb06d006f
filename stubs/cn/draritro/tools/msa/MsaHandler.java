// Stand-in for the maker's tools library: the device-ID (OAID) service; this host has none, so it answers null.
package cn.draritro.tools.msa;

import android.content.Context;

public class MsaHandler {
	private static final MsaHandler INSTANCE = new MsaHandler();

	public interface MsaCallback {
		void onResult(String oaid);
	}

	public static MsaHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context ctx, MsaCallback callback) {
		callback.onResult(null);
	}
}

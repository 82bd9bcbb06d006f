// Stand-in for the WeChat OpenSDK: records the app id and each share request, answers success (errCode 0) on the main thread; sends nothing.
package com.tencent.mm.opensdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WxApiStandIn {
	public static String appId;
	public static final List<String> sent = new ArrayList<String>();

	public interface RespListener {
		void onResp(int errCode);
	}

	public static boolean registerApp(String id) {
		appId = id;
		return id != null;
	}

	public static void sendReq(String title, String url, int scene, final RespListener listener) {
		sent.add(title + "|" + url + "|" + scene);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResp(0);
			}
		});
	}
}

/*
 * Holds the WeChat app id and the pending share as static state, registers that id through
 * WxApiStandIn, and sends shareInfo's title and url to the chosen scene, passing the result on to
 * an IWXApi callback.
 */
package cn.draritro.gamesdk.fuse.util.share;

import android.app.Activity;

import com.tencent.mm.opensdk.WxApiStandIn;

import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.util.Logger;

public class ShareHelper {
	public static String wxAppId;
	public static ShareInfo shareInfo;

	public static class ShareInfo {
		public String id, title, url;
		public int type;
	}

	public static void registerApp(Activity act) {
		Logger.d("注册微信 " + wxAppId + " : " + WxApiStandIn.registerApp(wxAppId));
	}

	public static void reset() {
		shareInfo = null;
	}

	public static void share(Activity act, final int scene, final IWXApi callback) {
		// shareInfo must be set before this call; after reset it is null.
		WxApiStandIn.sendReq(shareInfo.title, shareInfo.url, scene, new WxApiStandIn.RespListener() {
			@Override
			public void onResp(int errCode) {
				// Error code 0 maps to 0 and any other code to 1; scene 0 is labelled session and
				// every other scene timeline.
				callback.onWxResp(errCode == 0 ? 0 : 1, scene == 0 ? "session" : "timeline", String.valueOf(errCode));
			}
		});
	}
}

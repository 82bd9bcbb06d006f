/*
 * Bridges channel results to the game. initOnFinish records whether the channel init succeeded and
 * then lets the manager report the combined init result. loginOnFinish passes channel failures
 * straight to the game. On channel success it sends the channel's login data to the server, fills
 * the shared CommonBackLoginInfo from the reply and reports the game-side user id.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.media.MediaTrackHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelCallback implements ImplCallback {
	Activity activity;
	CommonSdkMangerImpl impl;
	KKKGameCallBack gameCallBack;
	MediaTrackHandler mediaTrackHandler;

	ChannelCallback(Activity activity, CommonSdkMangerImpl impl, KKKGameCallBack gameCallBack, Config config, int platformChannelId, MediaTrackHandler mediaTrackHandler) {
		this.activity = activity;
		this.impl = impl;
		this.gameCallBack = gameCallBack;
		this.mediaTrackHandler = mediaTrackHandler;
	}

	@Override
	public void initOnFinish(int code, String msg) {
		Logger.d("渠道初始化回调 code=" + code + " msg=" + msg);
		// Only code 0 counts as success. Any other value, negative ones included, is stored as
		// state 1.
		impl.channelInitState = code == 0 ? 0 : 1;
		impl.notifyInitResult(gameCallBack, msg, code);
	}

	@Override
	public void loginOnFinish(int code, String channelData) {
		Logger.d("渠道登录回调 code=" + code);
		// Channel login failures reach the game unchanged, with the channel's own code and text.
		if (code != 0) {
			gameCallBack.loginOnFinish(code, channelData);
			return;
		}
		FuseHttpClient.requestLogin(activity, channelData, new IRequestCallback() {
			@Override
			public void onResponse(ResultInfo info) {
				// Any server failure is reported as -1 with the server's message, so the server's
				// code itself is not passed on.
				if (info.code != 0) {
					gameCallBack.loginOnFinish(-1, info.msg);
					return;
				}
				try {
					JSONObject data = new JSONObject(info.data);
					CommonBackLoginInfo login = CommonBackLoginInfo.getInstance();
					login.userId = data.optString("user_id");
					login.cpUserId = data.optString("cp_user_id");
					login.age = data.optInt("age");
					login.is_bind_phone = data.optInt("is_bind_phone");
					login.bind_phone_url = data.optString("bind_phone_url");
					login.isLogined = true;
					// Registration tracking runs only for a new account and only when a media
					// tracker was supplied.
					if (data.optInt("is_new") == 1 && mediaTrackHandler != null) {
						mediaTrackHandler.onRegister(activity);
					}
					// optString gives an empty string when cp_user_id is absent, so the game may
					// receive an empty id with code 0.
					gameCallBack.loginOnFinish(0, login.cpUserId);
				} catch (JSONException e) {
					gameCallBack.loginOnFinish(-1, "登录数据解析失败");
				}
			}
		});
	}
}

/*
 * Holds the context, config and common request parameters that FuseHttpClient.post copies into
 * each request.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {

	public static Context context;
	public static Config config;
	static final Map<String, String> params = new HashMap<String, String>();

	/**
	 * context and config must be set first (FuseHttpClient.init sets both), or the
	 * config.constants reads fail. Numeric ids become strings through concatenation with "", and a
	 * second call overwrites the same keys.
	 */
	public static void init() {
		params.put("game_id", "" + MetaDataUtil.getGameId(context));
		params.put("package_id", MetaDataUtil.get3kPackageId(context));
		params.put("platform_channel_id", "" + MetaDataUtil.getPlatformChannelId(context));
		params.put("channel_name", config.constants.channelName);
		params.put("channel_version", config.constants.channelVersion);
		params.put("sdk_version", config.constants.sdkVersion);
	}
}

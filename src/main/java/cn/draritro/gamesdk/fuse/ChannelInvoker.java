/*
 * Creates the channel implementation by reflection and calls its methods by enum name. The
 * instance is kept in a static field that every call shares.
 */
package cn.draritro.gamesdk.fuse;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.ChannelFunctionName;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;

class ChannelInvoker {
	static Object channel;

	static Object createChannel(Context context, Config config) {
		try {
			// Needs a public constructor taking (Context, Config); any failure is logged and
			// leaves channel null.
			channel = Class.forName("cn.draritro.fuse.channel.ChannelManager").getConstructor(Context.class, Config.class).newInstance(context, config);
		} catch (Exception e) {
			Logger.e("渠道类创建失败：" + e);
			channel = null;
		}
		return channel;
	}

	static Object invoke(ChannelFunctionName name, Class<?>[] types, Object[] args) {
		return invokeWithResult(name, types, args);
	}

	/**
	 * Until createChannel succeeds, channel is null and the resulting exception is caught, so
	 * every call logs and returns null. A null types array looks up the method with no parameters.
	 */
	static Object invokeWithResult(ChannelFunctionName name, Class<?>[] types, Object[] args) {
		try {
			return channel.getClass().getMethod(name.name(), types == null ? new Class[0] : types).invoke(channel, args);
		} catch (Exception e) {
			Logger.e("渠道方法调用失败 " + name + "：" + e);
			return null;
		}
	}
}

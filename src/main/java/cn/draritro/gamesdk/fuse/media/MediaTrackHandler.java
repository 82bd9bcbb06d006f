/*
 * Contract for the media tracking layer: one callback for each lifecycle and payment event, a call
 * to poll cached orders, a free-form extension hook, and a check whether a plugin id is enabled.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;

import cn.draritro.gamesdk.fuse.ChannelCallback;

import java.util.Map;

public interface MediaTrackHandler {

    void onInit(Context context);

    void onActive(Context context);

    void onRegister(Context context);

    void onOrder(Context context, Map<String, String> data);

    void onOrderSuccess(Context context, Map<String, String> data);

    void onLifeRecycle(Context context, Map<String, String> extras);

    void onRoleCreate(Context context, Map<String, String> data);

    void onRoleUpgrade(Context context, Map<String, String> data);

    /**
     * Polls cached orders, reporting each finished order to the CacheOrderCallback.
     */
    void executeOrderPolling(Context context, ChannelCallback channelCallback, CacheOrderInfo.CacheOrderCallback callback);

    Object extendFunction(Context context, Map<String, String> data, Object extraInfo);

    boolean pluginEnable(Context context, String id);
}

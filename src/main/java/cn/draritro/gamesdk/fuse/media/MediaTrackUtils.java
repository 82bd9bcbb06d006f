/*
 * Helpers for media tracking: the report host copied from HostFuse, the plugin id read from
 * manifest metadata, and the unique device and init day values kept in the private media_track
 * SharedPreferences.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.content.SharedPreferences;

import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.http.HostFuse;

public class MediaTrackUtils {

    public static String mediaHost;

    /**
     * Copies HostFuse.host at call time, so it must follow HostFuse.setIpModel, and a later host
     * change is not seen here.
     */
    public static void initMediaHost(Context context) {
        mediaHost = HostFuse.host;
    }

    public static int getPluginId(Context context) {
        return MetaDataUtil.getInt(context, "3KWAN_MEDIA_PLUGIN");
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("media_track", Context.MODE_PRIVATE);
    }

    public static String getUniqueDevice(Context context) {
        return sp(context).getString("unique_device", "");
    }

    public static void setUniqueDevice(Context context, String uniqueDevice) {
        // apply() updates memory at once and writes to disk in the background.
        sp(context).edit().putString("unique_device", uniqueDevice).apply();
    }

    public static String getInitDay(Context context) {
        return sp(context).getString("init_day", "");
    }

    /**
     * Stores under init_day, the key getInitDay reads.
     */
    public static void setInitTimestamp(Context context, String value) {
        sp(context).edit().putString("init_day", value).apply();
    }
}

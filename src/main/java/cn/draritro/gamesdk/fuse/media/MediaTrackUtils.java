package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import cn.draritro.gamesdk.fuse.http.HostFuse;

public class MediaTrackUtils {

    public static String mediaHost;

    public static void initMediaHost(Context context) {
        mediaHost = HostFuse.host;
    }

    public static int getPluginId(Context context) {
        try {
            Object id = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("3KWAN_MEDIA_PLUGIN");
            return id == null ? 0 : Integer.parseInt(id.toString().trim());
        } catch (Exception e) {
            MediaLog.d("no media plugin id : " + e);
            return 0;
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("media_track", Context.MODE_PRIVATE);
    }

    public static String getUniqueDevice(Context context) {
        return sp(context).getString("unique_device", "");
    }

    public static void setUniqueDevice(Context context, String uniqueDevice) {
        sp(context).edit().putString("unique_device", uniqueDevice).apply();
    }

    public static String getInitDay(Context context) {
        return sp(context).getString("init_day", "");
    }

    public static void setInitTimestamp(Context context, String value) {
        sp(context).edit().putString("init_day", value).apply();
    }
}

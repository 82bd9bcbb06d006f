/*
 * Builds media report requests for the media/report and media/polling routes under
 * MediaTrackUtils.mediaHost. It sends them through FuseHttpClient.post, which adds the common
 * parameters and delivers the callback on the main thread. initMediaHost must have run, or the URL
 * starts with "null".
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;

import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaReportRequest {

    public static void reqApiEventReport(Context context, String plugin, String event, String uniqueDevice, JSONObject data, IRequestCallback callback) {
        Map<String, String> params = params(plugin, uniqueDevice);
        params.put("event", event);
        // A null data object is sent as an empty value, which post leaves out of the body.
        params.put("data", data == null ? "" : data.toString());
        FuseHttpClient.post(context, MediaTrackUtils.mediaHost + "media/report", params, callback);
    }

    public static void reqApiReportPolling(Context context, String plugin, String uniqueDevice, IRequestCallback callback) {
        FuseHttpClient.post(context, MediaTrackUtils.mediaHost + "media/polling", params(plugin, uniqueDevice), callback);
    }

    private static Map<String, String> params(String plugin, String uniqueDevice) {
        Map<String, String> params = new HashMap<>();
        params.put("plugin", plugin);
        params.put("unique_device", uniqueDevice == null ? "" : uniqueDevice);
        return params;
    }
}

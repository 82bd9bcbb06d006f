/*
 * Base for media plugins: invokeReport logs the event code and data, then passes them to the
 * subclass's report. MediaPluginManager fills in uniqueDevice when it creates a plugin.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.content.Context;

import cn.draritro.gamesdk.fuse.media.MediaLog;

import java.util.Map;

public abstract class BaseMediaPlugin {

    public String uniqueDevice;
    public boolean enable_active;

    public abstract String getPluginName();

    protected abstract void report(int code, Map<String, String> data);

    public void invokeReport(Context context, int code, Map<String, String> data) {
        MediaLog.d(getPluginName() + " report : " + code + " " + data);
        report(code, data);
    }
}

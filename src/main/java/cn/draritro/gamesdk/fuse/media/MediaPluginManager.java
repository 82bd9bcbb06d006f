/*
 * Lazily created singleton that turns the configured media plugin id into a BaseMediaPlugin. Ids
 * 1, 2 and 3 select the TouTiao, Gdt and KuaiShou plugins. Any other id logs and yields null.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;

import cn.draritro.gamesdk.fuse.media.plugins.BaseMediaPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.GdtActionPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.KuaiShouPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.TouTiaoPlugin;

public class MediaPluginManager {

    private static MediaPluginManager instance;

    public static MediaPluginManager getInstance() {
        if (instance == null) {
            instance = new MediaPluginManager();
        }
        return instance;
    }

    public BaseMediaPlugin initMediaPlugin(Context context, int id) {
        BaseMediaPlugin plugin;
        switch (id) {
            case 1:
                plugin = new TouTiaoPlugin();
                break;
            case 2:
                plugin = new GdtActionPlugin();
                break;
            case 3:
                plugin = new KuaiShouPlugin();
                break;
            default:
                MediaLog.d("未配置媒体插件, id : " + id);
                // Callers must handle null for unconfigured ids.
                return null;
        }
        // Each new plugin gets the stored unique device value, which is "" until
        // MediaTrackUtils.setUniqueDevice has run.
        plugin.uniqueDevice = MediaTrackUtils.getUniqueDevice(context);
        MediaLog.d("media plugin : " + plugin.getPluginName());
        return plugin;
    }
}

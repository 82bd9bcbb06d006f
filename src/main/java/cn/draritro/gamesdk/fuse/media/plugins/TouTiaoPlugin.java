/*
 * Media plugin named "toutiao" that passes each event code and data map unchanged to
 * TouTiaoSdk.report.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import java.util.Map;

import media.sdk.TouTiaoSdk;

public class TouTiaoPlugin extends BaseMediaPlugin {

    @Override
    public String getPluginName() {
        return "toutiao";
    }

    @Override
    protected void report(int code, Map<String, String> data) {
        TouTiaoSdk.report(code, data);
    }
}

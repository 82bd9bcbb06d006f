/*
 * Media plugin named "kuaishou" that passes each event code and data map unchanged to
 * KuaiShouSdk.report.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import java.util.Map;

import media.sdk.KuaiShouSdk;

public class KuaiShouPlugin extends BaseMediaPlugin {

    @Override
    public String getPluginName() {
        return "kuaishou";
    }

    @Override
    protected void report(int code, Map<String, String> data) {
        KuaiShouSdk.report(code, data);
    }
}

/*
 * Media plugin named "gdt" that passes each event code and data map unchanged to
 * GdtActionSdk.report.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import java.util.Map;

import media.sdk.GdtActionSdk;

public class GdtActionPlugin extends BaseMediaPlugin {

    @Override
    public String getPluginName() {
        return "gdt";
    }

    @Override
    protected void report(int code, Map<String, String> data) {
        GdtActionSdk.report(code, data);
    }
}

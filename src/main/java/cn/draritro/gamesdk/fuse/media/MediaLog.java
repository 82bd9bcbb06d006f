/*
 * Writes media reporting debug messages to logcat under the media_report tag.
 */
package cn.draritro.gamesdk.fuse.media;

import android.util.Log;

public class MediaLog {

    public static void d(String msg) {
        Log.d("media_report", msg);
    }
}

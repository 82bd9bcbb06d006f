/*
 * Sends tracking events to the server through one shared instance. Each call turns the type and
 * operation codes into decimal strings and packs any number of extra strings into a JSON array. It
 * then posts them to the "track" path of HostFuse.host without a response callback.
 */
package cn.draritro.gamesdk.base.track;

import android.content.Context;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;

public class FuseTrackManager {
	private static final FuseTrackManager INSTANCE = new FuseTrackManager();

	public static FuseTrackManager getInstance() {
		return INSTANCE;
	}

	public void invokeTrackEvent(Context c, int type, int opt, String... extras) {
		Map<String, String> params = new HashMap<>();
		params.put("type", type + "");
		params.put("opt", opt + "");
		// Extras are serialized in argument order. For example, extras "1", "2", "3" become
		// ["1","2","3"], and calling with no extras sends an empty array.
		params.put("extras", new JSONArray(Arrays.asList(extras)).toString());
		FuseHttpClient.post(c, HostFuse.host + "track", params, null);
	}
}

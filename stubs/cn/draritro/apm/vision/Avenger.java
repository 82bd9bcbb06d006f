// Stand-in for the maker's APM SDK: logs the events it gets and keeps their ids.
package cn.draritro.apm.vision;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Avenger {
	private static final Avenger INSTANCE = new Avenger();
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static Avenger getInstance() {
		return INSTANCE;
	}

	public void initSystem(Activity act) {
		Log.d("Avenger", "initSystem " + act);
	}

	public void onDestory() {
		Log.d("Avenger", "onDestory");
	}

	public void onEvent(Context ctx, String eventId, Map<String, String> data) {
		Log.d("Avenger", "onEvent " + eventId + " " + data);
		events.add(eventId);
	}
}

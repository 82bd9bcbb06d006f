/*
 * Forwards one named event with its parameters to Avenger's onEvent when run.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;

import cn.draritro.apm.vision.Avenger;

import java.util.Map;

class EventTask implements Runnable {
	Activity act;
	String eventId;
	Map<String, String> map;

	EventTask(CommonSdkMangerImpl impl, Activity act, String eventId, Map<String, String> map) {
		this.act = act;
		this.eventId = eventId;
		this.map = map;
	}

	@Override
	public void run() {
		Avenger.getInstance().onEvent(act, eventId, map);
	}
}

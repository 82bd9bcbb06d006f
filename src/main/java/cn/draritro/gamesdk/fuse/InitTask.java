/*
 * Saves device identifiers, then replays events that were queued before init.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;

import cn.draritro.gamesdk.fuse.util.LocalStore;
import cn.draritro.tools.UUIDUtils;
import cn.draritro.tools.UtmaUtils;

import java.util.HashMap;
import java.util.Map;

class InitTask implements Runnable {
	CommonSdkMangerImpl impl;
	Activity act;

	InitTask(CommonSdkMangerImpl impl, Activity act) {
		this.impl = impl;
		this.act = act;
	}

	@Override
	public void run() {
		LocalStore.put("device_uuid", UUIDUtils.getUUID(act));
		LocalStore.put("utma", UtmaUtils.getUtmaInfo(act));
		if (impl.pendingEvents != null) {
			// The loop iterates a copy, so changes onEvent makes to pendingEvents cannot disturb
			// it. A HashMap copy also means replay order is not guaranteed.
			Map<String, Map<String, String>> events = new HashMap<String, Map<String, String>>(impl.pendingEvents);
			// Setting the field to null before replay means onEvent calls made during the loop do
			// not re-queue into the batch being replayed.
			impl.pendingEvents = null;
			for (Map.Entry<String, Map<String, String>> e : events.entrySet()) {
				impl.onEvent(act, e.getKey(), e.getValue());
			}
		}
	}
}

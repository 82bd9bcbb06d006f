// Stand-in for the maker's tools library: a random device UUID, stored once.
package cn.draritro.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUIDUtils {
	public static synchronized String getUUID(Context ctx) {
		SharedPreferences sp = UtmaUtils.prefs(ctx);
		String id = sp.getString("uuid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("uuid", id).apply();
		}
		return id;
	}
}

// Stand-in for the maker's tools library: the utma the server hands out, kept in SharedPreferences.
package cn.draritro.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class UtmaUtils {
	static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("draritro_tools", Context.MODE_PRIVATE);
	}

	public static String getUtmaInfo(Context ctx) {
		return prefs(ctx).getString("utma", "");
	}

	public static boolean isRequestCheckImei(Context ctx) {
		return !prefs(ctx).contains("utma");
	}

	public static void saveUtma(Context ctx, String utma) {
		prefs(ctx).edit().putString("utma", utma).apply();
	}
}

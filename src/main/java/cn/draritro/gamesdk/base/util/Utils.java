/*
 * Collects helpers around one private SharedPreferences file, "fuse_sdk". Daily dialog limits are
 * kept by storing today's date as yyyy-MM-dd text and comparing it with the stored text. The
 * privacy agreement is tracked through a stored version number, and update info is saved as a JSON
 * string. Separate helpers check by class name whether optional crash and APM libraries are
 * present.
 */
package cn.draritro.gamesdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import cn.draritro.gamesdk.base.entity.AppUpdate;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	public static boolean isLoaded3kDataSdk;

	private static SharedPreferences sp(Context c) {
		return c.getSharedPreferences("fuse_sdk", Context.MODE_PRIVATE);
	}

	/**
	 * Uses the device's default time zone with US digits, so a "day" ends at local midnight.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * Presence is judged only by whether the class can be loaded; the Context arguments of the
	 * callers below are not used.
	 */
	private static boolean hasClass(String name) {
		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static boolean isBuglyAccessable(Context c) {
		return hasClass("com.tencent.bugly.crashreport.CrashReport");
	}

	public static boolean is3kAPMSDKAccessable(Context c) {
		return hasClass("cn.draritro.apm.vision.Avenger");
	}

	/**
	 * Multiplies the ints first, then appends the name as text. For example, amount 6, rate 10 and
	 * name "Gem" give "60Gem".
	 */
	public static String getDes(KKKGameChargeInfo info) {
		return info.getAmount() * info.getRate() + info.getProductName();
	}

	/**
	 * Returns true at most once per calendar day for each typeId, and writes today's date only on
	 * that true path. A second call on the same day finds the stored date and returns false.
	 */
	public static boolean getDialogShowTimeByTypeId(Activity act, String typeId) {
		String key = "dialog_" + typeId;
		if (today().equals(sp(act).getString(key, ""))) {
			return false;
		}
		sp(act).edit().putString(key, today()).apply();
		return true;
	}

	public static boolean getUpdateDialogShowTime(Activity act) {
		return !today().equals(sp(act).getString("update_cancel_day", ""));
	}

	public static void setUpdateCancelDay(Activity act) {
		sp(act).edit().putString("update_cancel_day", today()).apply();
	}

	/**
	 * The stored version defaults to -1 when absent. For example, stored 2 and current 3 gives
	 * true, so the dialog is shown again after a policy version change.
	 */
	public static boolean isShowYinSiDialog(Activity act, int version) {
		return sp(act).getInt("yinsi_version", -1) != version;
	}

	/**
	 * Counts any stored version as agreement, even one older than the current policy.
	 */
	public static boolean isAgreeYinSi(Activity act) {
		return sp(act).contains("yinsi_version");
	}

	public static void setAgreeYinSi(Activity act, int version) {
		sp(act).edit().putInt("yinsi_version", version).apply();
	}

	public static void setAppUpdateInfo(Activity act, AppUpdate u) {
		try {
			JSONObject json = new JSONObject().put("is_auto_cfg", u.is_auto_cfg).put("task_id", u.task_id)
					.put("is_update", u.is_update).put("update_type", u.update_type).put("title", u.title)
					.put("content", u.content).put("update_url", u.update_url);
			sp(act).edit().putString("app_update", json.toString()).apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

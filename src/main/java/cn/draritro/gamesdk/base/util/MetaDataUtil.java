/*
 * Reads values from the app's manifest meta-data. Each key-specific getter goes through get, which
 * turns a missing key or any lookup failure into an empty string. getInt builds on get and turns
 * text that is not a number into 0, and the flag getters build on get as well. Callers therefore
 * never see an exception or a null.
 */
package cn.draritro.gamesdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class MetaDataUtil {
	/**
	 * If the app has no meta-data bundle, metaData is null and the resulting exception is caught,
	 * so the result is an empty string. Non-string values such as numbers are returned as text
	 * through String.valueOf.
	 */
	private static String get(Context c, String key) {
		try {
			Object v = c.getPackageManager().getApplicationInfo(c.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key);
			return v == null ? "" : String.valueOf(v);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * An empty or non-numeric value makes parseInt throw, so the result is 0. For example, a
	 * missing key gives "" and then 0.
	 */
	public static int getInt(Context c, String key) {
		try {
			return Integer.parseInt(get(c, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int getGameId(Context c) {
		return getInt(c, "3KWAN_GAMEID");
	}

	public static String get3kPackageId(Context c) {
		return get(c, "3KWAN_PackageID");
	}

	public static int getPlatformChannelId(Context c) {
		return getInt(c, "3KWAN_PlatformChanleId");
	}

	public static int getChanleId(Context c) {
		return getInt(c, "3KWAN_ChanleId");
	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case, so a missing key or any
	 * other text gives false.
	 */
	public static boolean getMaJiaFlag(Context c) {
		return Boolean.parseBoolean(get(c, "3KWAN_MAJIA"));
	}

	public static boolean getH5GameFlag(Context c) {
		return Boolean.parseBoolean(get(c, "3KWAN_H5GAME"));
	}

	public static String getTapTapAppId(Context c) {
		return get(c, "TAPTAP_APPID");
	}

	public static String getRealAppid(Context c) {
		return get(c, "3KWAN_REAL_APPID");
	}

	public static String getDeployId(Context c) {
		return get(c, "3KWAN_DEPLOYID");
	}

	/**
	 * True whenever the deploy id meta-data holds any non-empty text.
	 */
	public static boolean checkDeployId(Context c) {
		return getDeployId(c).length() > 0;
	}
}

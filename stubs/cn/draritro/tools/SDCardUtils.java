// Stand-in for the maker's tools library: storage checks.
package cn.draritro.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {
	public static long getFreeSpace(Context ctx) {
		return new StatFs(ctx.getFilesDir().getPath()).getAvailableBytes();
	}

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isApkFileExists(File file) {
		return file.exists() && file.length() > 0;
	}
}

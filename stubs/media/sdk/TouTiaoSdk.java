// Stand-in for the TouTiao (Ocean Engine) attribution SDK: logs each report and keeps it in reports.
package media.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TouTiaoSdk {

    public static final List<String> reports = new ArrayList<>();

    public static void report(int code, Map<String, String> data) {
        Log.d("TouTiaoSdk", code + " " + data);
        reports.add(code + " " + data);
    }
}

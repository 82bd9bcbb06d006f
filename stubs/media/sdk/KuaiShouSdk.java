// Stand-in for the Kuaishou attribution SDK: logs each report and keeps it in reports.
package media.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KuaiShouSdk {

    public static final List<String> reports = new ArrayList<>();

    public static void report(int code, Map<String, String> data) {
        Log.d("KuaiShouSdk", code + " " + data);
        reports.add(code + " " + data);
    }
}

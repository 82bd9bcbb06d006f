// Stand-in for the maker's APM SDK: its log switch.
package cn.draritro.apm.jarvis.log;

public class JLog {
	public static boolean debug;

	public static void init(boolean debug) {
		JLog.debug = debug;
	}
}

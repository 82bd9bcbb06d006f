/*
 * Holds the server base URL chosen by setIpModel: the fuse.host system property if set, otherwise
 * one of two defaults picked by whether model is 4.
 */
package cn.draritro.gamesdk.fuse.http;

public class HostFuse {

	public static String host;

	public static void setIpModel(int model) {
		host = System.getProperty("fuse.host", model == 4 ? "https://api.majia.example.com/" : "https://api.example.com/");
	}
}

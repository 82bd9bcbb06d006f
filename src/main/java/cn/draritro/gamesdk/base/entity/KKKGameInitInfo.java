/*
 * Holds the values the game passes in at init: debug flag, rate, product name and a Config.
 * fromId3k starts as an empty string and has no setter here. shell_version is a public field.
 */
package cn.draritro.gamesdk.base.entity;

import cn.draritro.gamesdk.base.util.Config;

public class KKKGameInitInfo {
	public String shell_version;
	private Config config;
	private String fromId3k = "";
	private boolean debug;
	private int rate;
	private String productName;

	public void setConfig(Config v) { config = v; }
	public String getFromId3k() { return fromId3k; }
	public boolean isDebug() { return debug; }
	public void setDebug(boolean v) { debug = v; }
	public int getRate() { return rate; }
	public void setRate(int v) { rate = v; }
	public String getProductName() { return productName; }
	public void setProductName(String v) { productName = v; }
}

/*
 * Server reply. Code 0 counts as success in each IRequestCallback here, and data carries the JSON
 * they parse.
 */
package cn.draritro.gamesdk.base.entity;

public class ResultInfo {
	public int code;
	public String msg;
	public String data = "";
}

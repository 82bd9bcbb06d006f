/*
 * Keeps one process-wide login record. ChannelCallback fills it after a successful server login,
 * and reset returns every field to null, false or zero.
 */
package cn.draritro.gamesdk.base.entity;

public class CommonBackLoginInfo {
	private static final CommonBackLoginInfo INSTANCE = new CommonBackLoginInfo();
	public String userId, cpUserId, bind_phone_url;
	public boolean isLogined;
	public int age, is_bind_phone;

	public static CommonBackLoginInfo getInstance() {
		return INSTANCE;
	}

	public void reset() {
		userId = cpUserId = bind_phone_url = null;
		isLogined = false;
		age = is_bind_phone = 0;
	}
}

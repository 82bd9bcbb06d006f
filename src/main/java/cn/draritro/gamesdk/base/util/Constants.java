/*
 * Plain string holder for the SDK version and channel identity values.
 */
package cn.draritro.gamesdk.base.util;

public class Constants {
	public String sdkVersion, huawei_company_name, fromId3k, channelName, channelVersion;
}

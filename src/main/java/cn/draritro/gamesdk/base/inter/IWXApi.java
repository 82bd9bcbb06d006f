/*
 * Callback for a WeChat response, with its type, target and result text.
 */
package cn.draritro.gamesdk.base.inter;

public interface IWXApi {
	void onWxResp(int type, String shareTo, String res);
}

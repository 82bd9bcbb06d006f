/*
 * Game-facing callback that receives the final init and login results.
 */
package cn.draritro.gamesdk.base.inter;

public interface KKKGameCallBack {
	void initOnFinish(int code, String msg);

	void loginOnFinish(int code, String msg);
}

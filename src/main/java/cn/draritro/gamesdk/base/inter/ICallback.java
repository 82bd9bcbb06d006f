/*
 * Generic completion callback. Some wrappers here forward it after forcing the code to a fixed
 * value.
 */
package cn.draritro.gamesdk.base.inter;

public interface ICallback {
	void onFinished(int code, String msg);
}

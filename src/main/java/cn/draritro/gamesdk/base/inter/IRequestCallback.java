/*
 * Receives one server reply wrapped in a ResultInfo.
 */
package cn.draritro.gamesdk.base.inter;

import cn.draritro.gamesdk.base.entity.ResultInfo;

public interface IRequestCallback {
	void onResponse(ResultInfo info);
}

package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.fuse.media.CacheOrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes a finished order's amount and order id to the media tracker, using the application
 * context.
 */
class OrderCallback implements CacheOrderInfo.CacheOrderCallback {
	CommonSdkMangerImpl impl;

	OrderCallback(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onOrderFinish(CacheOrderInfo info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("amount", info.getAmount());
		map.put("order_id", info.getOrderId());
		impl.mediaTrackHandler.onOrderSuccess(impl.appContext, map);
	}
}

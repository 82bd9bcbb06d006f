/*
 * Parses an order response into its order fields without throwing. Bad JSON or a missing order
 * object is logged and leaves every field null. A missing key inside order becomes an empty string
 * through optString.
 */
package cn.draritro.gamesdk.fuse.model.charge;

import cn.draritro.gamesdk.base.util.Logger;

import org.json.JSONObject;

public class ChargeOrderParser {

	public Order order = new Order();

	public static class Order {
		public String orderId, orderSign, notifyUrl, productId;
	}

	public static ChargeOrderParser parse(String json) {
		ChargeOrderParser p = new ChargeOrderParser();
		try {
			JSONObject o = new JSONObject(json).getJSONObject("order");
			p.order.orderId = o.optString("order_id");
			p.order.orderSign = o.optString("order_sign");
			p.order.notifyUrl = o.optString("notify_url");
			p.order.productId = o.optString("product_id");
		} catch (Exception e) {
			Logger.e("订单数据解析失败：" + e);
		}
		return p;
	}
}

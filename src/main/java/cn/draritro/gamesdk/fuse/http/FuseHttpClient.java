/*
 * Sends form-encoded POST requests to the fuse server and delivers the parsed result on the main
 * thread. Each route helper builds its parameters with mapOf and passes them to call, which
 * prefixes HostFuse.host. post then merges, in order, the common parameters from HttpConfig, the
 * device_uuid, utma and oaid values from LocalStore, the logged-in user id and the route
 * parameters, so route values win on key clashes. HttpConfig must hold its context, config and
 * params, and HostFuse.host must be set, before any route helper runs.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.util.LocalStore;
import cn.draritro.tools.thread.ThreadManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuseHttpClient {

	public static void init(Context context, Config config) {
		HttpConfig.context = context;
		HttpConfig.config = config;
	}

	/**
	 * Builds a map from alternating key/value arguments, e.g. mapOf("a","1","b","2") gives {a=1,
	 * b=2}. An odd count throws ArrayIndexOutOfBoundsException, and null values are stored here
	 * but dropped later by post.
	 */
	private static Map<String, String> mapOf(String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}

	private static void call(Context ctx, String route, Map<String, String> p, IRequestCallback cb) {
		post(ctx, HostFuse.host + route, p, cb);
	}

	public static void post(Context ctx, final String url, Map<String, String> params, final IRequestCallback cb) {
		// Works on a copy, so per-request additions leave HttpConfig.params unchanged.
		final Map<String, String> p = new HashMap<String, String>(HttpConfig.params);
		for (String k : new String[]{"device_uuid", "utma", "oaid"}) {
			// Null LocalStore values are put here but skipped when the body is encoded.
			p.put(k, LocalStore.get(k));
		}
		String uid = CommonBackLoginInfo.getInstance().userId;
		if (!TextUtils.isEmpty(uid)) {
			p.put("user_id", uid);
		}
		// Merged last, so a route parameter replaces a common one with the same key.
		if (params != null) {
			p.putAll(params);
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final ResultInfo r = new ResultInfo();
				// Starts empty so callbacks get an empty string rather than null when there is no
				// data object or the request fails.
				r.data = "";
				try {
					StringBuilder b = new StringBuilder();
					for (Map.Entry<String, String> e : p.entrySet()) {
						// Null and empty values are left out of the body, e.g. {a=1, b=""} encodes
						// as a=1.
						if (!TextUtils.isEmpty(e.getValue())) {
							b.append(b.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
						}
					}
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(10000);
					c.setReadTimeout(15000);
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream o = c.getOutputStream();
					o.write(b.toString().getBytes("UTF-8"));
					o.close();
					// "\\A" matches only at input start, so next() returns the whole body as one
					// token; an empty body makes next() throw, which lands in the catch.
					JSONObject j = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					c.disconnect();
					// A response without a code field counts as failure (-1).
					r.code = j.optInt("code", -1);
					r.msg = j.optString("msg");
					// Only an object-valued data field is passed on; array or string data leaves
					// the empty string.
					JSONObject d = j.optJSONObject("data");
					if (d != null) {
						r.data = d.toString();
					}
				} catch (Exception e) {
					// Any failure, including connection errors, an HTTP error status
					// (getInputStream throws), or bad JSON, becomes code -1 with the exception
					// text as msg.
					r.code = -1;
					r.msg = String.valueOf(e);
				}
				Logger.d("请求 " + url + " 返回 code=" + r.code + " msg=" + r.msg);
				// A null callback makes the request fire-and-forget, as reportRole uses it.
				if (cb != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							cb.onResponse(r);
						}
					});
				}
			}
		});
	}

	/**
	 * channel_data carries the JSON text of channelData; extra entries override it on key clashes.
	 */
	public static void requestInit(Context ctx, JSONObject channelData, Map<String, String> extra, IRequestCallback cb) {
		Map<String, String> p = mapOf();
		if (channelData != null) {
			p.put("channel_data", channelData.toString());
		}
		if (extra != null) {
			p.putAll(extra);
		}
		call(ctx, "init", p, cb);
	}

	public static void checkImei(Context ctx, IRequestCallback cb) {
		call(ctx, "imei", null, cb);
	}

	public static void requestConfig(Context ctx, IRequestCallback cb) {
		call(ctx, "config", null, cb);
	}

	public static void requestLogin(Context ctx, String channelData, IRequestCallback cb) {
		call(ctx, "login", mapOf("channel_data", channelData), cb);
	}

	/**
	 * amount and rate are sent as strings; any getter returning null leaves that field out of the
	 * body.
	 */
	public static void requestOrder(Context ctx, KKKGameChargeInfo i, Map<String, String> extra, IRequestCallback cb) {
		Map<String, String> p = mapOf("amount", "" + i.getAmount(), "rate", "" + i.getRate(), "product_name", i.getProductName(),
				"product_id", i.getProductId(), "product_id_cp", i.getProductIdCp(), "server_id", i.getServerId(),
				"server_name", i.getServerName(), "role_id", i.getRoleId(), "role_level", i.getRoleLevel(),
				"callback_url", i.getCallbackURL(), "callback_info", i.getCallBackInfoCP(), "des", i.getDes());
		if (extra != null) {
			p.putAll(extra);
		}
		call(ctx, "order", p, cb);
	}

	public static void queryOrder(Context ctx, String orderId, IRequestCallback cb) {
		call(ctx, "order/query", mapOf("order_id", orderId), cb);
	}

	/**
	 * No callback is passed, so the result is only logged.
	 */
	public static void reportRole(Context ctx, int type, KKKGameRoleData r) {
		call(ctx, "role", mapOf("type", "" + type, "role_id", r.getRoleId(), "role_name", r.getRoleName(), "role_level", r.getRoleLevel(),
				"server_id", r.getServerId(), "server_name", r.getServerName(), "user_money", r.getUserMoney(),
				"vip_level", r.getVipLevel(), "role_ctime", r.getRoleCTime()), null);
	}

	public static void requestPrompt(Context ctx, IRequestCallback cb) {
		call(ctx, "prompt", null, cb);
	}

	public static void requestRealName(Context ctx, String name, String idCard, IRequestCallback cb) {
		call(ctx, "realname", mapOf("name", name, "id_card", idCard), cb);
	}

	public static void requestGmPage(Context ctx, KKKGameRoleData r, IRequestCallback cb) {
		call(ctx, "gm", mapOf("role_id", r.getRoleId(), "server_id", r.getServerId()), cb);
	}

	public static void reportShare(Context ctx, int adId, KKKGameRoleData r, IRequestCallback cb) {
		call(ctx, "share", mapOf("share_id", "" + adId, "role_id", r.getRoleId(), "server_id", r.getServerId()), cb);
	}

	/**
	 * plugins must not be null, since its JSON text is read here.
	 */
	public static void checkPluginUpdate(Context ctx, JSONArray plugins, IRequestCallback cb) {
		call(ctx, "plugin", mapOf("plugins", plugins.toString()), cb);
	}
}

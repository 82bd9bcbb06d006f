// Stand-in for the SDK's server: users and orders kept in memory, answers computed from the requests.
package cn.draritro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuseServer implements HttpHandler {

	public JSONObject initData = new JSONObject();
	public boolean serverControl;
	private final HttpServer http;
	private int n;
	private final Map<String, List<Map<String, String>>> got = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, User> users = new HashMap<String, User>(), userIds = new HashMap<String, User>();
	private final Map<String, Integer> orders = new HashMap<String, Integer>(), plugins = new HashMap<String, Integer>(),
			realEvents = new HashMap<String, Integer>();
	private final Map<String, Boolean> packages = new HashMap<String, Boolean>();
	private final Map<String, JSONArray> mediaEvents = new HashMap<String, JSONArray>();

	static class User {
		String id, cpId;
		int age;
		boolean verified;
	}

	private FuseServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.start();
	}

	public static FuseServer start() throws IOException {
		FuseServer s = new FuseServer();
		System.setProperty("fuse.host", s.url());
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized List<Map<String, String>> got(String route) {
		List<Map<String, String>> l = got.get(route);
		return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(l);
	}

	public synchronized void markPaid(String orderId) {
		orders.put(orderId, 2);
	}

	public synchronized void setPluginVersion(String name, int version) {
		plugins.put(name, version);
	}

	public synchronized void setPackageVerified(String packageId, boolean ok) {
		packages.put(packageId, ok);
	}

	public synchronized void setRealEvent(String event, int realEvent) {
		realEvents.put(event, realEvent);
	}

	public synchronized void queueMediaEvent(String uniqueDevice, String event, JSONObject params) {
		JSONArray a = mediaEvents.get(uniqueDevice);
		if (a == null) {
			mediaEvents.put(uniqueDevice, a = new JSONArray());
		}
		a.put(jsonOf("event", event, "event_params", params));
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
		byte[] out;
		if (path.equals("files/update.apk")) {
			out = new byte[200 * 1024];
			for (int i = 0; i < out.length; i++) {
				out[i] = (byte) (i * 31 + i / 1024);
			}
			type = "application/vnd.android.package-archive";
		} else if (path.equals("files/ad.png")) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 256; i++) {
				img.setRGB(i % 16, i / 16, 0x3388cc);
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			out = b.toByteArray();
			type = "image/png";
		} else {
			Map<String, String> p = new HashMap<String, String>();
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String kv : body.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
			JSONObject r = jsonOf("code", 0, "msg", "ok");
			try {
				Object d = answer(path, p);
				if (d instanceof String) {
					r = jsonOf("code", 1, "msg", d);
				} else {
					r.put("data", d);
				}
			} catch (Exception e) {
				r = jsonOf("code", 1, "msg", "参数错误：" + e.getMessage());
			}
			out = r.toString().getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	private synchronized Object answer(String route, Map<String, String> p) throws Exception {
		List<Map<String, String>> l = got.get(route);
		if (l == null) {
			got.put(route, l = new ArrayList<Map<String, String>>());
		}
		l.add(p);
		User u = userIds.get(p.get("user_id"));
		switch (route) {
		case "init":
			return initData;
		case "imei":
			return jsonOf("utma", UUID.randomUUID().toString());
		case "config":
			return jsonOf("package_verified", Boolean.FALSE.equals(packages.get(p.get("package_id"))) ? 0 : 1, "is_stopped", 0);
		case "login":
			String cu = new JSONObject(p.get("channel_data")).optString("channel_uid");
			if (cu.isEmpty()) {
				return "缺少channel_uid";
			}
			u = users.get(cu);
			boolean isNew = u == null;
			if (isNew) {
				u = new User();
				u.id = "u" + ++n;
				u.cpId = "cp" + n;
				users.put(cu, u);
				userIds.put(u.id, u);
			}
			return jsonOf("user_id", u.id, "cp_user_id", u.cpId, "is_new", isNew ? 1 : 0, "age", u.age, "is_bind_phone", 0,
					"bind_phone_url", url() + "bind?user_id=" + u.id);
		case "order":
			int amount = Integer.parseInt(p.get("amount"));
			if (amount <= 0) {
				return "金额错误";
			}
			String id = "o" + System.currentTimeMillis() + ++n, pid = p.get("product_id");
			orders.put(id, 1);
			byte[] h = MessageDigest.getInstance("MD5").digest((id + amount).getBytes(StandardCharsets.UTF_8));
			return jsonOf("order", jsonOf("order_id", id, "order_sign", String.format("%032x", new BigInteger(1, h)),
					"notify_url", url() + "notify", "product_id", pid == null || pid.isEmpty() ? "p" + amount : pid));
		case "order/query":
			Integer s = orders.get(p.get("order_id"));
			return jsonOf("status", s == null ? 0 : s);
		case "role":
			if (p.get("role_id") == null) {
				return "缺少role_id";
			}
			return new JSONObject();
		case "prompt":
			if (u == null) {
				return "用户未登录";
			}
			if (!u.verified) {
				return jsonOf("status", 2, "prompt", "根据国家规定，游戏用户需要进行实名认证");
			}
			return u.age < 18 ? jsonOf("status", 1, "prompt", "您是未成年人，每日游戏时间受限，请合理安排游戏时间") : jsonOf("status", 0, "prompt", "");
		case "realname":
			String card = p.get("id_card"), name = p.get("name");
			if (u == null) {
				return "用户未登录";
			}
			if (name == null || name.trim().isEmpty()) {
				return "姓名不能为空";
			}
			LocalDate birth = null;
			try {
				birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
			} catch (Exception e) {
			}
			if (birth == null || !card.matches("\\d{17}[\\dXx]") || birth.isAfter(LocalDate.now())) {
				return "身份证号码格式错误";
			}
			u.age = Period.between(birth, LocalDate.now()).getYears();
			u.verified = true;
			return jsonOf("age", u.age);
		case "gm":
			return jsonOf("url", url() + "gm?role_id=" + URLEncoder.encode(p.get("role_id"), "UTF-8"));
		case "share":
			String sid = p.get("share_id");
			return jsonOf("id", sid, "title", "分享" + sid, "type", 1, "url", url() + "share?id=" + sid);
		case "plugin":
			JSONArray in = new JSONArray(p.get("plugins")), ans = new JSONArray();
			for (int i = 0; i < in.length(); i++) {
				String nm = in.getJSONObject(i).getString("name");
				Integer v = plugins.get(nm);
				if (v != null && v > in.getJSONObject(i).getInt("version")) {
					ans.put(jsonOf("name", nm, "version", v));
				}
			}
			return jsonOf("plugins", ans);
		case "track":
			return new JSONObject();
		case "media/report":
			String ud = p.get("unique_device");
			JSONObject r = jsonOf("unique_device", ud == null ? "ud" + ++n : ud, "event", 1, "server_control", serverControl ? 1 : 0);
			Integer re = realEvents.get(p.get("event"));
			if (re != null) {
				r.put("event_detail", jsonOf("real_event", re));
			}
			return r;
		case "media/polling":
			JSONArray a = mediaEvents.remove(p.get("unique_device"));
			return jsonOf("events", a == null ? new JSONArray() : a);
		default:
			return "未知接口：" + route;
		}
	}

	private static JSONObject jsonOf(Object... kv) {
		JSONObject j = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				j.put((String) kv[i], kv[i + 1]);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return j;
	}
}

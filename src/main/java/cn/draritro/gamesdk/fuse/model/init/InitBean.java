/*
 * Parses the init response into InitBean. The update, notice, privacy and qq_group sections are
 * each built only when the JSON holds that object, so absent sections stay null. Unparsable JSON
 * is logged and yields an InitBean whose data fields are all null.
 */
package cn.draritro.gamesdk.fuse.model.init;

import cn.draritro.gamesdk.base.util.Logger;

import org.json.JSONObject;

public class InitBean {

	public JSONObject sysInitInfo;
	public Data data = new Data();

	public static class Data {
		public Update update;
		public Notice notice;
		public QqGroup qqGroup;
		public PrivacyPolicyConfig privacy;
		public String wxAppId;
	}

	public static class Update {
		public String taskId, updateUrl, title, content;
		public int isAutoCfg, updateType, isUpdate;
	}

	public static class Notice {
		public String id, title, content, url, adImg, adVerticalImg;
		public int openUrlType, isAdvertising, interceptLogin;
	}

	public static class QqGroup {
		public String key;
	}

	public static InitBean parse(String json) {
		InitBean b = new InitBean();
		JSONObject d;
		try {
			d = new JSONObject(json);
		} catch (Exception e) {
			Logger.e("初始化数据解析失败：" + e);
			return b;
		}
		// Null when sys_init_info is missing or not an object.
		b.sysInitInfo = d.optJSONObject("sys_init_info");
		// The null fallback keeps a missing wx_app_id null rather than empty.
		b.data.wxAppId = d.optString("wx_app_id", null);
		JSONObject o = d.optJSONObject("update");
		if (o != null) {
			Update u = b.data.update = new Update();
			// task_id falls back to "0" when missing; other strings in these sections fall back to
			// "" and ints to 0.
			u.taskId = o.optString("task_id", "0");
			u.isAutoCfg = o.optInt("is_auto_cfg");
			u.updateUrl = o.optString("update_url");
			u.updateType = o.optInt("update_type");
			u.isUpdate = o.optInt("is_update");
			u.title = o.optString("title");
			u.content = o.optString("content");
		}
		o = d.optJSONObject("notice");
		if (o != null) {
			Notice n = b.data.notice = new Notice();
			n.id = o.optString("id");
			n.title = o.optString("title");
			n.content = o.optString("content");
			n.url = o.optString("url");
			n.adImg = o.optString("ad_img");
			n.adVerticalImg = o.optString("ad_vertical_img");
			n.openUrlType = o.optInt("open_url_type");
			n.isAdvertising = o.optInt("is_advertising");
			n.interceptLogin = o.optInt("intercept_login");
		}
		o = d.optJSONObject("privacy");
		if (o != null) {
			// Filled the same way as Update and Notice, but the type is the separate
			// PrivacyPolicyConfig class.
			PrivacyPolicyConfig p = b.data.privacy = new PrivacyPolicyConfig();
			p.enable = o.optInt("enable");
			p.version = o.optInt("version");
			p.showType = o.optInt("show_type");
			p.agreementType = o.optInt("agreement_type");
			p.content = o.optString("content");
			p.url = o.optString("url");
		}
		o = d.optJSONObject("qq_group");
		if (o != null) {
			b.data.qqGroup = new QqGroup();
			b.data.qqGroup.key = o.optString("key");
		}
		return b;
	}
}

/*
 * Non-cancelable privacy dialog whose content and buttons are added by the setters in call order.
 * Any button click dismisses it and reports 0 for the agree button or -1 for any other through the
 * callback.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.fuse.model.init.PrivacyPolicyConfig;

public class PrivacyDialog extends BaseDialog {
	private ICallback callback;
	private View agree;

	public PrivacyDialog(Activity act, PrivacyPolicyConfig config) {
		super(act);
		setCancelable(false);
	}

	public void setShowMode(int mode) {
	}

	public void setContent(int type, String s) {
		// Type 1 renders s as HTML text; any other type treats s as a URL and loads it in a
		// WebView.
		if (type == 1) {
			text(Html.fromHtml(s));
		} else {
			add(new WebView(getContext())).loadUrl(s);
		}
	}

	public void setAgreementType(int type) {
		agree = button("同意", this);
		if (type == 1) {
			button("拒绝", this);
		}
	}

	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		boolean ok = v == agree;
		dismiss();
		// The callback must be set before a button is clicked.
		callback.onFinished(ok ? 0 : -1, ok ? "同意" : "拒绝");
	}
}

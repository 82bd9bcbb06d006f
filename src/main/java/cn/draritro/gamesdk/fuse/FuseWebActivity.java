/*
 * Shows a URL in a full-screen WebView with JavaScript enabled. When the page is closed for good,
 * it reports back once through CommonSdkMangerImpl.webCallback.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FuseWebActivity extends Activity {
	private String url;

	public static void start(Context ctx, String url) {
		Intent i = new Intent(ctx, FuseWebActivity.class).putExtra("url", url);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(ctx instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		url = getIntent().getStringExtra("url");
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView.
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// isFinishing skips destruction caused by configuration changes. Clearing the static
		// afterwards means the callback fires only once.
		if (isFinishing() && CommonSdkMangerImpl.webCallback != null) {
			CommonSdkMangerImpl.webCallback.onFinished(0, url);
			CommonSdkMangerImpl.webCallback = null;
		}
		super.onDestroy();
	}
}

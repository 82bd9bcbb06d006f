/*
 * Builds an unshown ad dialog with a title and an image that loads in the background. Tapping the
 * image opens url in FuseWebActivity when openUrlType is 1, otherwise in an external viewer if url
 * is non-empty, and then dismisses.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.tools.thread.ThreadManager;

public class NoticeDialogFactory {
	public static Dialog createAdDialog(final Activity act, final String img, final String url, String title, final int openUrlType) {
		final BaseDialog d = new BaseDialog(act);
		d.text(title);
		final ImageView image = d.add(new ImageView(act));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openUrlType == 1) {
					FuseWebActivity.start(act, url);
				} else if (!TextUtils.isEmpty(url)) {
					act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				d.dismiss();
			}
		});
		// The image is fetched on the ThreadManager pool and set on the UI thread; a failure is
		// only logged and leaves the image blank.
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(img).openConnection();
					// decodeStream returns null for undecodable data, which leaves the image
					// empty.
					final Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
					conn.disconnect();
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							image.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Logger.e("公告图片加载失败：" + e);
				}
			}
		});
		return d;
	}
}

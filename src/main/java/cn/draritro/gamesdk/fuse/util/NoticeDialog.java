/*
 * Builds, without showing, a notice dialog with title, content and an OK button that uses a
 * default label when okText is empty. A cancel button is added only when cancelText is non-empty,
 * and a null listener makes its button just dismiss.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

public class NoticeDialog {
	public static Dialog newNoticeDialog(Activity act, String okText, String title, String content, View.OnClickListener ok, String cancelText, View.OnClickListener cancel) {
		BaseDialog d = new BaseDialog(act);
		d.text(title);
		d.text(content);
		d.button(TextUtils.isEmpty(okText) ? "确定" : okText, ok);
		if (!TextUtils.isEmpty(cancelText)) {
			d.button(cancelText, cancel);
		}
		return d;
	}
}

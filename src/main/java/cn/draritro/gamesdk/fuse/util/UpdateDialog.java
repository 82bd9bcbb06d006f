/*
 * Drives an app-update prompt through the value in state. State 1 forwards the button click to the
 * caller's confirm listener, state 2 disables the button while a download runs, and state 3 hands
 * apkFile to the system package installer. Callers set the content, then the listeners, then move
 * state and progress as the download advances.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class UpdateDialog extends BaseDialog {
	private final TextView titleView = text(""), contentView = text("");
	/**
	 * Views come from field initializers in declaration order, and the tests read this bar as
	 * child 2 of the dialog's layout, after the title and content.
	 */
	private final ProgressBar bar = add(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal));
	final TextView messageView = text("");
	final Button confirmButton = button("立即更新", this);
	Button cancelButton;
	private View.OnClickListener confirm;
	private int state;
	String updateUrl;
	File downloadFile, apkFile;

	public UpdateDialog(Activity act) {
		super(act);
		setCancelable(false);
	}

	public void setUpdateUrl(String url) {
		updateUrl = url;
	}

	public void setContent(String title, String content, int updateType) {
		titleView.setText(title);
		contentView.setText(Html.fromHtml(content));
		// Only update type 1 leaves out the cancel button, so this must run before setListeners,
		// or the cancel listener has no button to attach to.
		if (updateType != 1) {
			cancelButton = button("取消", null);
		}
	}

	public void setListeners(View.OnClickListener cancel, View.OnClickListener confirm) {
		this.confirm = confirm;
		if (cancelButton != null) {
			cancelButton.setOnClickListener(cancel);
		}
	}

	public void setState(int s) {
		state = s;
		// Any state other than 1 or 2 gets the '立即安装' label, though onClick acts only on exactly
		// 3.
		confirmButton.setText(s == 1 ? "立即更新" : s == 2 ? "下载中..." : "立即安装");
		confirmButton.setEnabled(s != 2);
	}

	public void setProgress(int p) {
		bar.setProgress(p);
	}

	public void setDownloadFile(File f) {
		downloadFile = f;
	}

	public void setApkFile(File f) {
		apkFile = f;
	}

	public void showMessage(String msg) {
		messageView.setText(msg);
	}

	@Override
	public void onClick(View v) {
		if (state == 1) {
			confirm.onClick(v);
		} else if (state == 3) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			// The new-task flag lets the install screen start even when the dialog's context is
			// not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(i);
		}
	}
}

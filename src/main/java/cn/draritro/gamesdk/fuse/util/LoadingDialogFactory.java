/*
 * Builds a spinner-and-message dialog and shows it before returning it, so callers need not call
 * show().
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class LoadingDialogFactory {
	public static Dialog create(Activity act, String msg) {
		BaseDialog d = new BaseDialog(act);
		d.add(new ProgressBar(act));
		d.text(msg);
		d.show();
		return d;
	}
}

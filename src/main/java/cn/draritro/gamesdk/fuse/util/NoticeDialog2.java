/*
 * Notice dialog assembled by NoticeDialogBuilder from a params map. build reads the title, content
 * and leftAction strings and adds one button whose click goes to the listener along with the
 * dialog and params. The listener decides whether to dismiss, and setIntercept also blocks
 * cancelling with the back key.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

public class NoticeDialog2 extends BaseDialog {
	public HashMap<String, Object> params;
	private NoticeDialogListener listener;
	private boolean intercept;

	NoticeDialog2(Activity act) {
		super(act);
	}

	public void setIntercept() {
		intercept = true;
		setCancelable(false);
	}

	public boolean isIntercept() {
		return intercept;
	}

	@Override
	public void onClick(View v) {
		listener.onAction(this, params);
	}

	public interface NoticeDialogListener {
		void onAction(NoticeDialog2 dialog, HashMap<String, Object> params);
	}

	public static class NoticeDialogBuilder {
		private final NoticeDialog2 d;

		public NoticeDialogBuilder(Activity act) {
			d = new NoticeDialog2(act);
		}

		public void setType(int type) {
		}

		public void setParams(HashMap<String, Object> params) {
			d.params = params;
		}

		public void setListener(NoticeDialogListener l) {
			d.listener = l;
		}

		/**
		 * setParams and setListener must come first: a null params map throws here, and a missing
		 * listener throws on click.
		 */
		public NoticeDialog2 build() {
			d.text((String) d.params.get("title"));
			d.text((String) d.params.get("content"));
			d.button((String) d.params.get("leftAction"), d);
			return d;
		}
	}
}

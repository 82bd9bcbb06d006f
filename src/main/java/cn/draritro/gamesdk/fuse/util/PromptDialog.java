/*
 * Non-cancelable message dialog with one OK button that dismisses it unless setListener replaces
 * the handler.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PromptDialog extends BaseDialog {
	/**
	 * Field initializers run after super(act), so the layout box already exists when these views
	 * are added.
	 */
	private final TextView content = text("");
	private final Button ok = button("确定", null);

	public PromptDialog(Activity act) {
		super(act);
		setCancelable(false);
	}

	public void setContent(String s) {
		content.setText(s);
	}

	public void setListener(View.OnClickListener l) {
		ok.setOnClickListener(l);
	}
}

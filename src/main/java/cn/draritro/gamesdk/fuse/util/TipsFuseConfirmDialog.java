/*
 * A non-cancelable two-button confirm dialog. The caller fills in the message, both button labels
 * and both click handlers after construction, and each setter writes straight into a single view,
 * so the setters can be called in any order.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TipsFuseConfirmDialog extends BaseDialog {
	private final TextView content = text("");
	private final Button left = button("", null), right = button("", null);

	public TipsFuseConfirmDialog(Activity act) {
		super(act);
		setCancelable(false);
	}

	public void setContentText(String s) {
		content.setText(s);
	}

	public void setLeftText(String s) {
		left.setText(s);
	}

	public void setRightText(String s) {
		right.setText(s);
	}

	public void setLeftListener(View.OnClickListener l) {
		left.setOnClickListener(l);
	}

	public void setRightListener(View.OnClickListener l) {
		right.setOnClickListener(l);
	}
}

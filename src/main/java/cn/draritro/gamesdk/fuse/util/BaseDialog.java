/*
 * Dialog base that lays children out top to bottom in one padded vertical LinearLayout. add, text
 * and button append views in call order, and a button given no listener dismisses the dialog
 * through this onClick.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class BaseDialog extends Dialog implements View.OnClickListener {
	final LinearLayout box;

	BaseDialog(Context ctx) {
		super(ctx);
		box = new LinearLayout(ctx);
		box.setOrientation(LinearLayout.VERTICAL);
		// Padding values are pixels, not dp.
		box.setPadding(40, 40, 40, 40);
		setContentView(box);
	}

	<T extends View> T add(T v) {
		box.addView(v);
		return v;
	}

	TextView text(CharSequence s) {
		TextView v = add(new TextView(getContext()));
		v.setText(s);
		return v;
	}

	Button button(String s, View.OnClickListener l) {
		Button b = add(new Button(getContext()));
		b.setText(s);
		b.setOnClickListener(l == null ? this : l);
		return b;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}

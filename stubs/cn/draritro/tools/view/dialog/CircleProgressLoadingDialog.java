// Stand-in for the tools library's CircleProgressLoadingDialog: a Dialog holding a spinning ProgressBar.
package cn.draritro.tools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CircleProgressLoadingDialog extends Dialog {
	CircleProgressLoadingDialog(Context ctx) {
		super(ctx);
		setContentView(new ProgressBar(ctx));
	}

	public static class Builder {
		private final Context ctx;

		public Builder(Context ctx) {
			this.ctx = ctx;
		}

		public CircleProgressLoadingDialog build() {
			return new CircleProgressLoadingDialog(ctx);
		}
	}
}

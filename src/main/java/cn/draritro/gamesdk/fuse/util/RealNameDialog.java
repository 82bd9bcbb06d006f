/*
 * Identity check dialog. initView adds a title, name and ID inputs, a submit button, and a cancel
 * button only in normal mode, so setForceMode or setNormalMode must come before initView. Submit
 * sends both fields through FuseHttpClient.requestRealName and handles the reply in onResponse. On
 * success it stores the returned age on CommonBackLoginInfo, dismisses and calls the dismiss
 * callback.
 */
package cn.draritro.gamesdk.fuse.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;

public class RealNameDialog extends BaseDialog implements IRequestCallback {
	EditText nameInput, idCardInput;
	Button submitButton, cancelButton;
	private boolean force;
	private ICallback cancelCallback, dismissCallback;

	public RealNameDialog(Context ctx) {
		super(ctx);
		setCancelable(false);
	}

	public void setForceMode() {
		force = true;
	}

	public void setNormalMode() {
		force = false;
	}

	public void initView() {
		text("实名认证");
		nameInput = input("姓名");
		idCardInput = input("身份证号");
		submitButton = button("提交", this);
		if (!force) {
			cancelButton = button("取消", this);
		}
	}

	private EditText input(String hint) {
		EditText e = add(new EditText(getContext()));
		e.setHint(hint);
		return e;
	}

	public void setCancelCallback(ICallback cb) {
		cancelCallback = cb;
	}

	public void setDismissCallback(ICallback cb) {
		dismissCallback = cb;
	}

	@Override
	public void onClick(View v) {
		// In force mode cancelButton is null, so a click on submit never matches here.
		if (v == cancelButton) {
			dismiss();
			cancelCallback.onFinished(-1, "取消");
			return;
		}
		String name = nameInput.getText().toString().trim(), idCard = idCardInput.getText().toString().trim();
		// Inputs are trimmed first, so whitespace-only fields count as empty.
		if (name.isEmpty() || idCard.isEmpty()) {
			ToastUtil.toastInfo(getContext(), "请输入姓名和身份证号");
			return;
		}
		FuseHttpClient.requestRealName(getContext(), name, idCard, this);
	}

	@Override
	public void onResponse(ResultInfo info) {
		// On failure the dialog stays open with the server message toasted, so the user can submit
		// again.
		if (info.code != 0) {
			ToastUtil.toastInfo(getContext(), info.msg);
			return;
		}
		try {
			// A missing age field stores 0; a parse failure keeps the old age but still dismisses.
			CommonBackLoginInfo.getInstance().age = new JSONObject(info.data).optInt("age");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismiss();
		dismissCallback.onFinished(0, info.msg);
	}
}

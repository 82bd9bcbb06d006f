/*
 * Shows the role data as a toast, and only while ToastUtil.DEBUG is true; the text comes from
 * KKKGameRoleData.toString.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.ToastUtil;

class RoleUiTask implements Runnable {
	Activity activity;
	KKKGameRoleData roleData;

	RoleUiTask(CommonSdkMangerImpl impl, Activity activity, KKKGameRoleData roleData) {
		this.activity = activity;
		this.roleData = roleData;
	}

	@Override
	public void run() {
		ToastUtil.toastDebugInfo(activity, "角色上报：" + roleData);
	}
}

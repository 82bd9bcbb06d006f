/*
 * Runs the manager's update dialog with the given init info when scheduled.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;

class InitInfoTask implements Runnable {
	CommonSdkMangerImpl impl;
	KKKGameInitInfo initInfo;

	InitInfoTask(CommonSdkMangerImpl impl, KKKGameInitInfo initInfo) {
		this.impl = impl;
		this.initInfo = initInfo;
	}

	@Override
	public void run() {
		impl.showUpdateDialog(initInfo);
	}
}

/*
 * Each run sends one prompt request, creating the response callback the first time and reusing it
 * afterwards.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.fuse.http.FuseHttpClient;

class PeriodicTask implements Runnable {
	CommonSdkMangerImpl impl;

	PeriodicTask(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {
		if (impl.promptCallback == null) {
			impl.promptCallback = impl.new PromptResponseCallback();
		}
		FuseHttpClient.requestPrompt(impl.appContext, impl.promptCallback);
	}
}

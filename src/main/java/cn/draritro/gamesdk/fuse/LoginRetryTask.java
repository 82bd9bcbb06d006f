/*
 * Waits out a forced update and then retries login on the UI thread.
 */
package cn.draritro.gamesdk.fuse;

class LoginRetryTask implements Runnable {
	CommonSdkMangerImpl impl;

	LoginRetryTask(CommonSdkMangerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {
		// Checks every 500 ms, up to 120 times, so the wait is at most about 60 seconds. The loop
		// ends early once forcedUpdating turns false.
		for (int i = 0; i < 120 && impl.forcedUpdating; i++) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				break;
			}
		}
		// Both flags are cleared before login runs, even after an interrupt, so the retried call
		// is not treated as a duplicate.
		impl.loginInProgress = false;
		impl.loginQueued = false;
		impl.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				impl.login(impl.activity);
			}
		});
	}
}

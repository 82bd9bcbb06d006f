/*
 * Runs repeating tasks on a scheduled thread pool and remembers each handle so all of them can be
 * stopped together. Both methods are synchronized, so scheduling and cancelling do not interleave
 * on the shared list.
 */
package cn.draritro.gamesdk.base.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker {
	private final ScheduledExecutorService executor;
	private final List<ScheduledFuture<?>> futures = new ArrayList<>();

	public ScheduledWorker(int threads) {
		executor = Executors.newScheduledThreadPool(threads);
	}

	public synchronized void invokeAtFixedRate(Runnable task, long delay, long period, TimeUnit unit) {
		futures.add(executor.scheduleAtFixedRate(task, delay, period, unit));
	}

	/**
	 * cancel(false) lets a run already in progress finish but stops later runs. The list is then
	 * emptied, and the executor stays available for new schedules.
	 */
	public synchronized void cancel() {
		for (ScheduledFuture<?> f : futures) {
			f.cancel(false);
		}
		futures.clear();
	}
}

// Stand-in for the maker's tools library: a shared cached pool of daemon threads.
package cn.draritro.tools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadManager {
	private static final ThreadManager INSTANCE = new ThreadManager();
	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "tools-pool");
			t.setDaemon(true);
			return t;
		}
	});

	public static ThreadManager getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable r) {
		pool.execute(r);
	}
}

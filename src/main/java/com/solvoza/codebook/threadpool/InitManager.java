/*
 * Keeps one shared InitManager whose XExecutor is built lazily on first use, with a
 * PriorityBlockingQueue, at most ten threads and a one-hour keep-alive. Task calls go through
 * getExecutor, and both shutdown methods stop the pool and clear the cached field so a later call
 * builds a new one.
 */
package com.solvoza.codebook.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class InitManager {
	private static final int KEEP_ALIVE_TIME = 1;
	private static final int MAX_POOL_SIZE = 10;
	private int corePoolSize = 9;
	private static final TimeUnit UNIT = TimeUnit.HOURS;
	private volatile XExecutor executor;
	private static final AtomicReference<InitManager> INSTANCE = new AtomicReference<InitManager>();
	private Runnable deleteRunnable;

	public static InitManager getInstance() {
		// On a race the compareAndSet loser drops its instance and returns the winner's on the
		// next pass.
		for (;;) {
			InitManager current = INSTANCE.get();
			if (current != null) {
				return current;
			}
			current = new InitManager();
			if (INSTANCE.compareAndSet(null, current)) {
				return current;
			}
		}
	}

	public XExecutor getExecutor() {
		// Double-checked lock; the volatile field lets threads that skip the lock see the finished
		// pool.
		if (executor == null)
			synchronized (InitManager.class) {
				if (executor == null) {
					executor = new XExecutor(corePoolSize, MAX_POOL_SIZE,KEEP_ALIVE_TIME, UNIT,
							new PriorityBlockingQueue<Runnable>(),
							Executors.defaultThreadFactory(),
							new ThreadPoolExecutor.AbortPolicy());
				}
			}
		return executor;
	}

	public void setCorePoolSize(int size) {
		// Clamps to 1..10, e.g. 0 gives 1 and 15 gives 10; only a pool built afterwards uses it.
		corePoolSize = size > 0 ? size : 1;
		corePoolSize = corePoolSize > MAX_POOL_SIZE ? MAX_POOL_SIZE: corePoolSize;
	}

	public void execute(Runnable task) {
		if (task != null) {
			getExecutor().execute(task);
		}
	}

	public void remove(Runnable task) {
		if (task != null) {
			getExecutor().remove(task);
		}
	}

	public boolean shutDown() {
		XExecutor pool = getExecutor();
		pool.shutdownNow();
		executor = null;
		System.gc();
		return pool.isShutdown();
	}

	public void shutDownNow() {
		getExecutor().shutdownNow();
		executor = null;
		System.gc();
	}

	public Runnable getDeleteRunnable() {
		return deleteRunnable;
	}

	public void setDeleteRunnable(Runnable deleteRunnable) {
		this.deleteRunnable = deleteRunnable;
	}
}

/*
 * Follows the same lazy single-pool pattern as InitManager but with a smaller pool: three core and
 * six maximum threads, with idle extra threads kept only sixty milliseconds. getInstance hands out
 * one ThreadManager and getExecutor builds and caches the pool. shutDown or shutDownNow stop the
 * pool and clear the field so the next use builds a fresh one.
 */
package com.solvoza.codebook.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ThreadManager {
	private static final int KEEP_ALIVE_TIME = 60;
	private static final int MAX_POOL_SIZE = 6;
	private int corePoolSize = 3;
	private static final TimeUnit UNIT = TimeUnit.MILLISECONDS;
	private volatile XExecutor executor;
	private static final AtomicReference<ThreadManager> INSTANCE = new AtomicReference<ThreadManager>();

	public static ThreadManager getInstance() {
		for (;;) {
			ThreadManager current = INSTANCE.get();
			if (current != null) {
				return current;
			}
			current = new ThreadManager();
			if (INSTANCE.compareAndSet(null, current)) {
				return current;
			}
		}
	}

	public XExecutor getExecutor() {
		if (executor == null)
			synchronized (ThreadManager.class) {
				if (executor == null) {
					executor = new XExecutor(corePoolSize, MAX_POOL_SIZE,
							KEEP_ALIVE_TIME, UNIT,
							new PriorityBlockingQueue<Runnable>(),
							Executors.defaultThreadFactory(),
							new ThreadPoolExecutor.AbortPolicy());
				}
			}
		return executor;
	}

	public void setCorePoolSize(int size) {
		corePoolSize = size > 0 ? size : 1;
		// Clamps to 1..6, e.g. -2 gives 1 and 8 gives 6; a pool already built keeps its old core
		// size.
		corePoolSize = corePoolSize > MAX_POOL_SIZE ? MAX_POOL_SIZE
				: corePoolSize;
	}

	public void execute(Runnable task) {
		if (task != null) {
			getExecutor().execute(task);
		}
	}

	public void remove(Runnable task) {
		if (task != null)
			getExecutor().remove(task);
	}

	public boolean shutDown() {
		// If no pool exists, one is created just to be stopped.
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
}

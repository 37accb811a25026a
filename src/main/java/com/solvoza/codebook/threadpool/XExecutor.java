/*
 * ThreadPoolExecutor subclass that forwards every constructor argument as given, so pool sizes,
 * keep-alive, queue, thread factory and rejection handler behave exactly as in ThreadPoolExecutor.
 */
package com.solvoza.codebook.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool of ThreadManager and InitManager. Their queue is a PriorityBlockingQueue, so queued
 * tasks must be Comparable (TimedTask is).
 */
public class XExecutor extends ThreadPoolExecutor {

	public XExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}
}

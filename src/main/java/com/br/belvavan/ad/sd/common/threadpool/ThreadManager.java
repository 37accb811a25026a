/*
 * Lazily creates one shared ThreadPoolExecutor and runs submitted tasks on it. getInstance uses
 * compareAndSet to give one ThreadManager per process.
 */
package com.br.belvavan.ad.sd.common.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK's pool, like the app's ThreadManager: core 3, maximum 6, a 60 ms keep-alive and an
 * unbounded priority queue, so tasks must be TimedTask.
 */
public class ThreadManager {
    private static final int KEEP_ALIVE_TIME = 60;
    private static final int MAX_POOL_SIZE = 6;
    private int corePoolSize = 3;
    /**
     * The unit for KEEP_ALIVE_TIME, so threads above the core size exit after 60 milliseconds
     * idle.
     */
    private static final TimeUnit UNIT = TimeUnit.MILLISECONDS;
    private ThreadPoolExecutor executor;
    private static final AtomicReference<ThreadManager> INSTANCE = new AtomicReference<ThreadManager>();

    public static ThreadManager getInstance() {
        for (;;) {
            ThreadManager current = INSTANCE.get();
            if (current != null) {
                return current;
            }
            current = new ThreadManager();
            // If another thread set the instance first, this new one is discarded and the next
            // loop pass returns the winner.
            if (INSTANCE.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    private ThreadPoolExecutor getExecutor() {
        if (executor == null)
            synchronized (ThreadManager.class) {
                if (executor == null) {
                    // With an unbounded queue, the pool does not grow past corePoolSize threads.
                    // Extra threads are made only when the queue refuses a task, which an
                    // unbounded queue does not do.
                    executor = new ThreadPoolExecutor(corePoolSize, MAX_POOL_SIZE,
                            KEEP_ALIVE_TIME, UNIT,
                            new PriorityBlockingQueue<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
            }
        return executor;
    }

    public void execute(Runnable task) {
        if (task != null) {
            // A null task is ignored rather than passed to the executor, which would throw
            // NullPointerException.
            getExecutor().execute(task);
        }
    }
}

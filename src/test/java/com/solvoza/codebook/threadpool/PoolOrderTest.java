/*
 * Checks that ThreadManager and InitManager run queued TimedTasks in order of their time field,
 * smallest first, rather than in submission order. runOrder first submits a gate task that holds
 * the worker, then queues tasks with times 3, 1, 2, opens the gate and returns the order in which
 * they ran. Each pool is shut down and resized before its run and after it.
 */
package com.solvoza.codebook.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class PoolOrderTest {

    @Test
    public void queuedTimedTasksRunInTimeOrder() throws Exception {
        ThreadManager threads = ThreadManager.getInstance();
        threads.shutDownNow();
        // With one core thread, the three timed tasks cannot start while the gate task holds that
        // thread, so they wait in the queue, where their order is decided.
        threads.setCorePoolSize(1);
        assertEquals(Arrays.asList(1L, 2L, 3L), runOrder(threads::execute));
        assertTrue(threads.shutDown());
        threads.setCorePoolSize(3);

        InitManager init = InitManager.getInstance();
        init.shutDownNow();
        // Even with a core size of 0, the tasks are expected to run one after another in time
        // order.
        init.setCorePoolSize(0);
        assertEquals(Arrays.asList(1L, 2L, 3L), runOrder(init::execute));
        assertTrue(init.shutDown());
        init.setCorePoolSize(9);
    }

    /** A first task holds the only thread while 3, 1, 2 queue up; returns the order they ran in. */
    private static List<Long> runOrder(Consumer<Runnable> execute) throws InterruptedException {
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(3);
        final List<Long> ran = Collections.synchronizedList(new ArrayList<Long>());
        // The gate task blocks until gate opens. An interrupt is swallowed, so a shutDownNow
        // simply lets it end.
        execute.accept(new TimedTask(0) {
            @Override
            public void run() {
                try {
                    gate.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        // The tasks are submitted as 3, 1, 2. The expected run order 1, 2, 3 shows that the queue
        // orders by time, not first in, first out.
        for (long time : new long[]{3, 1, 2}) {
            execute.accept(new TimedTask(time) {
                @Override
                public void run() {
                    // The list is synchronized because the tasks add to it on the pool's thread
                    // while the test thread later returns it.
                    ran.add(this.time);
                    done.countDown();
                }
            });
        }
        gate.countDown();
        // The wait is bounded at 5 s, so a pool that never runs the tasks fails the test instead
        // of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return ran;
    }
}

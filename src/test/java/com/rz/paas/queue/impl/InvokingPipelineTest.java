/*
 * Checks InvokingPipeline from the caller's side: queued actions run one at a time on a thread
 * named by the constructor, in order of when they fall due, and quit stops both pending and later
 * actions.
 */
package com.rz.paas.queue.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class InvokingPipelineTest {
    /**
     * Written on the pipeline thread and read on the test thread, hence a copy-on-write list;
     * JUnit makes a new instance per test, so both fields start fresh.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);

    @Test
    public void runsInOrderOnOneNamedThreadAndWaitsOutADelay() throws Exception {
        InvokingPipeline pipeline = new InvokingPipeline("pipeline-test");
        long start = System.nanoTime();
        // Queued first but due 300 ms later, so the three undelayed actions below must overtake
        // it.
        pipeline.queueEvent(() -> {
            ran.add("late");
            done.countDown();
        }, 300);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            pipeline.queueEvent(() -> ran.add(n + Thread.currentThread().getName()));
        }

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
        assertEquals(List.of("0pipeline-test", "1pipeline-test", "2pipeline-test", "late"), ran);
        pipeline.quit();
    }

    @Test
    public void quitDropsQueuedActionsAndIgnoresNewOnes() throws Exception {
        InvokingPipeline pipeline = new InvokingPipeline("pipeline-test");
        pipeline.queueEvent(done::countDown, 200);
        pipeline.quit();
        pipeline.queueEvent(done::countDown);

        // 500 ms outlasts the 200 ms delay, so a false result shows neither action ran after quit.
        assertFalse(done.await(500, TimeUnit.MILLISECONDS));
    }
}

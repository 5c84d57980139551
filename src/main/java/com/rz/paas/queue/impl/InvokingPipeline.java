package com.rz.paas.queue.impl;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs actions one at a time, in the order they are due, on one thread of the given name.
 */
public class InvokingPipeline {
    public interface Action {
        void run();
    }

    private final ScheduledThreadPoolExecutor mExecutor;

    public InvokingPipeline(final String name) {
        // One core thread, so actions never overlap; actions due at the same time run in the order
        // they were queued.
        mExecutor = new ScheduledThreadPoolExecutor(1, r -> new Thread(r, name));
    }

    public void queueEvent(Action action) {
        queueEvent(action, 0);
    }

    /**
     * Runs the action after delayMs milliseconds; does nothing once the pipeline has quit.
     */
    public synchronized void queueEvent(final Action action, int delayMs) {
        // Checked under the same lock as quit, because schedule on a shut-down executor throws
        // RejectedExecutionException.
        if (mExecutor.isShutdown()) {
            return;
        }
        // An exception from the action stays in the discarded future, so it is not logged and the
        // thread lives on.
        mExecutor.schedule(action::run, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the thread once the running action ends; queued actions are dropped.
     */
    public synchronized void quit() {
        // shutdownNow also interrupts the pipeline thread.
        mExecutor.shutdownNow();
    }
}

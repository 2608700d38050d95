/*
 * Schedules each Task on a shared thread pool after its delay in milliseconds and calls execute on
 * a pool thread. Tasks may run at the same time, in no set order beyond their delays.
 */
package com.garlenia.jper.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the UI thread, each after its delay in ms.
 */
public class BackgroundExecutor {

    /**
     * Two threads per available processor, for example 8 on a four-core device.
     */
    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());

    public static void execute(final Task task) {
        EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }, task.delay, TimeUnit.MILLISECONDS);
    }

    public abstract static class Task {

        private final long delay;

        public Task(String id, long delay, String serial) {
            this.delay = delay;
        }

        public abstract void execute();
    }
}

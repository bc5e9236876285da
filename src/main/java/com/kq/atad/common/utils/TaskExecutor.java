package com.kq.atad.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background scans on a small shared thread pool.
 */
public class TaskExecutor {

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private static class InstanceHolder {
        private static TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

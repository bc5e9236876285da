package com.sdk.engine.request;

import com.sdk.engine.module.Module;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行设备ID检查
 */
public final class UpdateScheduler {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private UpdateScheduler() {
    }

    /**
     * @return 调度器，模块为null时返回null
     */
    public static UpdateScheduler create(Module module) {
        return module == null ? null : new UpdateScheduler();
    }

    public void schedule(final ScheduleCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onReady();
            }
        });
    }
}

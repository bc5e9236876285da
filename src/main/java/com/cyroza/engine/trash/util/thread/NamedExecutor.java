package com.cyroza.engine.trash.util.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程带名称前缀的线程池
 */
public final class NamedExecutor extends ThreadPoolExecutor {

    public NamedExecutor(String name) {
        this(1, new LinkedBlockingQueue<Runnable>(), name);
    }

    public NamedExecutor(int threads, BlockingQueue<Runnable> queue, final String name) {
        super(threads, threads, 30, TimeUnit.SECONDS, queue, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        allowCoreThreadTimeOut(true);
    }
}

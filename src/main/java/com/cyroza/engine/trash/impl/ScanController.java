/*
 * Runs one trash scan at a time. startScan builds a single-thread executor and picks where
 * listener messages are dispatched: the main looper, or a dedicated HandlerThread whose handler it
 * waits for. It then queues the providers made by ScanProvider.createProviders so they run one
 * after another, all sharing that handler. cancel stops the native scan and every provider, while
 * shutdown releases the executor and callback thread and clears the running flag. All fields are
 * read and written only under lock, and running is set by startScan and cleared only by shutdown.
 */
package com.cyroza.engine.trash.impl;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.cyroza.engine.trash.AVLTrashScanListener;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.jni.TrashNative;
import com.cyroza.engine.trash.model.ScanResultHandler;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ScanController implements Shutdownable, Cancellable {

    private final Object lock = new Object();

    /**
     * true when scan is running
     */
    private boolean running;

    /**
     * for scan task
     */
    private ThreadPoolExecutor executor;

    /**
     * for listener
     */
    private CallbackThread callbackThread;

    /**
     * scan tasks
     */
    private List<ScanProvider> tasks;

    public void startScan(Context context, List<String> paths, List<String> pkgnames, AVLTrashScanListener<AVLTrashSet> listener) {
        synchronized (lock) {
            // One core thread, one max thread and an unbounded queue mean providers never overlap
            // and run in submission order.
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ScanThreadFactory(this));
            ScanResultHandler handler = new ScanResultHandler(listener, this);
            ScanHandler listenerHandler;

            // When the result handler reports ready, messages go through the main looper;
            // otherwise a private looper thread is started for them.
            if (handler.isReady()) {
                listenerHandler = new ScanHandler(Looper.getMainLooper(), handler);
            } else {
                // 在自定义的looper线程中派发消息
                callbackThread = new CallbackThread("THT", handler);
                callbackThread.start();
                // Blocks up to about two seconds while still holding lock, and throws
                // RuntimeException if the thread's looper never produced a handler.
                listenerHandler = callbackThread.awaitHandler();
            }

            if (listenerHandler != null && listenerHandler.isEnabled()) {
                listenerHandler.sendEmptyMessage(1);
            }

            // Every provider gets the same listenerHandler, so all of their progress and results
            // flow through one looper.
            tasks = ScanProvider.createProviders(context, paths, pkgnames, listenerHandler);
            submitTasks(tasks);

            // Set only after every task is queued, so isRunning stays false if provider creation
            // or submission throws.
            running = true;
        }
    }

    private void submitTasks(List<ScanProvider> tasks) {
        for (ScanProvider task : tasks) {
            executor.execute(task);
        }
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            // A null tasks list means startScan never ran, so there is nothing to stop. The native
            // scan is stopped before the providers are flagged.
            if (tasks != null) {
                TrashNative.getInstance().stopScan();
                for (ScanProvider task : tasks) {
                    task.stop();
                }
                if (executor != null) {
                    // shutdown() does not interrupt; providers already queued still run, but
                    // stop() has already been called on them.
                    executor.shutdown();
                }
            }
        }
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    @Override
    public void shutdown() {
        synchronized (lock) {
            // Nulling executor and callbackThread makes the next startScan build fresh ones
            // instead of reusing a quit looper.
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
            if (callbackThread != null) {
                callbackThread.quitSafely();
                callbackThread = null;
            }
            running = false;
        }
    }

    /**
     * Looper thread that creates its ScanHandler once the looper is prepared; awaitHandler hands
     * that handler to the starting thread through readyLock.
     */
    private static final class CallbackThread extends HandlerThread {

        private final Object handlerLock = new Object();
        private final Object readyLock = new Object();
        private final ScanResultHandler listener;
        private ScanHandler handler;

        CallbackThread(String name, ScanResultHandler listener) {
            super(name);
            this.listener = listener;
        }

        /**
         * Returns at once if the handler already exists; otherwise waits up to 2000 ms on
         * readyLock. An interrupt is only printed and falls through to the null check.
         */
        final ScanHandler awaitHandler() {
            synchronized (handlerLock) {
                if (handler != null) {
                    return handler;
                }
            }

            try {
                synchronized (readyLock) {
                    readyLock.wait(2000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            synchronized (handlerLock) {
                if (handler == null) {
                    throw new RuntimeException("trash callback looper prepared failed!");
                }
            }

            return handler;
        }

        @Override
        protected final void onLooperPrepared() {
            synchronized (handlerLock) {
                // Built on this thread's own looper, so listener messages run on this thread
                // rather than the scan thread.
                handler = new ScanHandler(getLooper(), listener);
            }

            synchronized (readyLock) {
                readyLock.notifyAll();
            }
        }

        @Override
        public final boolean quitSafely() {
            // The handler is released and dropped before the looper quits.
            handler.release();
            handler = null;

            return super.quitSafely();
        }

    }
}

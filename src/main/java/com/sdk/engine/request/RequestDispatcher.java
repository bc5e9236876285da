package com.sdk.engine.request;

import com.sdk.engine.request.response.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串行执行请求，把结果交给登记的监听器(每个监听器只收到一次)
 */
public final class RequestDispatcher {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final List<ResponseListener> listeners = new ArrayList<>();
    /**
     * A result that arrived before any listener was added; the next listener receives it.
     */
    private static Response undelivered;
    private static boolean hasUndelivered;

    private RequestDispatcher() {
    }

    public static void addListener(ResponseListener listener) {
        Response response;
        synchronized (listeners) {
            if (!hasUndelivered) {
                listeners.add(listener);
                return;
            }
            response = undelivered;
            undelivered = null;
            hasUndelivered = false;
        }
        listener.onResponse(response);
    }

    public static void enqueue(final Callable<Response> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = task.call();
                } catch (Exception e) {
                    response = null;
                }
                List<ResponseListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<>(listeners);
                    listeners.clear();
                    if (targets.isEmpty()) {
                        undelivered = response;
                        hasUndelivered = true;
                    }
                }
                for (ResponseListener listener : targets) {
                    listener.onResponse(response);
                }
            }
        });
    }
}

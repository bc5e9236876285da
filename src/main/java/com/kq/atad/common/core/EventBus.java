/*
 * Process-wide publish/subscribe hub for CountHolder events. Listeners register in a concurrent
 * queue, and dispatchEvent always delivers on the Android main thread: directly when already
 * there, through a main-looper Handler otherwise. Listeners run in registration order, and an
 * exception from one is swallowed so the rest still run.
 */
package com.kq.atad.common.core;

import android.os.Handler;
import android.os.Looper;

import com.kq.atad.common.event.CountHolder;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EventBus {

    /**
     * The concurrent queue lets listeners be added or removed from any thread during a dispatch.
     * Its iterator is weakly consistent, so a listener added mid-dispatch may or may not be
     * called.
     */
    private ConcurrentLinkedQueue<EventListener> listeners;

    private EventBus() {
        listeners = new ConcurrentLinkedQueue<>();
    }

    private static class EventBusHolder {
        private static EventBus instance = new EventBus();
    }

    public static EventBus getInstance() {
        return EventBusHolder.instance;
    }

    /**
     * The listen call in any thread will receive the event in main thread.
     */
    public void addListener(EventListener listener) {
        Logger.debug("addEventListener " + listener.getClass().getName());
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        Logger.debug("removeEventListener " + listener.getClass().getName());
        // A listener added twice is called twice per event, and one remove drops only one of those
        // registrations.
        listeners.remove(listener);
    }

    public void dispatchEvent(final CountHolder event) {
        if (event == null) {
            return;
        }
        if (CommonUtils.isMainThread()) {
            Logger.debug("dispatchEvent event " + event.getValue() + " in main thread");
            notifyListeners(event);
        } else {
            Logger.debug("dispatchEvent event " + event.getValue() + " in work thread");
            // Delivery is posted for later, so a worker-thread caller returns before any listener
            // runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(event);
                }
            });
        }

    }

    private void notifyListeners(final CountHolder event) {
        Logger.debug("dispatchEvent listener count " + listeners.size());
        for (EventListener listener : listeners) {
            try {
                listener.onEvent(event);
            } catch (Exception ignore) {

            }
        }
    }

}

/*
 * Routes Messages by their what code to registered MsgHandlers along two paths. post and
 * postDelayed queue a copy on a private HandlerThread, whose DispatchHandler calls dispatch, which
 * then calls onMessage on each listening handler in turn on that thread. broadcast and
 * broadcastDelayed instead send a separate copy into each listening handler's own queue. The
 * listener and sticky sets are shared across threads and guarded by synchronized(this).
 */
package com.bralazo.beautyshow.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;

public class MsgDispatcher {
    private DispatchHandler handler;
    private HashSet<MsgHandler> listeners = new HashSet<>();
    private HashSet<MsgEvent> stickyEvents = new HashSet<>();

    public MsgDispatcher() {
        // The thread is started before getLooper is called, because getLooper waits for the
        // started thread's looper to exist.
        HandlerThread observerThread = new HandlerThread("MsgObseverThread");
        observerThread.start();
        handler = new DispatchHandler(observerThread.getLooper());
    }

    public void register(final MsgHandler l) {
        if (l != null) {
            synchronized (this) {
                // A HashSet, so registering the same handler twice keeps one entry.
                listeners.add(l);
            }

            // deliver sticky
            if (l.hasStickyMessages()) {
                ArrayList<MsgEvent> stickyEvents = findStickyEvents(l);
                for (MsgEvent event : stickyEvents) {
                    // Sticky events go into the handler's own queue, so they reach its
                    // handleMessage rather than onMessage.
                    l.sendMessageDelayed(event.toMessage(), 0);
                }
            }
        }
    }

    public void dispatch(Message msg) {
        int id = msg.what;
        // Works on a snapshot taken under the lock, so onMessage runs without holding it.
        ArrayList<MsgHandler> listeners = getListeners(id);
        for (MsgHandler l : listeners) {
            if (l.isListening(id)) {
                long ts = System.currentTimeMillis();
                l.onMessage(msg);
            }
        }
    }

    public void post(Message msg) {
        postDelayed(msg, 0);
    }

    public void postDelayed(Message msg, long delay) {
        Message m = Message.obtain();
        // Queues a copy, so the caller's msg itself is never placed in the queue.
        m.copyFrom(msg);
        handler.sendMessageDelayed(m, delay);
    }

    public void broadcast(Message msg) {
        broadcastDelayed(msg, 0);
    }

    public void broadcastDelayed(Message msg, long delay) {
        int what = msg.what;
        synchronized (this) {
            for (MsgHandler l : listeners) {
                if (l.isListening(what)) {
                    // Each listener gets its own copy, since one Message can sit in only one
                    // queue.
                    Message m = Message.obtain();
                    m.copyFrom(msg);
                    l.sendMessageDelayed(m, delay);
                }
            }
        }
    }

    /**
     * MsgService's names: on the dispatcher thread (post) or on each listener's own looper
     * (broadcast).
     */
    public void postOnThread(Message msg) {
        post(msg);
    }

    public void postOnMain(Message msg) {
        broadcast(msg);
    }

    private ArrayList<MsgHandler> getListeners(int what) {
        ArrayList<MsgHandler> ret = new ArrayList<>();
        synchronized (this) {
            for (MsgHandler m : listeners) {
                if (m.isListening(what)) {
                    ret.add(m);
                }
            }
        }
        return ret;
    }

    private ArrayList<MsgEvent> findStickyEvents(MsgHandler listener) {
        ArrayList<MsgEvent> ret = new ArrayList<>();
        synchronized (this) {
            for (MsgEvent event : stickyEvents) {
                if (listener.hasSticky(event.what)) {
                    ret.add(event);
                }
            }
        }
        return ret;
    }

    private class DispatchHandler extends Handler {
        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MsgDispatcher.this.dispatch(msg);
        }
    }
}

/*
 * Main-looper Handler carrying the sets of message ids it listens to and keeps sticky, which
 * MsgDispatcher reads to decide where to deliver.
 */
package com.bralazo.beautyshow.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

public class MsgHandler extends Handler {
    private Set<Integer> listenIds = new HashSet<>();
    private Set<Integer> stickyIds = new HashSet<>();

    public MsgHandler() {
        // With null, no ids are added, so isListening is false for every id.
        this(null);
    }

    public MsgHandler(int[] listenIds) {
        // Bound to the main looper
        super(Looper.getMainLooper());

        if (listenIds != null) {
            for (int id : listenIds) {
                this.listenIds.add(id);
            }
        }
    }

    public boolean isListening(int id) {
        synchronized (this) {
            return listenIds.contains(id);
        }
    }

    public boolean hasSticky(int id) {
        synchronized (this) {
            return stickyIds.contains(id);
        }
    }

    /**
     * True when at least one sticky id is set; MsgDispatcher uses it to skip the sticky lookup on
     * register.
     */
    public boolean hasStickyMessages() {
        return stickyIds.size() > 0;
    }

    // Called by MsgDispatcher for messages this handler listens to
    public void onMessage(Message msg) {
    }
}

package com.kq.atad.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that passes its messages, sent now or delayed, to the listener.
 */
public class DelayedMessageHandler extends Handler {

    public interface MessageListener {
        void handleMessage(Message message);
    }

    private final MessageListener listener;

    public DelayedMessageHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}

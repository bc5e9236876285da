package com.bralazo.beautyshow.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that hands each message to its listener. The listener is held weakly, so a
 * pending message does not keep a finished Activity alive; messages arriving after it is gone are
 * dropped.
 */
public class MessageHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;

    public MessageHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}

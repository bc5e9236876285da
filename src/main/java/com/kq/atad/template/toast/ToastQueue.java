/*
 * Singleton that shows an array of ErrorInfo messages as long toasts, one after another.
 * showToasts shows index 0 at once; each shown toast schedules message 10000 carrying the next
 * index, and handler posts that index back to showToastAt on the main thread. The wait before each
 * toast is that entry's code in seconds. The instance registers with EventBus when created, and a
 * CountHolder value of 1 removes pending messages, ending the chain.
 */
package com.kq.atad.template.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.core.EventBus;
import com.kq.atad.common.core.EventListener;
import com.kq.atad.common.event.CountHolder;
import com.kq.atad.common.event.ErrorInfo;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.Logger;

public class ToastQueue implements EventListener {
    /**
     * A Handler built with only a Callback uses the looper of the thread that first calls
     * getInstance. That is why each step is posted again onto the main looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 10000) {
                final int index = message.arg1;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showToastAt(index);
                    }
                });
            }
            return false;
        }
    });

    private ErrorInfo[] toasts;

    private ToastQueue() {
        EventBus.getInstance().addListener(this);
    }

    @Override
    public void onEvent(CountHolder countHolder) {
        Logger.log("onEvent " + countHolder.getValue());
        if (countHolder.getValue() == 1) {
            removeToasts();
        }
    }

    public static ToastQueue getInstance() {
        return InstanceHolder.instance;
    }

    public void showToasts(ErrorInfo[] toasts) {
        Logger.log("showToasts");
        this.toasts = toasts;
        showToastAt(0);
    }

    public void removeToasts() {
        Logger.log("removeToasts");
        try {
            handler.removeMessages(10000);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void showToastAt(int index) {
        if (toasts == null)
            return;

        // An index outside the array ends the chain without showing anything.
        if (index < toasts.length && index >= 0) {
            showToast(toasts[index].getMessage());
            final int nextIndex = index + 1;
            scheduleNext(nextIndex);
        }

    }

    private void scheduleNext(int nextIndex) {
        if (toasts == null)
            return;

        if (nextIndex >= toasts.length) return;
        Message message = Message.obtain();
        message.what = 10000;
        message.arg1 = nextIndex;
        // Example: an entry with code 3 appears 3000 ms after the previous toast, and a code of 0
        // appears at once.
        handler.sendMessageDelayed(message, toasts[nextIndex].getCode() * 1000);
    }


    public void showToast(String msg) {
        // While CommonUtils.isLocked() is true the toast is skipped, but the caller still
        // schedules the next entry.
        if (!CommonUtils.isLocked()) {
            Toast.makeText(AdSdkImpl.getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Guards only against a null context and ignores the lock check that showToast applies.
     */
    public void showToastSafe(final String msg) {
        if (AdSdkImpl.getContext() == null) //maybe null
            return;
        Toast.makeText(AdSdkImpl.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The holder class builds the instance, and so registers it with EventBus, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static ToastQueue instance = new ToastQueue();
    }
}

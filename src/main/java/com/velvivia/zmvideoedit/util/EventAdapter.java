package com.velvivia.zmvideoedit.util;

/**
 * Hands the edit client's events to one listener.
 */
public class EventAdapter {

    public interface OnEventListener {
        void onEvent(int type, int arg1, int arg2, Object obj);
    }

    private OnEventListener listener;

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public void onEvent(int type, int arg1, int arg2, Object obj) {
        if (listener != null) {
            listener.onEvent(type, arg1, arg2, obj);
        }
    }
}

package com.bralazo.beautyshow.callback;

/**
 * State callback for idle, busy and closed, with no data passed.
 */
public interface StateCallback {
    void onIdle();
    void onBusy();
    void onClosed();
}

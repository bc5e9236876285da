package com.bralazo.beautyshow.callback;

/**
 * The random ringtone dialog's buttons: close, collect and play, with no data passed.
 */
public interface StateCallback {
    void onClose();
    void onCollect();
    void onPlay();
}

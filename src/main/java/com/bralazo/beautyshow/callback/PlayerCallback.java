/*
 * Notifies a listener when playback starts or pauses, with no arguments passed.
 */
package com.bralazo.beautyshow.callback;

public interface PlayerCallback {
    void onPlay();
    void onPause();
}

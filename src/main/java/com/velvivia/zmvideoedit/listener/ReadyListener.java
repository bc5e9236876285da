/*
 * Readiness callback without arguments; MediaEventListener does not reference it.
 */
package com.velvivia.zmvideoedit.listener;

public interface ReadyListener {
    void onReady();
}

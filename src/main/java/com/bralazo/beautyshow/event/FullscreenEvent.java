/*
 * Carries one public, mutable fullscreen flag set by the constructor.
 */
package com.bralazo.beautyshow.event;

public class FullscreenEvent {
    public boolean fullscreen;
    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}

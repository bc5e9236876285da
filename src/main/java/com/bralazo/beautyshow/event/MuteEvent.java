/*
 * Holds a muted flag with a setter; it starts false.
 */
package com.bralazo.beautyshow.event;

public class MuteEvent {
    private boolean muted;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
